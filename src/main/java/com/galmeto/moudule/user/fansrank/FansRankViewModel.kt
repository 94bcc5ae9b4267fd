/*
 * Fetches a fans ranking from UserReposity and publishes it through two LiveData: fansRankLiveData
 * carries a result and fansFieldLiveData carries Unit as a failure signal. The fragment observes
 * both and calls loadFansRank for every refresh.
 */
package com.galmeto.moudule.user.fansrank

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.GuardianModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

/**
 * @description:粉丝榜
 */
class FansRankViewModel(application: Application) : BaseViewModel(application) {

    val fansRankLiveData by lazy { MutableLiveData<CommonListResult<GuardianModel>>() }
    val fansFieldLiveData by lazy { MutableLiveData<Unit>() }

    @SuppressLint("CheckResult")
    fun loadFansRank(uid:String,tag:String) {
        getRepository(UserReposity::class.java).run {
            // Always requests page 1 and passes the current user's id as text; the run block
            // returns that string unchanged.
            getFansRankList(uid,tag,1, UserInfoManager.getUserId().toString().run { this })
                .subscribe({ fansRankLiveData.value = it }, { it.printStackTrace();fansFieldLiveData.setValue(Unit)})
        }
    }



}
