/*
 * Loads ranking data through LiveReposity for the current user, showing a loading indicator while
 * each request runs. A success is written to rankListLiveData or pkRankLiveData. A failure shows
 * its message as a toast and signals rankListLiveErrorData, which both loads share, so observers
 * cannot tell which request failed.
 */
package com.talbevia.live.activity.ranklist

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.PKRankModel
import com.galmeto.base.bean.RankingListModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity

class RankingListViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Lazy, so each LiveData is created on first access and the same instance is kept.
     */
    val rankListLiveData by lazy { MutableLiveData<CommonListResult<RankingListModel>>() }

    val pkRankLiveData by lazy { MutableLiveData<CommonParseModel<PKRankModel>>() }

    /**
     * Carries only the fact that a load failed; each failure posts Unit.
     */
    val rankListLiveErrorData by lazy { MutableLiveData<Unit>() }

    @SuppressLint("CheckResult")
    fun loadRankList(posi: String, type: String) {
        getRepository(LiveReposity::class.java).getRankingList(UserInfoManager.getUserId(), posi, type)
                .withShowLoading(this)
                .subscribe({
                    rankListLiveData.value = it
                }, {
                    // Only a non-null message is shown, but the error signal is sent either way.
                    it.message?.asToast(getApplication())
                    rankListLiveErrorData.value = Unit
                })
    }

    @SuppressLint("CheckResult")
    fun loadPkRank(type: String) {
        getRepository(LiveReposity::class.java).getPKRanking(UserInfoManager.getUserId(), type)
                .withShowLoading(this)
                .subscribe({
                    pkRankLiveData.value = it
                }, {
                    it.message?.asToast(getApplication())
                    rankListLiveErrorData.value = Unit
                })
    }
}
