package com.talbevia.live.activity.main

import android.arch.lifecycle.MutableLiveData
import com.galmeto.base.bean.UserInfo

internal object MainViewModelUserInfoLiveDataClosure2: () -> MutableLiveData<UserInfo> {
    override fun invoke(): MutableLiveData<UserInfo> {
        return createLiveData()
    }

    fun createLiveData(): MutableLiveData<UserInfo> {
        return MutableLiveData()
    }

}
