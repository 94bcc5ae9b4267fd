package com.galmeto.biz.login

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.constants.RouterConstant
import com.galmeto.base.env.EnvironmentConfig
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.torteren.live.phonelogin.ConfigUtils
import com.torteren.live.phonelogin.OauthManager

//本机号码一键登录（闪验）
@Route(path = "/login/loginbyphone")
class LoginByPhoneActivity : BaseActivity<LoginViewModel>(), LoginViewModel.LoginResultListener {

    companion object {
        //闪验的 appId、appKey（发布时替换为申请到的 key）
        const val SHANYAN_APP_ID = "YOUR_SHANYAN_APP_ID"
        const val SHANYAN_APP_KEY = "YOUR_SHANYAN_APP_KEY"

        //授权页样式：2 为七鱼（ConfigUtils.buildUiConfig）
        const val LOGIN_TYPE = 2
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_login_by_phone
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun observeLiveData() {

    }

    override fun setViewData(savedInstanceState: Bundle?) {
        viewModel.setActivityHandler(this)
        viewModel.setResultListener(this)

        findViewById<View>(R.id.btn_one_key_login).setOnClickListener {
            openOneKeyLogin()
        }
        findViewById<View>(R.id.tv_account_login).setOnClickListener {
            gotoAccountLogin()
        }

        OauthManager.getInstance().init(this, SHANYAN_APP_ID, SHANYAN_APP_KEY)
        OauthManager.getInstance().prefetchPhoneNumberWithPermission(this, object : OauthManager.PrepareNumCallBack {
            override fun onSuccess() {
                openOneKeyLogin()
            }

            override fun onFailure(code: Int, result: String?) {
                ToastUtil.makeShortRes(this@LoginByPhoneActivity, R.string.login_phone_unavailable)
            }
        })
    }

    private fun openOneKeyLogin() {
        OauthManager.getInstance().loginByOneKey(this, LOGIN_TYPE, ConfigUtils.OtherLoginCallBack {
            gotoAccountLogin()
        }, object : OauthManager.OauthCallBack {
            override fun onFailure(code: Int, result: String?) {
                //授权页被关闭或没能拉起：留在本页，可重试或切换账户ID登录
            }

            override fun onSuccess(appId: String, accessToken: String, telecom: String, timestamp: String, randoms: String, sign: String, version: String, device: String) {
                viewModel.loginByOneKey(appId, SHANYAN_APP_KEY, accessToken, telecom, timestamp, randoms, sign, version, device)
            }
        })
    }

    private fun gotoAccountLogin() {
        PRouter.navigate(this, RouterConstant.Login.LOGIN)
        finish()
    }

    override fun onLoginStart() {
        showLoadDialog(null)
    }

    override fun onLoginSuccess(loginModel: LoginModel?) {
        hideLoadDialog()
        EnvironmentConfig.onLogin(loginModel)
        PRouter.navigate(this, "/main/main")
        finish()
    }

    override fun onLoginFailure(e: Throwable) {
        hideLoadDialog()
        ToastUtil.makeShortText(this, e.message)
    }
}
