/*
 * Function object that returns a new, empty MutableLiveData of UserInfo on each invocation, with
 * no initial value.
 */
package com.talbevia.live.activity.main

import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.UserInfo

internal object MainViewModelUserInfoLiveDataClosure2: () -> MutableLiveData<UserInfo> {
    override fun invoke(): MutableLiveData<UserInfo> {
        return createLiveData()
    }

    fun createLiveData(): MutableLiveData<UserInfo> {
        return MutableLiveData()
    }

}
