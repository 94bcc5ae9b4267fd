/*
 * Singleton function object that returns a new, valueless MutableLiveData of LiveModel lists on
 * every call.
 */
package com.talbevia.live.activity.main.homepage.pages

import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.LiveModel

internal object HomeSubPageViewModelFollowPlayingLiveDataClosure2: () -> MutableLiveData<List<LiveModel>> {
    override fun invoke():MutableLiveData<List<LiveModel>>{
        return MutableLiveData()
    }
}
