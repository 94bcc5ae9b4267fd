/*
 * Describes one share: the target platform plus generic data, web-page fields (URL, title,
 * description, thumbnail), or content taken from extra, text or an image resource. Most setters
 * return this for chaining, but setText and setImageResId return nothing. UShare.share rejects an
 * entity whose platform is null and hands the rest to the backend, and getContent chooses one
 * payload by priority.
 */
package com.quararen.share;

import android.text.TextUtils;

public class UShareEntity {
    private Platform platform;
    private Object data;
    private String webTitle;
    private String webDescription;
    private String webpageUrl;
    /**
     * Stored only for the backend to read; this class never calls it.
     */
    private UShareInterceptor interceptor;
    private Object extra;
    private String title;
    private String text;
    private int imageResId;
    private Object webThumb;


    /**
     * A null platform is accepted here, but UShare.share rejects such an entity.
     */
    public UShareEntity(Platform platform) {
        this.platform = platform;
    }

    public UShareEntity(Platform platform, Object data) {
        this.platform = platform;
        this.data = data;
    }

    public UShareEntity(Platform platform, String webpageUrl, String webTitle, String webDescription) {
        this.platform = platform;
        this.webpageUrl = webpageUrl;
        this.webTitle = webTitle;
        this.webDescription = webDescription;
    }

    public Platform getPlatform() {
        return platform;
    }

    public Object getData() {
        return data;
    }

    public UShareEntity setData(Object data) {
        this.data = data;
        return this;
    }

    public String getWebTitle() {
        return webTitle;
    }

    public UShareEntity setWebTitle(String webTitle) {
        this.webTitle = webTitle;
        return this;
    }

    public String getWebDescription() {
        return webDescription;
    }

    public UShareEntity setWebDescription(String webDescription) {
        this.webDescription = webDescription;
        return this;
    }

    /**
     * Alias that writes the web description field.
     */
    public UShareEntity setDescription(String description) {
        return setWebDescription(description);
    }

    public Object getWebThumb() {
        return webThumb;
    }

    /**
     * webThumb is typed Object, and this setter stores the URL string in it; getWebThumb reads it
     * back.
     */
    public UShareEntity setImageUrl(String imageUrl) {
        this.webThumb = imageUrl;
        return this;
    }

    /**
     * Alias that writes webpageUrl, the same field used by the web-page constructor.
     */
    public UShareEntity setTargetUrl(String targetUrl) {
        return setWebpageUrl(targetUrl);
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public UShareEntity setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public Object getExtra() {
        return extra;
    }

    public UShareEntity setTitle(String title) {
        this.title = title;
        return this;
    }

    public UShareEntity setExtra(Object extra) {
        this.extra = extra;
        return this;
    }

    public UShareInterceptor getInterceptor() {
        return interceptor;
    }

    public UShareEntity setInterceptor(UShareInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    /**
     * 获取分享内容
     */
    public Object getContent() {
        // extra wins first, then non-empty text, then a non-zero resource id as a boxed Integer;
        // for example, text "hi" with an image id set returns "hi", and null comes back when none
        // is set.
        if (null != extra) {
            return extra;
        }
        if (!TextUtils.isEmpty(text)) {
            return text;
        }
        if (0 != imageResId) {
            return imageResId;
        }
        return null;
    }
}
