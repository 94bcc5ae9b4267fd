/*
 * Fills RedEnvelopesSendActivity.sendConfig from the launching Intent's serializable extra under
 * "EnvelopesConfig" when ARouter injects the activity, and logs an error if none is present.
 */
package com.galmeto.module.redenvelopes

import android.util.Log
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// GENERATED CODE ,DON'T EDIT ON IT.
class `RedEnvelopesSendActivity$$ARouter$$Autowired`: ISyringe {
	private var serializationService: SerializationService? = null
	override fun inject(target: Any?) {
		serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
		val substitute = target as com.galmeto.module.redenvelopes.RedEnvelopesSendActivity
		// A missing extra leaves the field null; an extra of another type would make this cast
		// throw.
		substitute.sendConfig = substitute.getIntent().getSerializableExtra("EnvelopesConfig") as com.galmeto.base.service.redenvelopes.EnvelopesConfig?
		if(substitute.sendConfig == null ) {
			Log.e("ARouter::" ,"The field 'sendConfig' is null, in class '" + RedEnvelopesSendActivity::class.java.name + "!")
		}
	}
}
