/*
 * Loads the signed-in user's profile, home page and wallet through UserReposity and publishes each
 * result to its own LiveData for the screen to observe. Every request takes its id from
 * UserInfoManager.getUserId(), so that manager must hold a user before these calls are made. The
 * three fetch methods are independent and can be called in any order; only getUserInfo also writes
 * its result back into UserInfoManager.
 */
package com.galmeto.moudule.user

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.MyWalletModel
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class MeViewModel(application: Application) : BaseViewModel(application) {

    val userInfoLiveData: MutableLiveData<UserInfo> by lazy {
        MutableLiveData<UserInfo>()
    }

    val walletLiveData: MutableLiveData<MyWalletModel> by lazy {
        MutableLiveData<MyWalletModel>()
    }

    val homePageLiveData: MutableLiveData<UserHomePageModel> by lazy {
        MutableLiveData<UserHomePageModel>()
    }


    @SuppressLint("CheckResult")
    fun getUserInfo() {
        getRepository(UserReposity::class.java).getUserInfo(UserInfoManager.getUserId())
                .subscribe( { userInfo ->
                    UserInfoManager.updateUserInfo(userInfo)
                    // Runs after updateUserInfo, so observers reacting to this value already see
                    // the new profile in UserInfoManager.
                    userInfoLiveData.value = userInfo
                }, {

                })
    }


    @SuppressLint("CheckResult")
    fun getHomePage() {
        // The current user's id fills both parameters.
        getRepository(UserReposity::class.java).userHomePage(UserInfoManager.getUserId(), UserInfoManager.getUserId())
                .subscribe({ homePageLiveData.value = it }, { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun getMyWallet() {

        getRepository(UserReposity::class.java).getMyWallet(UserInfoManager.getUserId().toString()).subscribe( {
            walletLiveData.value = it
        }, {
            it.printStackTrace()
        })
    }


}
