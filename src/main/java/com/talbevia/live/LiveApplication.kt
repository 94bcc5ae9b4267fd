package com.talbevia.live

import com.faceunity.TXCloudRender
import com.galmeto.base.BaseApplication
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.AppChannelUtil
import com.galmeto.base.msg.CustomMessageParser
import com.galmeto.base.msg.GroupSystemMessageParser
import com.galmeto.emoji.EmotionHelper
import com.galmeto.im.IMManager
import com.galmeto.im.MessageReceiver
import com.galmeto.im.SdkConfig
import com.galmeto.im.UserinfoProvider
import com.quararen.share.ShareConfig

/**
 * 应用入口：平台号、渠道、分享/三方登录配置，以及主进程里的 SDK 初始化
 */
class LiveApplication : BaseApplication() {

    companion object {
        //平台号
        const val APP_ID = 72

        //友盟、微信、QQ 的 key（发布时替换为申请到的 key）
        const val UMENG_APP_KEY = "YOUR_UMENG_APP_KEY"
        const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"
        const val WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET"
        const val QQ_APP_ID = "YOUR_QQ_APP_ID"
        const val QQ_APP_KEY = "YOUR_QQ_APP_KEY"
    }

    override fun getAppId(): Int = APP_ID

    //渠道号写在 apk 里（walle），没有时为 ASO000
    override fun getChanic(): String = AppChannelUtil.getChannel(this)

    override fun newShareConfig(): ShareConfig {
        return ShareConfig(UMENG_APP_KEY)
                .setWechatCredentials(WECHAT_APP_ID, WECHAT_APP_SECRET)
                .setQqCredentials(QQ_APP_ID, QQ_APP_KEY)
    }

    override fun initSDKOnMainProcess() {
        //IM 的 appId 和 accountType 来自域名配置（HostConfig），配置更新后取最新的
        IMManager.setSdkConfig(object : SdkConfig {
            override fun getAppId(): Int = EnvironmentConfig.IMSDK_APPID

            override fun getAccountType(): Int = EnvironmentConfig.IMSDK_ACCOUNT_TYPE
        })
        //IM 用登录的账号（uid）和签名（sig），消息里带上当前用户的资料
        IMManager.setUserInfoProvider(object : UserinfoProvider {
            override fun getIdentifier(): String = userId

            override fun getUserSig(): String = UserInfoManager.getLoginModel()?.sig ?: ""

            override fun getUserId(): String = if (UserInfoManager.hasLogin()) UserInfoManager.getUserId().toString() else ""

            override fun getNickName(): String = UserInfoManager.getUserName()

            override fun getHeadPic(): String = UserInfoManager.getUserInfo()?.avatar ?: ""
        })
        IMManager.getInstance().init2(this)
        //自定义消息（公会、红包、开播…）和群系统消息的解析
        MessageReceiver.addParser(CustomMessageParser())
        MessageReceiver.addParser(GroupSystemMessageParser())
        EmotionHelper.getInstance().load()
        //相芯美颜：以本应用的证书包初始化，证书不被认可时美颜道具建不起来，推流画面不经美颜
        TXCloudRender.getInstance().init(this, authpack.buildPayload())
    }
}
