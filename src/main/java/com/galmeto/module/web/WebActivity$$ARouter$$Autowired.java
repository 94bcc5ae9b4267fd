/*
 * Fills a WebActivity's mWebTransportModel from its launching intent, reading the serializable
 * extra under "web_url_model".
 */
package com.galmeto.module.web;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.base.bean.WebTransportModel;

public class WebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The target must be a WebActivity, or the cast below throws ClassCastException.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebActivity substitute = (WebActivity)target;
    substitute.mWebTransportModel = (WebTransportModel) substitute.getIntent().getSerializableExtra("web_url_model");
    // A missing or null extra leaves the field null and only logs an error, so WebActivity must
    // handle a null model itself.
    if (null == substitute.mWebTransportModel) {
      Log.e("ARouter::", "The field 'mWebTransportModel' is null, in class '" + WebActivity.class.getName() + "!");
    }
  }
}
