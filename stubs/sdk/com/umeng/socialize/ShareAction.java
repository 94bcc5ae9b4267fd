// Stand-in for the UMeng share SDK (com.umeng.socialize, not served here): the members this app calls.
package com.umeng.socialize;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * One share to one platform. share() reports to the callback, on the main thread, what the platform's app
 * would answer: not installed, nothing to share, cancelled (the page left before it came back) or done.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMImage image;
    private UMWeb web;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final UMShareListener listener = callback;
        final SHARE_MEDIA media = platform;
        if (media == null) {
            UMShareAPI.deliver(() -> {
                if (listener != null) listener.onError(null, new IllegalArgumentException("share platform is null"));
            });
            return;
        }
        if (!UMShareAPI.get(activity).isInstall(activity, media)) {
            UMShareAPI.deliver(() -> {
                if (listener != null) listener.onError(media, new IllegalStateException(UMShareAPI.NOT_INSTALLED + media));
            });
            return;
        }
        boolean hasContent = image != null || !TextUtils.isEmpty(text) || (web != null && !TextUtils.isEmpty(web.toUrl()));
        if (!hasContent) {
            UMShareAPI.deliver(() -> {
                if (listener != null) listener.onError(media, new IllegalArgumentException("nothing to share"));
            });
            return;
        }
        if (listener != null) {
            listener.onStart(media);
        }
        // Here every share that reaches this point succeeds unless the activity is finishing.
        // UMeng instead opens the platform's app and reports what the user did there.
        UMShareAPI.deliver(() -> {
            if (listener == null) return;
            if (activity == null || activity.isFinishing()) {
                listener.onCancel(media);
            } else {
                listener.onResult(media);
            }
        });
    }
}
