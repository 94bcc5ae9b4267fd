/*
 * Function object that returns a new, empty MutableLiveData of SignList each time it is invoked;
 * no value is set.
 */
package com.talbevia.live.activity.main

import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.SignList

internal object MainViewModelSingListLiveDataClosure2 : () -> MutableLiveData<SignList> {

    override fun invoke(): MutableLiveData<SignList> {
        return createLiveData()
    }

    fun createLiveData(): MutableLiveData<SignList> {
        return MutableLiveData()
    }

}
