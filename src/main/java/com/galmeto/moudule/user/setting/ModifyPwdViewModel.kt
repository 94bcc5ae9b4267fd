/*
 * Changes a password, resets a forgotten one with an SMS code, and sends that code, each through a
 * UserReposity call whose result is reported by toasts and two LiveData signals. sendSmsCode has
 * to succeed before resetPassword, because it stores the returned smsid that the reset request
 * sends along. Errors print their stack trace and toast their message only when it is non-null.
 */
package com.galmeto.moudule.user.setting

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import android.widget.Toast
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.ext.appContext
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.service.user.UserReposity

class ModifyPwdViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Carries no data. Each successful sendSmsCode posts one event here for the view to start its
     * countdown.
     */
    val showTimeCountLiveData: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }

    /**
     * Posted by both modifyPassword and resetPassword when they succeed.
     */
    val finishLiveData: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }

    /**
     * Stays empty until a sendSmsCode succeeds, so a resetPassword call made before then passes an
     * empty id.
     */
    var smsId: String = ""

    /**
     * 修改密码
     */
    @SuppressLint("CheckResult")
    fun modifyPassword(uid: String, oldpassword: String, newpassword: String) {
        getRepository(UserReposity::class.java).modifyPwd(uid, oldpassword, newpassword)
                .withShowLoading(this)
                .subscribe(
                        {
                            finishLiveData.value = Unit
                            "修改成功".asToast(getApplication())
                        },
                        {
                            it.printStackTrace()
                            it.message?.asToast(getApplication())
                        }
                )
    }

    /**
     * 重置密码
     */
    @SuppressLint("CheckResult")
    fun resetPassword(cellphone: String, password: String, code: String) {
        // Passes the smsId stored by the most recent successful sendSmsCode.
        getRepository(UserReposity::class.java).lostPasswd(cellphone, password, code, smsId)
                .withShowLoading(this)
                .subscribe(
                        {
                            finishLiveData.value = Unit
                            Toast.makeText(appContext, "修改成功", Toast.LENGTH_SHORT).show()
                        },
                        {
                            it.printStackTrace()
                            it.message?.asToast(appContext)
                        }
                )
    }

    /**
     * 发送短信验证码
     */
    @SuppressLint("CheckResult")
    fun sendSmsCode(cellphone: String) {
        getRepository(UserReposity::class.java).sendSms(cellphone, "3")
                .withShowLoading(this)
                .subscribe(
                        {
                            // Overwritten on every successful send, so a later reset uses the
                            // newest code's id.
                            this.smsId = it.smsid
                            Toast.makeText(appContext, "验证码发送成功", Toast.LENGTH_SHORT).show()
                            showTimeCountLiveData.value = Unit
                        },
                        {
                            it.printStackTrace()
                            it.message?.asToast(appContext)
                        }
                )
    }

}
