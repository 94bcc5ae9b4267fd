/*
 * An ARouter injector that fills UserHomeActivity.targetUid from the launching intent's "uid" int
 * extra.
 */
package com.galmeto.moudule.user.userhome

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UserHomeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(it: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if the injected object is not a UserHomeActivity.
        val substitute: UserHomeActivity = it as UserHomeActivity
        // When the extra is absent, the field keeps its current value because it is passed as the
        // default.
        substitute.targetUid = substitute.intent.getIntExtra("uid", substitute.targetUid)
    }

}
