/*
 * Drives phone binding and unbinding for the current user. sendSmsCode requests a verification
 * code, stores the returned smsId and emits on showTimeCountLiveData. bindPhone and unbindPhone
 * then send that smsId with the typed code, so a code must be sent successfully before either is
 * called. Each request is wrapped with withShowLoading(this), and any error is printed and its
 * message toasted.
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
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class PhoneBindViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Only set by a successful sendSmsCode; a failed send leaves the previous value in place.
     */
    var smsId = ""
    val showTimeCountLiveData by lazy { MutableLiveData<Unit>() }
    val bindPhoneLivedata by lazy { MutableLiveData<Boolean>() }
    @SuppressLint("CheckResult")
    fun sendSmsCode(cellphone: String,type:String) {
        getRepository(UserReposity::class.java)
                .sendSms(cellphone,type)
                .withShowLoading(this)
                .subscribe({ result ->
                    //保存验证码id
                    smsId = result.smsid
                    Toast.makeText(appContext, "验证码发送成功", Toast.LENGTH_SHORT).show()
                    // The Unit value carries no data; only the emission matters to observers.
                    showTimeCountLiveData.value = Unit
                },{
                    it.printStackTrace()
                    it.message?.asToast(appContext)
                })
    }

    @SuppressLint("CheckResult")
    fun bindPhone(cellphone: String, code: String){
        // The user id is read from UserInfoManager at call time, not passed in by the caller.
        getRepository(UserReposity::class.java)
               .bindMobilePhone(UserInfoManager.getUserId(),cellphone,code,smsId)
               .withShowLoading(this)
               .subscribe({
                   Toast.makeText(appContext, "绑定成功", Toast.LENGTH_SHORT).show()
                   bindPhoneLivedata.value= true
                   // Updates the cached profile only when one exists, so SettingActivity's
                   // refreshViews can show the new number on its next resume.
                   UserInfoManager.getUserInfo()?.cellphone=cellphone
               },{
                   // Emitting false on error lets the observer tell failure from success on the
                   // same LiveData.
                   bindPhoneLivedata.value= false
                   it.printStackTrace()
                   it.message?.asToast(appContext)
               })
    }
/*
* 解绑手机
* */
    @SuppressLint("CheckResult")
    fun unbindPhone(cellphone: String, code: String){
        getRepository(UserReposity::class.java)
                .cancelBindPhone(UserInfoManager.getUserId(),cellphone,code,smsId)
                .withShowLoading(this)
                .subscribe({
                    Toast.makeText(appContext, "取消绑定成功", Toast.LENGTH_SHORT).show()
                },{
                    it.printStackTrace()
                    it.message?.asToast(appContext)
                })
    }


}
