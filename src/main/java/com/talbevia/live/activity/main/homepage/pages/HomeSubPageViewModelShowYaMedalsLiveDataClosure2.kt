package com.talbevia.live.activity.main.homepage.pages

import android.arch.lifecycle.MutableLiveData

internal object HomeSubPageViewModelShowYaMedalsLiveDataClosure2: () -> MutableLiveData<Unit> {
    override fun invoke(): MutableLiveData<Unit>{
        return MutableLiveData()
    }
}
