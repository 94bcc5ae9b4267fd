/*
 * Holds the web page addresses the app opens. Each address except the cover rule is built lazily
 * by appending a fixed path to a host from EnvironmentConfig, so it is computed once on first read
 * and keeps the host value seen at that moment. For example, a HOST_URL of H gives H/wxpay for
 * PAY_PAL.
 */
package com.galmeto.base.env

object WebUrlConfig {
    /**
     * 直播封面识别标准
     */
    var LIVE_COVER_RULE = "http://cdn.static.example/201904/1548317084c90855.jpg"
        /**
         * Code outside this object can read the cover rule address but only this object can
         * replace it.
         */
        private set

    /**
     * 商城
     */
    val WEB_MALL: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/mall/index"
    }

    /**
     * 联系我们
     */
    val WEB_LINK_US: String by lazy {
        "${EnvironmentConfig.HOST_URL}/q101/contactus"
    }

    /**
     * paypal进行支付
     */
    val PAY_PAL: String by lazy {
        "${EnvironmentConfig.HOST_URL}/wxpay"
    }
    /**
     * vip会员页
     */
    val VIP_MEMBER: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/gh/newmember"
    }
    /**
     * 幸运弹窗
     */
    val LUCKY_TOAST: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/newuser/luckyToast"
    }
    /**
     * 兑换
     */
    val CASH_OUT: String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/func/changeCoin"
    }
    /**
     * 会员充值页面入口
     */
    val CHARGE_MEMBER: String by lazy {
        "${EnvironmentConfig.HOST_URL}/qymember"
    }

    /**
     * 分享H5
     */
    val shareURL:String by lazy {
        "${EnvironmentConfig.HOST_URL}/share/"
    }

    /**
     * 嘉将台
     */
    val jxt:String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/gh/xjt"
    }

    /**
     * 新人分享入口
     */
    val newUserShare:String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/inviteFriIndex"
    }

    /**
     * 管家招募H5页
     */
    val inviteButlersIndex:String by lazy {
        "${EnvironmentConfig.HOST_WEB_URL}/inviteButlersIndex"
    }

    /**
     * 规则页面
     */
    val getrulePic:String by lazy {
        "${EnvironmentConfig.HOST_URL}/webview/newsgrulers"
    }
}
