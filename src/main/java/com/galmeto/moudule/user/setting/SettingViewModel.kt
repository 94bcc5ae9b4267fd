/*
 * Drives a settings screen that binds the user's account to WeChat and checks for an app update.
 * loginWithWechat starts the WeChat auth flow through UShare, and results come back through the
 * UAuthListener callbacks. On success the access token goes to the user repository, and the screen
 * is told through a LiveData event. checkUpdata asks the config repository for the latest Android
 * version and publishes it. setContextHandler must be called before loginWithWechat, or the UShare
 * calls receive a null context.
 */
package com.galmeto.moudule.user.setting

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.annotation.NonNull
import android.widget.Toast
import com.quararen.frame.IActivityHandler
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.share.Platform
import com.quararen.share.UAuthListener
import com.quararen.share.ULoginBean
import com.quararen.share.UShare
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.moudule.user.R
import java.lang.ref.WeakReference

class SettingViewModel(application: Application) : BaseViewModel(application), UAuthListener {
    override fun onComplete(bean: ULoginBean?) {
        // A null bean is ignored; otherwise its access token starts the server-side bind.
        bean?.apply {
            bindWeChat(accessToken)
        }
    }

    override fun onError(code: Int, msg: String?) {
        // A callback without a message shows no toast at all.
        msg?.asToast(getApplication())
    }

    /**
     * A weak reference stops the view model from keeping the activity alive; once the activity is
     * collected, get() yields null.
     */
    private var handlerRef: WeakReference<IActivityHandler>? = null

    fun setContextHandler(@NonNull contextHandler: IActivityHandler) {
        this.handlerRef = WeakReference(contextHandler)
    }

    /**
     * Each LiveData is created only on the first call to its getter, so screens that never observe
     * one do not allocate it.
     */
    private val updataLazy = lazy { MutableLiveData<UpDataModel>() }
    private val loginOutLazy = lazy { MutableLiveData<Unit>() }
    private val bindWxLazy = lazy { MutableLiveData<Unit>() }

    fun getUpdataLiveData(): MutableLiveData<UpDataModel> =
        updataLazy.value

    fun getLoginOutLiveData(): MutableLiveData<Unit> =
        loginOutLazy.value

    fun getBindWxLiveData(): MutableLiveData<Unit> =
        bindWxLazy.value


    /**
     * 绑定微信
     */
    fun loginWithWechat() {
        UShare.authorize(handlerRef?.get()?.getActivityContext(), Platform.Wechat, null)
        // Only this deleteAuth call registers the view model as listener, since authorize passes
        // null.
        UShare.deleteAuth(handlerRef?.get()?.getActivityContext(), Platform.Wechat, this)
    }

    @SuppressLint("CheckResult")
    private fun bindWeChat(token: String) {
        getRepository(UserReposity::class.java)
            .uidBindWeiXin(UserInfoManager.getUserId(), token)
            .withShowLoading(this)
            .subscribe({
                Toast.makeText(
                    getApplication(),
                    R.string.bind_weixin_success,
                    Toast.LENGTH_SHORT
                ).show()
                // Marking the cached user as bound lets later readers of UserInfoManager see the
                // binding; if no user info is cached, the safe call skips the update.
                UserInfoManager.getUserInfo()?.uidBindWeiXin = true
                // Observers get only a Unit event and must read the bound state from
                // UserInfoManager.
                getBindWxLiveData().value = Unit
            }, {
                // Errors without a message show no toast.
                it.message?.asToast(getApplication())
            })
    }

    @SuppressLint("CheckResult")
    fun checkUpdata() {
        getRepository(ConfigReposity::class.java)
            .getVersion("android", "new")
            .withShowLoading(this)
            .subscribe({
                getUpdataLiveData().value = it
            }, {
                // On failure the update LiveData is left unchanged, so observers get no signal.
                it.printStackTrace()
            })
    }

}
