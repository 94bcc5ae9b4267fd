/*
 * Copies the "guildLevel" string extra from the launching Intent into GuildManagerListActivity's
 * guildLevel field when ARouter injects it.
 */
package com.galmeto.module.manage;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GuildManagerListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GuildManagerListActivity substitute = (GuildManagerListActivity)target;
    // getStringExtra returns null when the extra is absent, which replaces the activity's ""
    // default; the check below only logs this and does not stop the screen.
    substitute.guildLevel = substitute.getIntent().getStringExtra("guildLevel");
    if (null == substitute.guildLevel) {
      Log.e("ARouter::", "The field 'guildLevel' is null, in class '" + GuildManagerListActivity.class.getName() + "!");
    }
  }
}
