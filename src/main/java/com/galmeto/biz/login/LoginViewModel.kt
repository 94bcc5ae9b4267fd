/*
 * Drives user login and reports each outcome through a single LoginResultListener. There are three
 * routes: third-party OAuth, phone and password, and one-key login. The OAuth route is a chain of
 * callbacks: oauthLogin authorizes, then fetchUserInfo merges the profile into the stored
 * loginBean, then loginWithThirdParty sends it to LoginReposity. Set the activity handler and the
 * listener before starting a login, because the UShare calls take their context from the handler.
 */
package com.galmeto.biz.login

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import com.quararen.frame.IActivityHandler
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.share.Platform
import com.quararen.share.UAuthListener
import com.quararen.share.ULoginBean
import com.quararen.share.UShare
import com.galmeto.base.BaseApplication
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.service.login.LoginReposity
import java.lang.ref.WeakReference

class LoginViewModel(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    /**
     * Held weakly. If the activity is gone, get() yields null and UShare receives a null context.
     */
    private var activityHandlerRef: WeakReference<IActivityHandler>? = null

    private var resultListener: LoginResultListener? = null

    /**
     * Filled from the authorize response and later enriched with profile fields before the server
     * login.
     */
    private var loginBean: ULoginBean? = null


    fun setActivityHandler(activityHandler: IActivityHandler) {
        activityHandlerRef = WeakReference(activityHandler);
    }

    fun setResultListener(resultListener: LoginResultListener?) {
        this.resultListener = resultListener;
    }

    fun oauthLogin(platform: Platform) {

        resultListener?.onLoginStart()
        // The result of this authorization is not used
        val wechatAuthorListener = object : UAuthListener {
            override fun onError(type: Int, msg: String?) {

            }

            override fun onComplete(response: ULoginBean?) {

            }

        }
        // Called before authorize in the same method, and its callbacks ignore every result.
        UShare.deleteAuth(activityHandlerRef?.get()?.activityContext,
                platform, wechatAuthorListener)

        val authListener = object : UAuthListener {

            override fun onComplete(response: ULoginBean?) {
                // A null response fires no listener callback, so the caller gets neither success
                // nor failure.
                response?.let {
                    loginBean = it
                    fetchUserInfo(platform);

                }
            }

            override fun onError(type: Int, msg: String?) {
                resultListener?.onLoginFailure(Exception(msg))
            }

        }

        UShare.authorize(activityHandlerRef?.get()?.activityContext, platform, authListener)
    }


    private fun fetchUserInfo(platform: Platform) {
        UShare.getUserInfo(activityHandlerRef?.get()?.activityContext,
                platform, object : UAuthListener {
            override fun onComplete(response: ULoginBean?) {
                response?.let {
                    // If no authorize response was stored, the profile is dropped and no callback
                    // is fired.
                    loginBean?.let { it1 ->
                        it1.name = it.name
                        it1.headimgurl = it.headimgurl
                        it1.sex = it.sex
                        // An empty or null sex from the profile falls back to a fixed default
                        // value.
                        if (TextUtils.isEmpty(it1.sex)) {
                            it1.sex = "男"
                        }
                        loginWithThirdParty(it1, platform)
                    }

                }
            }

            override fun onError(type: Int, msg: String?) {
                resultListener?.onLoginFailure(Exception(msg))
            }

        })
    }

    @SuppressLint("CheckResult")
    private fun loginWithThirdParty(loginBean: ULoginBean, platform: Platform) {
        // The id source depends on the platform: Wechat uses unionid, QQ uses openid and Facebook
        // uses uid. Any other platform, Sina included, yields "" and fails below, even though
        // getLoginType maps Sina.
        val openId = when (platform) {
            Platform.Wechat -> {
                loginBean.unionid ?: ""
            }
            Platform.QQ -> {
                loginBean.openid ?: ""
            }
            Platform.Facebook -> {
                loginBean.uid
            }
            else -> {
                ""
            }
        }

        if (openId.isEmpty()) {
            resultListener?.onLoginFailure(Exception("openId is empty"))
            return
        }

        // Only this route wraps the request with withShowLoading. The other login methods
        // subscribe directly.
        this.getRepository(LoginReposity::class.java).openclientlogin(getLoginType(platform),
                openId, loginBean.name, loginBean.headimgurl,
                loginBean.sex, BaseApplication.watchTime).withShowLoading(this).subscribe({
            resultListener?.onLoginSuccess(it)
        }, {
            resultListener?.onLoginFailure(it)
        })
    }

    /**
     * Produces the login type string sent to the server. For example, Platform.QQ maps to "qq",
     * and unmapped platforms get a fixed fallback.
     */
    private fun getLoginType(platform: Platform): String {
        return when (platform) {
            Platform.Wechat -> {
                "weixin"
            }
            Platform.QQ -> {
                "qq"
            }
            Platform.Sina -> {
                "weibo"
            }
            Platform.Facebook -> {
                "facebook"
            }
            else->{
                "unkown"
            }
        }
    }

    @SuppressLint("CheckResult")
    fun loginByPassword(phone: String, password: String) {
        // Unlike loginByOneKey, this path notifies onLoginStart before the request.
        resultListener?.onLoginStart()
        this.getRepository(LoginReposity::class.java).login(phone,
                password).subscribe({
            resultListener?.onLoginSuccess(it) }, {
            resultListener?.onLoginFailure(it)
        })

    }

    @SuppressLint("CheckResult")
    fun loginByOneKey(appId: String, appkey: String, accessToken: String, telecom: String, timestamp: String, randoms: String, sign: String, version: String, device: String) {
        // Passes every argument to the repository unchanged and reports results without calling
        // onLoginStart.
        this.getRepository(LoginReposity::class.java).onekeylogin(appId, appkey, accessToken, telecom, timestamp, randoms, sign, version, device).subscribe({
            resultListener?.onLoginSuccess(it) }, {
            resultListener?.onLoginFailure(it)
        })

    }

    /**
     * Drops the handler and the listener so that callbacks arriving after clearing reach nobody.
     */
    override fun onCleared() {
        super.onCleared()
        activityHandlerRef?.clear()
        activityHandlerRef = null
        resultListener = null
    }
    /**
     * Implemented by the screen to receive the start, success and failure of every login route.
     */
    interface LoginResultListener {

        fun onLoginStart()

        fun onLoginSuccess(loginModel: LoginModel?)

        fun onLoginFailure(e: Throwable)

    }
}
