/*
 * Loads the current user's wallet balances from UserReposity and publishes each result to
 * walletLiveData, which MyWalletActivity observes.
 */
package com.galmeto.moudule.user.wallet

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.MyWalletModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class MyWalletViewModel(application: Application) : BaseViewModel(application) {

    val walletLiveData: MutableLiveData<MyWalletModel> by lazy { MutableLiveData<MyWalletModel>() }

    @SuppressLint("CheckResult")
    fun loadWallet() {
        // The user id is sent as a string. On error only the stack trace is printed, so
        // walletLiveData keeps its last value.
        getRepository(UserReposity::class.java).getMyWallet(UserInfoManager.getUserId().toString()).subscribe(
            {
                walletLiveData.value = it
            },
            {
                it.printStackTrace()
            }
        )
    }
}
