/*
 * Loads level data for MyLevelActivity: fetchUserLevel asks UserReposity for the current user's
 * level and publishes the result through userLevelLiveData.
 */
package com.galmeto.moudule.user.level

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.UserLevelModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class MyLevelViewModel(application: Application) : BaseViewModel(application) {

    val userLevelLiveData: MutableLiveData<UserLevelModel> by lazy { MutableLiveData<UserLevelModel>() }

    @SuppressLint("CheckResult")
    fun fetchUserLevel() {
        getRepository(UserReposity::class.java)
                .getUserLevel(UserInfoManager.getUserId().toString())
                .subscribe({
                    // setValue is only legal on the main thread, so the result must be delivered
                    // there.
                    userLevelLiveData.setValue(it)
                }, {
                    // On failure the error is only printed, and the LiveData keeps whatever value
                    // it had.
                    it.printStackTrace()
                })
    }

}
