/*
 * Loads the host config first, and only after that call ends, whether it succeeded or failed,
 * checks the login state and loads the boot image. Both results are published through LiveData,
 * and each failure path also publishes a value (null or false). That way the observing activity
 * always receives an answer for each.
 */
package com.talbevia.live.activity.splash

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import android.os.Bundle

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.BootImg
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.login.LoginReposity

class SplashViewModel(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    val bootImgLiveData by lazy {
        MutableLiveData<BootImg>()
    }

    val loginModelLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    fun start(){
        //获取域名
        loadHostConfig()
    }


    @SuppressLint("CheckResult")
    private fun loadBootImg(){
        getRepository(ConfigReposity::class.java)
            .getBootImg()
            .subscribe({
                bootImgLiveData.value = it
            }, {
                bootImgLiveData.value = null
                it.printStackTrace()
            })
    }


    @SuppressLint("CheckResult")
    private fun loadHostConfig(){
        // doFinally runs after success or error, so the login check and boot image load happen
        // even when the host config request fails.
        getRepository(ConfigReposity::class.java)
                .getHostConfig(EnvironmentConfig.HOST_CONFIG)
                .doFinally {
                    //先检查登录信息
                    checkUserLogin()
                    //获取广告图
                    loadBootImg()
                }
            .subscribe({
                    EnvironmentConfig.updateCahceConfig(it)
            }, {
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    private fun checkUserLogin(){
        // With no stored user info there is nothing to auto-login with, so the result is false
        // immediately.
        if(UserInfoManager.getUserInfo() != null){
            autoLogin2()
        } else  {
            loginModelLiveData.value = false
        }
    }

    @SuppressLint("CheckResult")
    private fun autoLogin2(){
        getRepository(LoginReposity::class.java).autoLogin(UserInfoManager.getUserId())
                .subscribe({
                    // The user id is written onto the returned model before it is stored, and the
                    // non-null assertion throws if the response body is null.
                    it!!.uid = UserInfoManager.getUserId()
                    UserInfoManager.updateLoginModel(it)
                    loginModelLiveData.value = true
                }, {
                    loginModelLiveData.value = false
                    it.printStackTrace()
                })
    }

}
