/*
 * Sends the sign-in request for the current user with a loading indicator and tells the dialog
 * about success through a LiveData.
 */
package com.talbevia.live.dialog

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class SignDialogViewModel constructor(application: Application) : BaseViewModel(application) {

    private val singLiveDataDelegate = lazy { MutableLiveData<Unit>() }
    val singLiveData by singLiveDataDelegate

    @SuppressLint("CheckResult")
    fun sing() {
        // A success sets Unit on singLiveData. A failure only prints the stack trace, so observers
        // get no signal when sign-in fails.
        getRepository(UserReposity::class.java).signin(UserInfoManager.getUserId()).withShowLoading(this).subscribe({
            singLiveData.value = Unit
        }, {
            it.printStackTrace()
        })
    }

}
