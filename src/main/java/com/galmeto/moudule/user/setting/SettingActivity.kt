/*
 * Builds the settings screen. It routes taps to other pages, to SettingViewModel actions or to
 * local work such as cache clearing and logout. refreshViews re-reads the cache size, app version
 * and binding states, and runs on every onResume and on each WeChat-binding emission. versionCode
 * is filled only by refreshViews and read by checkVersion, so the update check relies on a prior
 * resume. Update results arrive through getUpdataLiveData and are compared against that stored
 * code.
 */
package com.galmeto.moudule.user.setting

import androidx.lifecycle.Observer
import android.os.Bundle
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.quararen.prouter.PRouter
import com.quararen.share.Platform
import com.quararen.share.UShare
import com.quararen.toast.ToastUtil
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.BaseActivity
import com.galmeto.base.BaseApplication
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.Utility
import com.galmeto.bzupdate.UpdateHelper
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.galmeto.im.IMManager
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.utils.CacheUtils
import kotlinx.android.synthetic.main.activity_setting.*

/**
 * 系统设置
 */
@Route(path = "/userCenter/setting")
class SettingActivity : BaseActivity<SettingViewModel>() {

    // Installed version code, 0 until refreshViews first runs.
    private var versionCode = 0

    override fun observeLiveData() {
        // Null emissions are ignored; only a non-null model reaches checkVersion.
        viewModel.getUpdataLiveData().observe(this, Observer { it?.let { model -> checkVersion(model) } })
        // Any emission triggers a full refresh, whatever value it carries.
        viewModel.getBindWxLiveData().observe(this, Observer { refreshViews() })
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("设置")
        viewModel.setContextHandler(this)

        //修改密码
        flModifyPwd.setOnClickListener { PRouter.navigate(this, "/userCenter/modifyPwdByPhone") }

        //绑定手机

        flBindPhone.setOnClickListener { PRouter.navigate(this, "/userCenter/bindPhone") }

        //意见反馈
        flFeelBack.setOnClickListener { PRouter.navigate(this, "/userCenter/feedBack") }
        //联系我们
        tvLinkUs.setOnClickListener {
            val userInfo = UserInfoManager.getUserInfo()
            // Profile fields are null when no user is cached. The device field joins brand and
            // build version, and the last argument joins the app id and channel.
            CustomerserviceManager.openCustomerService(this, userInfo?.uid,userInfo?.nickname, userInfo?.avatar, "", "官方客服", Utility.getPhoneBrand()+ Utility.getBuildVersion(),"平台 "+BaseApplication.appId+"渠道 "+BaseApplication.chanic)

        }

        //绑定微信
        flBindWeChat.setOnClickListener {
            // The installed check runs first, so the view model's WeChat login is only started
            // when the client is present.
            if (!UShare.isInstalled(this, Platform.Wechat)) {
                ToastUtil.makeShortText(this, "您还未安装微信客户端")
            } else {
                viewModel.loginWithWechat()
            }
        }

        //清除缓存
        flClearData.setOnClickListener {
            CacheUtils().clearCache()
            // The label is set directly rather than recomputed with formatCacheSize.
            tvCacheSize.text = "0KB"
        }

        //版本更新
        flCheckVerSion.setOnClickListener {
            viewModel.checkUpdata()
        }

        //登出
        llLoginOut.setOnClickListener {
            logoutUser()
        }
        flBackList.setOnClickListener {
            PRouter.navigate(this, "/userCenter/BlackListActivity")
        }
    }

    private fun refreshViews() {
        tvCacheSize.text = CacheUtils().formatCacheSize()
        tvVersion.text = "Ver" + packageManager.getPackageInfo(packageName, 0).versionName
        versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
        if (UserInfoManager.getUserInfo()?.isUidBindWeiXin == true) {
            wxBindStatus.text = getString(R.string.has_bind)
        } else {
            wxBindStatus.text = getString(R.string.unbind)
        }

        val phoneNumber=UserInfoManager.getUserInfo()?.cellphone
        // A number is shown only when it has at least 11 characters; null or, say, a 10-character
        // value shows the unbound text.
        if (phoneNumber!=null&&phoneNumber.length>=11){
            phoneBindStatus.text=phoneNumber
        }else{
            phoneBindStatus.text = getString(R.string.unbind)
        }
    }

    override fun onResume() {
        super.onResume()
        refreshViews()
    }

    /**
     * 检测app版本更新
     */
    private fun checkVersion(upDataModel: UpDataModel) {
        // The server code is converted with toInt and must be strictly greater. For example, 12
        // against installed 11 starts the update, while 11 shows the no-update toast.
        if (upDataModel.code.toInt() > versionCode) {
            // The FileProvider authority is this package name plus ".fileProvider".
            val updateHelper = UpdateHelper(this, packageName + ".fileProvider")
            updateHelper.checkUpdate(upDataModel)
        } else {
            Toast.makeText(this, R.string.tips_no_updata, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 登出
     */
    private fun logoutUser() {
        //1、im登出
        IMManager.getInstance().logout2()

        //3、清除账号相关信息
        EnvironmentConfig.onLogout()
        //4、关闭activity
        ActivityManager.getInstance().finishAllActivities()
        //5、跳转到登录页
        PRouter.navigate(this, "/login/login")
        // finishAllActivities runs before navigation. This extra finish closes this activity after
        // the login page has been requested.
        finish()
    }
}
