/*
 * Function object that returns a new, empty MutableLiveData of Switch each time it is invoked; no
 * value is set.
 */
package com.talbevia.live.activity.main

import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.Switch

internal object MainViewModelXiaobaoSwitchLiveDataClosure2 : () -> MutableLiveData<Switch> {

    override fun invoke(): MutableLiveData<Switch> {
        return createLiveData()
    }

    fun createLiveData(): MutableLiveData<Switch> {
        return MutableLiveData()
    }
}
