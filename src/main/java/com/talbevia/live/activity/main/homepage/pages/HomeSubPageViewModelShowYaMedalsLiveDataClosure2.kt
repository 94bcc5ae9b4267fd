/*
 * Singleton factory producing a new MutableLiveData of Unit, whose posts carry no data beyond
 * their occurrence.
 */
package com.talbevia.live.activity.main.homepage.pages

import androidx.lifecycle.MutableLiveData

internal object HomeSubPageViewModelShowYaMedalsLiveDataClosure2: () -> MutableLiveData<Unit> {
    override fun invoke(): MutableLiveData<Unit>{
        return MutableLiveData()
    }
}
