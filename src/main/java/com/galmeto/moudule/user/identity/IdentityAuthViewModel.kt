/*
 * Submits identity details through UserReposity and, on success, reloads the user profile so that
 * the cached authStatus reflects the new state. requestUserInfo stores the fresh profile in
 * UserInfoManager, shows a submitted toast, then posts the status to identityAuthLiveData for the
 * activity's observer. Failures in either request are shown as toasts.
 */
package com.galmeto.moudule.user.identity

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import android.widget.Toast

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.moudule.user.R

class IdentityAuthViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Created lazily on first access, which is the activity's observe call; it carries the latest
     * authStatus, which may be null.
     */
    val identityAuthLiveData: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    @SuppressLint("CheckResult")
    fun submitIdentityAuth(cardname: String, cardid: String, cellphone: String) {
        getRepository(UserReposity::class.java)
            .identityAuth(UserInfoManager.getUserId(), cardname, cardid, cellphone)
            .withShowLoading(this)
            .subscribe({
                //更新用户信息
                requestUserInfo()
            }, {
                // An error without a message shows nothing.
                it.message?.asToast(getApplication<Application>())
            })

    }

    @SuppressLint("CheckResult")
    private fun requestUserInfo(){
        getRepository(UserReposity::class.java)
                .getUserInfo(UserInfoManager.getUserId())
                .subscribe({
                    // Must come before the post below, because the activity's observer reads the
                    // status from UserInfoManager, not from the posted value.
                    UserInfoManager.updateUserInfo(it)

                    Toast.makeText(getApplication<Application>(),R.string.identity_submitted,Toast.LENGTH_SHORT).show()

                    identityAuthLiveData.value = UserInfoManager.getUserInfo()?.authStatus
                },{
                    ToastUtil.makeShortText(AppCache.getContext(), it.message)
                })
    }

}
