/*
 * Function object that returns a new, empty MutableLiveData of Int on each invocation, with no
 * initial value.
 */
package com.talbevia.live.activity.main

import androidx.lifecycle.MutableLiveData

internal object MainViewModelUnreadCountLiveDataClosure2 : () -> MutableLiveData<Int> {

    override fun invoke(): MutableLiveData<Int> {
        return createLiveData()
    }

    fun createLiveData(): MutableLiveData<Int> {
        return MutableLiveData()
    }
}
