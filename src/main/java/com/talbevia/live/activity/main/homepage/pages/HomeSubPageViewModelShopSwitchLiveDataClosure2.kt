/*
 * Stateless singleton function that returns a new MutableLiveData for a Switch, with no value set,
 * each time it is invoked.
 */
package com.talbevia.live.activity.main.homepage.pages

import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.Switch

internal object HomeSubPageViewModelShopSwitchLiveDataClosure2: () -> MutableLiveData<Switch> {
    override fun invoke(): MutableLiveData<Switch> {
        return MutableLiveData()
    }
}
