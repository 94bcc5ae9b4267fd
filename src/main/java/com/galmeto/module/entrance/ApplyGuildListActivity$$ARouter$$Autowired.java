/*
 * Copies the "from" intent extra into an ApplyGuildListActivity's fromSource when ARouter
 * injection runs for it. A missing extra is only logged; it does not stop the screen.
 */
package com.galmeto.module.entrance;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ApplyGuildListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ApplyGuildListActivity substitute = (ApplyGuildListActivity)target;
    substitute.fromSource = substitute.getIntent().getStringExtra("from");
    // A missing extra has already replaced the "" default with null at this point.
    if (null == substitute.fromSource) {
      Log.e("ARouter::", "The field 'fromNameStr' is null, in class '" + ApplyGuildListActivity.class.getName() + "!");
    }
  }
}
