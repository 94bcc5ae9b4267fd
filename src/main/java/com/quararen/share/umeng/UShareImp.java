/*
 * Builds and sends one Umeng share to a platform fixed at construction, through a single
 * ShareAction that every method adds to. The content methods attach an image, a web link or text
 * to that action, and setInterceptor may install a hook. share2 then either hands the action to
 * the interceptor or registers a callback and starts the share, so content must be set before
 * share2 is called. The callback turns Umeng's SHARE_MEDIA values into the app's Platform values
 * for the listener.
 */
package com.quararen.share.umeng;

import android.app.Activity;
import android.graphics.Bitmap;

import com.quararen.share.Platform;
import com.quararen.share.UShareInterceptor;
import com.quararen.share.UShareListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

final class UShareImp {
    private Activity activity;
    private SHARE_MEDIA shareMedia;
    private ShareAction shareAction;
    private UShareInterceptor interceptor;
    /**
     * The ShareAction is created here, bound to the given activity and platform, and is reused by
     * every later call.
     */
    public UShareImp(Activity activity, SHARE_MEDIA shareMedia) {
        this.activity = activity;
        this.shareMedia = shareMedia;
        this.shareAction = new ShareAction(this.activity)
                .setPlatform(this.shareMedia);

    }

    /**
     * The same object serves as both the image and its thumbnail.
     */
    public void shareWithImage(Object imageObj) {
        shareWithThumb(imageObj, imageObj);
    }

    /**
     * If the image type is not one toUMImage accepts, nothing is attached and no error is raised;
     * an unconvertible thumb only means no thumbnail is set.
     */
    public void shareWithThumb(Object imageObj, Object thumbObj) {
        UMImage image = toUMImage(imageObj);
        UMImage thumb = toUMImage(thumbObj);
        if (image != null) {
            if (thumb != null) {
                image.setThumb(thumb);
            }
            shareAction.withMedia(image);
        }
    }

    public void shareWebLink(String url, String title, String description, Object thumbObj) {
        UMWeb web = new UMWeb(ensureHttpUrl(url));
        if (title != null) {
            web.setTitle(title);
        }
        if (description != null) {
            web.setDescription(description);
        }
        UMImage image = toUMImage(thumbObj);
        if (image != null) {
            web.setThumb(image);
        }
        shareAction.withMedia(web);
    }

    /**
     * Accepts a UMImage as is, or a String, Bitmap, Integer or File wrapped against the activity;
     * any other value, including null, gives null.
     */
    private UMImage toUMImage(Object value) {
        return value instanceof UMImage ? (UMImage) value :
                (value instanceof String ? new UMImage(activity, (String) value) :
                        (value instanceof Bitmap ? new UMImage(activity, (Bitmap) value) :
                                (value instanceof Integer ? new UMImage(activity, (Integer) value) :
                                        (value instanceof File ? new UMImage(activity, (File) value) : null))));
    }

    /**
     * Null and URLs already starting with "http" pass through unchanged.
     */
    private String ensureHttpUrl(String url) {
        return url != null && (!url.startsWith("http") && !url.startsWith("https")) ? "http://" + url : url;
    }

    public UShareImp setText(String text) {
        shareAction.withText(text);
        return this;
    }


    public UShareImp setInterceptor(UShareInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /**
     * If the interceptor returns true, the share is not started and the listener gets no
     * callbacks.
     */
    public void share2(final UShareListener listener) {
        if (interceptor != null && interceptor.intercept(shareAction)) {
            return;
        }
        // Each callback forwards only when a listener was given.
        shareAction.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                if (listener != null) {
                    listener.onStart(toPlatform(share_media));
                }
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                if (listener != null) {
                    listener.onComplete(toPlatform(share_media));
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                if (listener != null) {
                    listener.onError(toPlatform(share_media), throwable);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                if (listener != null) {
                    listener.onCancel(toPlatform(share_media));
                }
            }
        }).share();
    }

    /**
     * Media outside the eight mapped cases throw IllegalArgumentException; a null value fails in
     * the switch itself with NullPointerException.
     */
    private Platform toPlatform(SHARE_MEDIA shareMedia) {
        switch (shareMedia) {
            case WEIXIN:
                return Platform.Wechat;
            case WEIXIN_CIRCLE:
                return Platform.Wechat_Circle;
            case QQ:
                return Platform.QQ;
            case QZONE:
                return Platform.QZONE;
            case SINA:
                return Platform.Sina;
            case LINE:
                return Platform.Line;
            case TWITTER:
                return Platform.Twitter;
            case FACEBOOK:
                return Platform.Facebook;
        }
        throw new IllegalArgumentException("not support platform:" + shareMedia);
    }
}
