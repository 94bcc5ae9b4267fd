/*
 * Function object that returns a new, empty MutableLiveData of IsRechargeModel on every
 * invocation, so callers never share an instance.
 */
package com.talbevia.live.activity.main

import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.IsRechargeModel

internal object MainViewModelIsRechargeLiveDataClosure2 : () -> MutableLiveData<IsRechargeModel> {

    override fun invoke(): MutableLiveData<IsRechargeModel> {
        return createLiveData()
    }

    fun createLiveData(): MutableLiveData<IsRechargeModel> {
        return MutableLiveData()
    }
}
