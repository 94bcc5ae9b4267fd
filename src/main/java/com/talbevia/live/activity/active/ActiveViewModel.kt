/*
 * Fetches the active-tab list for the current user from ConfigReposity and publishes the outcome
 * through two LiveData fields: the list on success, a Unit signal on failure.
 */
package com.talbevia.live.activity.active

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.ActiveTabModel
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity

class ActiveViewModel(application: Application): BaseViewModel(application) {
    val activeTabLiveData: MutableLiveData<List<ActiveTabModel>> by lazy { MutableLiveData<List<ActiveTabModel>>() }

    /**
     * Carries no data; observers react only to the fact that a request failed.
     */
    val activeTabErrorLiveData : MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }

    @SuppressLint("CheckResult")
    fun loadActiveTabs(state: Int){
        // The state is sent as its decimal string, so 1 becomes "1".
        getRepository(ConfigReposity::class.java)
                .activeColumn(UserInfoManager.getUserId(), state.toString())
                .withShowLoading(this)
                .subscribe({
                    activeTabLiveData.value = it
                },{activeTabErrorLiveData.value = Unit})
    }

}
