/*
 * Copies the "roomUid" string extra from the launch intent of ManageBlacklistActivity into its
 * roomUid field. When the extra is absent, it logs an error instead of failing.
 */
package com.galmeto.moudule.user.manage

import android.util.Log
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills ManageBlacklistActivity's routed fields from its intent extras.
 */
class `ManageBlacklistActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as ManageBlacklistActivity
    substitute.roomUid = substitute.intent.getStringExtra("roomUid")

    // A missing extra is only logged, so roomUid stays null and the activity's later roomUid!!
    // calls would throw.
    if(null == substitute.roomUid) {
      Log.e("ARouter::", "The field 'roomUid' is null, in class '" + ManageBlacklistActivity::class.java.name + "!")
    }
  }
}
