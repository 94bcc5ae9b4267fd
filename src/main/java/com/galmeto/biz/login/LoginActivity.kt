package com.galmeto.biz.login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.constants.RouterConstant
import com.galmeto.base.env.EnvironmentConfig
import com.quararen.prouter.PRouter
import com.quararen.share.Platform
import com.quararen.share.UShare
import com.quararen.toast.ToastUtil

//账号密码登录，以及微信/QQ/Facebook 登录、本机号码一键登录的入口
@Route(path = "/login/login")
class LoginActivity : BaseActivity<LoginViewModel>(), LoginViewModel.LoginResultListener {

    override fun requestLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun observeLiveData() {

    }

    override fun setViewData(savedInstanceState: Bundle?) {
        viewModel.setActivityHandler(this)
        viewModel.setResultListener(this)

        val etAccount = findViewById<EditText>(R.id.et_login_account)
        val etPassword = findViewById<EditText>(R.id.et_login_password)

        findViewById<View>(R.id.btn_login).setOnClickListener {
            val account = etAccount.text.toString().trim()
            val password = etPassword.text.toString()
            if (TextUtils.isEmpty(account)) {
                ToastUtil.makeShortRes(this, R.string.login_account_empty)
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(password)) {
                ToastUtil.makeShortRes(this, R.string.login_password_empty)
                return@setOnClickListener
            }
            viewModel.loginByPassword(account, password)
        }

        findViewById<View>(R.id.tv_login_by_phone).setOnClickListener {
            PRouter.navigate(this, RouterConstant.Login.LOGIN_BY_PHONE)
        }

        findViewById<View>(R.id.iv_login_wechat).setOnClickListener {
            viewModel.oauthLogin(Platform.Wechat)
        }
        findViewById<View>(R.id.iv_login_qq).setOnClickListener {
            viewModel.oauthLogin(Platform.QQ)
        }
        findViewById<View>(R.id.iv_login_facebook).setOnClickListener {
            viewModel.oauthLogin(Platform.Facebook)
        }

        findViewById<View>(R.id.tv_user_agreement).setOnClickListener {
            PRouter.navigate(this, RouterConstant.Login.USER_AGREEMENT)
        }
        findViewById<View>(R.id.tv_user_private).setOnClickListener {
            PRouter.navigate(this, RouterConstant.Login.USER_PRIVATE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //第三方登录（QQ 等）的授权结果经 onActivityResult 回到分享 sdk
        UShare.onActivityResult(requestCode, resultCode, data)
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
