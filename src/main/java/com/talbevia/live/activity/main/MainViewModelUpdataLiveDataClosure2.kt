/*
 * Function object that returns a new, empty MutableLiveData of UpDataModel each time it is
 * invoked; no value is set.
 */
package com.talbevia.live.activity.main

import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.UpDataModel

internal object MainViewModelUpdataLiveDataClosure2 : () -> MutableLiveData<UpDataModel> {

    override fun invoke(): MutableLiveData<UpDataModel> {
        return createLiveData()
    }

    fun createLiveData(): MutableLiveData<UpDataModel> {
        return MutableLiveData()
    }

}
