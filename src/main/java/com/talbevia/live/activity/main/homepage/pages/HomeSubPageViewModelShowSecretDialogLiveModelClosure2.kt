/*
 * Singleton function object that creates an empty MutableLiveData for a single LiveModel on each
 * invocation.
 */
package com.talbevia.live.activity.main.homepage.pages

import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.LiveModel

internal object HomeSubPageViewModelShowSecretDialogLiveModelClosure2: () -> MutableLiveData<LiveModel> {
    override fun invoke():MutableLiveData<LiveModel>{
        return MutableLiveData()
    }
}
