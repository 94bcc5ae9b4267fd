/*
 * Sends a request for the current user to follow a live room's host and publishes the accepted
 * response through followLiveData, which the tip dialog observes. Failures appear as a toast
 * instead of a LiveData value.
 */
package com.galmeto.live.room.dialog

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.bean.FollowResponse
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.constants.CODE_OK
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class FocusLiverTipViewModel(application: Application) : BaseViewModel(application) {

    val followLiveData: MutableLiveData<FollowResponse> by lazy { MutableLiveData<FollowResponse>() }

    @SuppressLint("CheckResult")
    fun follow(liveModel: LiveModel) {
        getRepository(UserReposity::class.java)
            .followUser(UserInfoManager.getUserId(), "follow", liveModel.host.uid, "")
            .map {
                // a response with a non-OK code is turned into an error
                if (CODE_OK != it.code) {
                    // Throwing here sends the response into the error branch below, so
                    // followLiveData only receives responses whose code equals CODE_OK.
                    throw RenovaceException(it.code, it.message);
                }
                it;
            }
            .subscribe({
                followLiveData.value = it
            }, {
                it.printStackTrace()
                // An error with a null message is still printed but shows no toast.
                it.message?.asToast(getApplication())
            });
    }

}
