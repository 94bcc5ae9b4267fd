/*
 * Holds app-wide share settings: a base app id and secret, per-platform credentials, and default
 * share title, text, image and target URLs. Setters return this so calls chain. UShare.init stores
 * the finished object and passes it to the backend processor, which reads it back through the
 * getters.
 */
package com.quararen.share;

/**
 * 参数配置
 */

public class ShareConfig {
    private String appId;
    private String appSecret;
    private String shareTitle;
    private String wechatAppSecret;
    private String wechatAppId;
    private String qqAppId;
    private String qqAppSecret;
    private String imageUrl;
    private String shareText;
    private String sinaAppId;
    private String sinaAppSecret;
    private String sinaRedirectUrl;
    private String targetUrl;
    /**
     * Plain int with no meaning assigned in this class; getFlags returns it unchanged, and it
     * stays 0 unless setFlags runs.
     */
    private int flags;
    private boolean debug;
    private String channel;
    private String twitterKey;
    private String twitterSecret;
    private boolean needAuthOnGetUserInfo;

    /**
     * Only the base app id is set; every other field stays null, zero or false until a setter
     * runs.
     */
    public ShareConfig(String appId) {
        this.appId = appId;
    }

    /**
     * Sets the base app id and secret, which are separate from the per-platform pairs set below.
     */
    public ShareConfig(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    /**
     * 设置分享内容title
     */
    public ShareConfig setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
        return this;
    }

    /**
     * 设置Debug
     */
    public ShareConfig setDebug(boolean debug) {
        // Kept apart from the debug argument of UShare.init; UShare's own parameter checks use
        // that argument, not this field.
        this.debug = debug;
        return this;
    }

    /**
     * 设置微信平台appid,appSecret
     */
    public ShareConfig setWechatCredentials(String appId, String appSecret) {
        // The parameter names are generic, but the values are stored only as the WeChat pair and
        // leave the base appId and appSecret unchanged.
        this.wechatAppId = appId;
        this.wechatAppSecret = appSecret;
        return this;
    }

    /**
     * 设置QQ平台
     */
    public ShareConfig setQqCredentials(String appId, String appSecret) {
        this.qqAppId = appId;
        this.qqAppSecret = appSecret;
        return this;
    }

    /**
     * 设置Sina
     */
    public ShareConfig setSinaCredentials(String appId, String appSecret) {
        // Leaves sinaRedirectUrl untouched; setSinaConfig sets the same id and secret plus the
        // redirect URL.
        this.sinaAppId = appId;
        this.sinaAppSecret = appSecret;
        return this;
    }


    /**
     * sina 重定向
     */
    public ShareConfig setSinaConfig(String appId, String appSecret, String redirectUrl) {
        // Writes the same Sina id and secret fields as setSinaCredentials, so whichever of the two
        // is called last wins.
        this.sinaAppId = appId;
        this.sinaAppSecret = appSecret;
        this.sinaRedirectUrl = redirectUrl;
        return this;
    }


    /**
     * 设置分享文本
     */
    public ShareConfig setShareText(String shareText) {
        this.shareText = shareText;
        return this;
    }

    /**
     * 设置flags
     */
    public ShareConfig setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    /*
     * Set imageUrl
     * */
    public ShareConfig setImageUrl(String imageUrl) {
        // App-wide default image, separate from UShareEntity.setImageUrl, which sets the thumbnail
        // of a single share.
        this.imageUrl = imageUrl;
        return this;
    }

    /*
     * Set targetUrl
     * */
    public ShareConfig setTargetUrl(String targetUrl) {
        // App-wide default link, separate from the webpageUrl of a single UShareEntity.
        this.targetUrl = targetUrl;
        return this;
    }

    public String getWechatAppId() {
        return wechatAppId;
    }

    public String getWechatAppSecret() {
        return wechatAppSecret;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public String getQqAppSecret() {
        return qqAppSecret;
    }

    public String getSinaAppId() {
        return sinaAppId;
    }

    public String getSinaAppSecret() {
        return sinaAppSecret;
    }

    public String getSinaRedirectUrl() {
        return sinaRedirectUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getShareText() {
        return shareText;
    }

    public int getFlags() {
        return flags;
    }

    public String getChannel() {
        return channel;
    }

    public String getTwitterKey() {
        return twitterKey;
    }

    public String getTwitterSecret() {
        return twitterSecret;
    }

    public boolean isNeedAuthOnGetUserInfo() {
        return needAuthOnGetUserInfo;
    }
}
