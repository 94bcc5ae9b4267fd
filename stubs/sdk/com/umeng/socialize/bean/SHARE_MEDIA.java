// Stand-in for the UMeng share SDK (com.umeng.socialize, not served here): the members this app calls.
package com.umeng.socialize.bean;

/** The share/sign-in platforms, each with the package of the app that serves it on the device. */
public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    SINA("com.sina.weibo"),
    FACEBOOK("com.facebook.katana"),
    LINE("jp.naver.line.android"),
    TWITTER("com.twitter.android");

    private final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }

    /** Package of the platform's app, which must be installed for auth and share. */
    public String getAppPackage() {
        return appPackage;
    }
}
