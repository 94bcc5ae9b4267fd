/*
 * Fills a CreateOrEditGuildActivity's fromSource and organizeId from the "from" and "organize_id"
 * intent extras when ARouter injection runs for it. Each absent extra is logged and left null;
 * neither one stops the screen.
 */
package com.galmeto.module.entrance;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CreateOrEditGuildActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CreateOrEditGuildActivity substitute = (CreateOrEditGuildActivity)target;
    substitute.fromSource = substitute.getIntent().getStringExtra("from");
    if (null == substitute.fromSource) {
      Log.e("ARouter::", "The field 'fromNameStr' is null, in class '" + CreateOrEditGuildActivity.class.getName() + "!");
    }
    // Read on its own, so a missing "from" does not keep organizeId from being set. The create
    // path in ApplyGuildListActivity sends no organize_id, so it arrives null there.
    substitute.organizeId = substitute.getIntent().getStringExtra("organize_id");
    if (null == substitute.organizeId) {
      Log.e("ARouter::", "The field 'organize_id' is null, in class '" + CreateOrEditGuildActivity.class.getName() + "!");
    }
  }
}
