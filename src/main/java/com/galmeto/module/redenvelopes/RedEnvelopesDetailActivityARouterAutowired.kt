/*
 * Injects the two route parameters into RedEnvelopesDetailActivity by reading them as string
 * extras from the activity's intent. inject is reached through ARouter.getInstance().inject(this)
 * and looks up SerializationService before assigning the fields.
 */
package com.galmeto.module.redenvelopes

import android.util.Log

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RedEnvelopesDetailActivity$$ARouter$$Autowired` : ISyringe {
    /**
     * Service: Serializable
     */
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any object other than RedEnvelopesDetailActivity fails here with ClassCastException.
        val target = `object` as RedEnvelopesDetailActivity
        target.groupId = target.getIntent().getStringExtra("groupId")
        // A missing required value is only logged, and the field is left null.
        if (null == target.groupId) {
            Log.e(
                "ARouter::",
                "The field 'groupId' is null, in class '" + RedEnvelopesDetailActivity::class.java.name + "!"
            )
        }
        target.groupRedId = target.getIntent().getStringExtra("groupRedId")
        if (null == target.groupRedId) {
            Log.e(
                "ARouter::",
                "The field 'groupRedId' is null, in class '" + RedEnvelopesDetailActivity::class.java.name + "!"
            )
        }
    }
}
