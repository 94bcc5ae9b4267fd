/*
 * Ends the current user's live broadcast by sending the watch count and duration to the room
 * repository, then publishes the returned summary through a LiveData the screen observes. On
 * failure the error is only printed, so observers receive no value.
 */
package com.galmeto.live.room.LiverActivity

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.EndLiveModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.room.RoomReposity

class LivingEndViewModel(application: Application) : BaseViewModel(application) {

    /**
     * 退出直播
     */
    private val endLiveDataDelegate = lazy { MutableLiveData<EndLiveModel>() }
    /**
     * Backed by a lazy delegate, so the LiveData is created on first access, whether from an
     * observer or from the success callback.
     */
    val endLiveData: MutableLiveData<EndLiveModel>
        by endLiveDataDelegate

    @SuppressLint("CheckResult")
    fun endLive(watchCount: String, timeSpan: String) {
        getRepository(RoomReposity::class.java)
                .liverEndLive(UserInfoManager.getUserId(), watchCount, timeSpan)
                .subscribe({
                    endLiveData.value = it
                }, {
                    it.printStackTrace()
                })

    }


}
