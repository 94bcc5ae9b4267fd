/*
 * Adapts the app's share abstraction to the Umeng social SDK. init registers the app and each
 * configured platform's keys, then the auth, user-info, delete-auth and share calls convert the
 * app's Platform into a SHARE_MEDIA and pass the request to the SDK. The Application context
 * stored by init is the shared state that getShareApi reads, so init has to run before the other
 * calls; handleActivity is the exception because it uses the activity it is given. SDK callbacks
 * are turned into UAuthListener calls, and a cancellation is reported through onError with the
 * message "canceled".
 */
package com.quararen.share.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quararen.share.IShareProcessor;
import com.quararen.share.Platform;
import com.quararen.share.ShareConfig;
import com.quararen.share.UAuthListener;
import com.quararen.share.ULoginBean;
import com.quararen.share.UShareEntity;
import com.quararen.share.UShareListener;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public final class UShareProcessor implements IShareProcessor {
    /**
     * Application context set by init; it stays null until init runs, and getShareApi reads it on
     * every call.
     */
    private Context context;

    /**
     * Each case returns the matching SDK constant. Any Platform value without a case leaves the
     * switch and throws IllegalArgumentException, and a null platform throws NullPointerException
     * at the switch, so every public method that takes a platform can throw before the SDK is
     * reached.
     */
    private SHARE_MEDIA toShareMedia(Platform platform) {
        switch (platform) {
            case Wechat:
                return SHARE_MEDIA.WEIXIN;
            case Wechat_Circle:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case QQ:
                return SHARE_MEDIA.QQ;
            case QZONE:
                return SHARE_MEDIA.QZONE;
            case Sina:
                return SHARE_MEDIA.SINA;
            case Facebook:
                return SHARE_MEDIA.FACEBOOK;
            case Line:
                return SHARE_MEDIA.LINE;
            case Twitter:
                return SHARE_MEDIA.TWITTER;
        }
        throw new IllegalArgumentException("not support platform:" + platform);
    }

    private UMShareAPI getShareApi() {
        return UMShareAPI.get(context);
    }

    @Override
    public void init(Context context, ShareConfig config, boolean debug) {
        // Holding the Application context rather than the caller's context keeps this long-lived
        // processor from keeping an activity alive.
        this.context = context.getApplicationContext();

        UMConfigure.setLogEnabled(debug);
        UMConfigure.init(context, config.getAppId(), config.getChannel(), 1, "");

        // A platform is registered only when its id or key is non-empty, so an empty value leaves
        // that platform unconfigured in the SDK.
        if (!TextUtils.isEmpty(config.getWechatAppId())) {
            PlatformConfig.setWeixin(config.getWechatAppId(), config.getWechatAppSecret());
        }
        if (!TextUtils.isEmpty(config.getSinaAppId())) {
            String sinaCallback;
            // An empty redirect url falls back to the built-in callback address; any non-empty
            // value is passed through unchanged.
            if (TextUtils.isEmpty(config.getSinaRedirectUrl())) {
                sinaCallback = "http://sns.whalecloud.com/sina2/callback";
            } else {
                sinaCallback = config.getSinaRedirectUrl();
            }
            PlatformConfig.setSinaWeibo(config.getSinaAppId(), config.getSinaAppSecret(), sinaCallback);
        }
        if (!TextUtils.isEmpty(config.getQqAppId())) {
            PlatformConfig.setQQZone(config.getQqAppId(), config.getQqAppSecret());
        }
        if (!TextUtils.isEmpty(config.getTwitterKey())) {
            PlatformConfig.setTwitter(config.getTwitterKey(), config.getTwitterSecret());
        }
        if (!TextUtils.isEmpty(config.getTwitterKey())) {
            PlatformConfig.setTwitter(config.getTwitterKey(), config.getTwitterSecret());
        }
        // Runs only when the flag is true; when it is false, setShareConfig is never called.
        if (config.isNeedAuthOnGetUserInfo()) {
            UMShareConfig umShareConfig = new UMShareConfig();
            umShareConfig.isNeedAuthOnGetUserInfo(true);
            getShareApi().setShareConfig(umShareConfig);
        }

    }

    @Override
    public boolean isInstalled(Activity activity, Platform platform) {
        // The platform is converted first, so an unmapped platform throws here instead of
        // returning false.
        return getShareApi().isInstall(activity, toShareMedia(platform));
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // Passes every activity result into the SDK without filtering by request code.
        getShareApi().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handleActivity(Activity activity) {
        // Gets the SDK instance from the activity passed in, not from the stored context, and
        // releases it.
        UMShareAPI.get(activity).release();
    }

    @Override
    public void deleteAuth(Activity activity, Platform platform, final UAuthListener listener) {
        // Success passes null to the listener, because removing authorization produces no login
        // data.
        getShareApi().deleteOauth(activity, toShareMedia(platform), new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (listener != null) {
                    listener.onComplete(null);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                if (listener != null) {
                    listener.onError(i, throwable.getMessage());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                // A cancel becomes onError with the SDK code and "canceled", so a caller can tell
                // it from a real failure only by that message.
                if (listener != null) {
                    listener.onError(i, "canceled");
                }
            }
        });
    }

    @Override
    public void authorize(Activity activity, Platform platform, final UAuthListener listener) {
        getShareApi().doOauthVerify(activity, toShareMedia(platform), new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // The listener check comes first, so no bean is built when nobody is listening;
                // the SDK's map is stored as raw data without being parsed.
                if (listener != null) {
                    ULoginBean bean = new ULoginBean();
                    bean.setRawData(map);
                    listener.onComplete(bean);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                if (listener != null) {
                    listener.onError(i, throwable.getMessage());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                if (listener != null) {
                    listener.onError(i, "canceled");
                }
            }
        });
    }

    @Override
    public void getUserInfo(Activity activity, Platform platform, final UAuthListener listener) {
        // Uses the same callback mapping as authorize, but asks the SDK for profile data instead
        // of only authorizing.
        getShareApi().getPlatformInfo(activity, toShareMedia(platform), new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (listener != null) {
                    ULoginBean bean = new ULoginBean();
                    bean.setRawData(map);
                    listener.onComplete(bean);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                if (listener != null) {
                    listener.onError(i, throwable.getMessage());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                if (listener != null) {
                    listener.onError(i, "canceled");
                }
            }
        });
    }

    @Override
    public void share(Activity activity, UShareEntity entity, UShareListener listener) {
        // The entity's title is always set as the share text, and the interceptor is passed to
        // UShareImp unchanged.
        SHARE_MEDIA shareMedia = toShareMedia(entity.getPlatform());
        UShareImp share = new UShareImp(activity, shareMedia)
                .setText(entity.getTitle())
                .setInterceptor(entity.getInterceptor());
        // A web url takes priority: an entity with both a url and data shares only the link, along
        // with its title, description and thumb.
        if (entity.getWebpageUrl() != null) {
            share.shareWebLink(entity.getWebpageUrl(), entity.getWebTitle(), entity.getWebDescription(), entity.getWebThumb());
        } else if (entity.getData() != null) {
            // With no extra, the data is its own thumb; for example, data = image A and extra =
            // null shares A with A as the thumb, while extra = image B uses B as the thumb.
            Object thumb = entity.getExtra() == null ? entity.getData() : entity.getExtra();
            share.shareWithThumb(entity.getData(), thumb);
        } else if (listener != null) {
            listener.onError(entity.getPlatform(), new RuntimeException("not supported share content"));
            return;
        }
        // Runs after the link or data branch has set up the content.
        share.share2(listener);
    }


}
