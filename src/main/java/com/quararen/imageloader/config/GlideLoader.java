/*
 * Adapts the image loader interface onto Glide. init builds Glide's single instance from the
 * global settings (disk cache, memory cache, bitmap pool, default options, memory category), and
 * loads made before it would run on Glide's default instance instead. Each load turns a
 * SimpleConfig into one RequestOptions through applyOptions and its helpers, picks the image
 * source in loadSource, then hands the result to a bitmap callback target or an ImageView. The
 * remaining methods pause, resume, clear or trim Glide's requests and caches, mostly through the
 * context kept in GlobalConfig.
 */
package com.quararen.imageloader.config;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quararen.imageloader.DownloadImageService;
import com.quararen.imageloader.ILoader;

class GlideLoader implements ILoader {

    @Override
    public void init(Context context, GlobalConfig.Builder builder) {
        // Sizes arrive in megabytes and are converted to bytes with int arithmetic, so values of
        // 2048 MB or more overflow; for example 100 MB becomes 104857600 bytes.
        GlideBuilder glideBuilder = new GlideBuilder();
        if (builder.useExternalCache) {
            glideBuilder.setDiskCache(new ExternalCacheDiskCacheFactory(context, builder.diskCacheSizeMb * 1024 * 1024));
        } else {
            glideBuilder.setDiskCache(new InternalCacheDiskCacheFactory(context, builder.diskCacheSizeMb * 1024 * 1024));
        }
        // The bitmap pool gets a tenth of the memory cache size: 20 MB gives a 20971520-byte cache
        // and a 2097152-byte pool.
        glideBuilder.setMemoryCache(new LruResourceCache(builder.memoryCacheSizeMb * 1024 * 1024)).setBitmapPool(
                new LruBitmapPool(builder.memoryCacheSizeMb * 1024 * 1024 / 10));
        // Devices reported as low on memory decode to RGB_565, which uses two bytes per pixel
        // instead of four.
        boolean hasMemory = GlobalConfig.hasAvailableMemory(context);
        glideBuilder.setDefaultRequestOptions(new RequestOptions().format(hasMemory ? DecodeFormat.PREFER_ARGB_8888 : DecodeFormat.PREFER_RGB_565));
        glideBuilder.setDefaultRequestOptions(new RequestOptions().dontAnimate());
        // Glide.init must come before Glide.get below so that the instance it returns is the one
        // built from these settings.
        Glide.init(context, glideBuilder);
        com.bumptech.glide.MemoryCategory category;
        // Maps the library's own memory category onto Glide's; any other value falls back to
        // NORMAL.
        switch (builder.memoryCategory) {
            case LOW:
                category = com.bumptech.glide.MemoryCategory.LOW;
                break;
            case NORMAL:
                category = com.bumptech.glide.MemoryCategory.NORMAL;
                break;
            case HIGH:
                category = com.bumptech.glide.MemoryCategory.HIGH;
                break;
            default:
                category = com.bumptech.glide.MemoryCategory.NORMAL;
                break;

        }
        Glide.get(context).setMemoryCategory(category);
    }

    @Override
    public void load(SimpleConfig config) {
        RequestManager requestManager = Glide.with(config.getContext());
        RequestOptions requestOptions = new RequestOptions();
        applyOptions(config, requestOptions);
        // Bitmap-target mode delivers a decoded Bitmap to the config's listener instead of drawing
        // into a view.
        if (config.isLoadAsTarget()) {
            SimpleTarget<Bitmap> target;
            // Both dimensions must be positive to request a fixed size; otherwise the target uses
            // Glide's default size.
            if (config.getTargetWidth() > 0 && config.getTargetHeight() > 0) {
                target = new SimpleTarget<Bitmap>(config.getTargetWidth(), config.getTargetHeight()) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Only success is forwarded, so the listener is never called when a load
                        // fails, and it must be non-null when a bitmap arrives.
                        config.getListener().onSuccess(resource);
                    }
                };
            } else {
                target = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        config.getListener().onSuccess(resource);
                    }
                };
            }

            loadSource(config, requestManager.asBitmap()).apply(requestOptions).into(target);
        } else {
            RequestBuilder requestBuilder;
            if (config.isGifEnabled()) {
                requestBuilder = loadSource(config, requestManager.asGif());
            } else {
                requestBuilder = loadSource(config, requestManager.asDrawable());
            }
            // A nonzero multiplier such as 0.25 first shows a copy loaded at a quarter of the
            // target size while the full image loads.
            if (config.getThumbnailMultiplier() != 0) {
                requestBuilder.thumbnail(config.getThumbnailMultiplier());
            }
            // Only ImageView targets start a request; any other view leaves the built request
            // unused.
            if (config.getTargetView() instanceof ImageView) {
                requestBuilder.apply(requestOptions).into((ImageView) config.getTargetView());
            }
        }
    }

    /**
     * Fills the options in a fixed order, so a later step can replace what an earlier one set for
     * the same setting.
     */
    private void applyOptions(SimpleConfig config, RequestOptions requestOptions) {
        // 磁盘缓存策略
        applyDiskCacheStrategy(config, requestOptions);
        // 加载中占位图
        requestOptions.placeholder(config.getLoadingRes());
        // 错误占位图
        requestOptions.error(config.getErrorRes());
        // 异常占位图
        requestOptions.fallback(config.getFallbackRes());
        // 缩放模式
        switch (config.getScaleMode()) {
            case FIT_CENTER:
                requestOptions.fitCenter();
                break;

            case CENTER_INSIDE:
                requestOptions.centerInside();
                break;
            default:
                requestOptions.centerCrop();
                break;
        }
        // 宽高
        if (config.getFitWidth() > 0 && config.getFitHeight() > 0) {
            // Applied only when both width and height are positive, for example 200 by 100; a zero
            // in either keeps Glide's own sizing.
            requestOptions.override(config.getFitWidth(), config.getFitHeight());
        }
        //压缩格式
        applyCompressFormat(config, requestOptions);
        // 解码方式
        applyDecodeFormat(config, requestOptions);
        // 显示方式
        applyScaleMode(config, requestOptions);
        // 载入后图片变换
        applyTransformation(config, requestOptions);
        //加载优先级
        applyPriority(config, requestOptions);

        // The caller's listener runs last, so whatever it changes takes precedence over everything
        // set above.
        SimpleConfig.OptionsApplyListener listener = config.getOptionsListener();
        if (listener != null) {
            listener.apply(requestOptions);
        }
    }

    /**
     * Unrecognised strategies fall back to ALL, which caches both the source data and the decoded
     * resource on disk.
     */
    private void applyDiskCacheStrategy(SimpleConfig config, RequestOptions requestOptions) {
        switch (config.getDiskCacheStrategy()) {
            case NONE:
                requestOptions.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
                break;
            case RESOURCE:
                requestOptions.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);
                break;
            case DATA:
                requestOptions.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA);
                break;
            case AUTOMATIC:
                requestOptions.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC);
                break;
            default:
                requestOptions.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                break;
        }
    }

    private void applyCompressFormat(SimpleConfig config, RequestOptions requestOptions) {
        requestOptions.encodeFormat(config.getCompressFormat());
    }

    /**
     * ARGB_4444 has no Glide counterpart and is decoded as RGB_565; unknown configs use Glide's
     * default format.
     */
    private void applyDecodeFormat(SimpleConfig config, RequestOptions requestOptions) {
        switch (config.getBitmapConfig()) {
            case ARGB_8888:
                requestOptions.format(DecodeFormat.PREFER_ARGB_8888);
                break;
            case RGB_565:
            case ARGB_4444:
                requestOptions.format(DecodeFormat.PREFER_RGB_565);
                break;
            default:
                requestOptions.format(DecodeFormat.DEFAULT);
                break;
        }

    }

    private void applyScaleMode(SimpleConfig config, RequestOptions requestOptions) {
        switch (config.getShowStrategy()) {
            case CENTER_CROP:
                requestOptions.centerCrop();
                break;
            case CENTER_INSIDE:
                requestOptions.centerInside();
                break;
            case FIT_CENTER:
                requestOptions.fitCenter();
                break;
            case CIRCLE_CROP:
                requestOptions.circleCrop();
                break;
            default:
                requestOptions.centerCrop();
                break;
        }

    }

    private void applyTransformation(SimpleConfig config, RequestOptions requestOptions) {
        if (config.getTransformation() != null) {
            requestOptions.transform(config.getTransformation());
        }
    }

    /**
     * Any unrecognised priority value is treated as IMMEDIATE, the highest level.
     */
    private void applyPriority(SimpleConfig config, RequestOptions requestOptions) {
        switch (config.getPriority()) {
            case PriorityMode.LOW:
                requestOptions.priority(Priority.LOW);
                break;
            case PriorityMode.NORMAL:
                requestOptions.priority(Priority.NORMAL);
                break;
            case PriorityMode.HIGH:
                requestOptions.priority(Priority.HIGH);
                break;
            case PriorityMode.IMMEDIATE:
                requestOptions.priority(Priority.IMMEDIATE);
                break;
            default:
                requestOptions.priority(Priority.IMMEDIATE);
                break;
        }
    }

    /**
     * Sources are checked in a fixed order (url, file path, content uri, positive resource id,
     * File, assets path, raw path), and the first one that is set wins.
     */
    @Nullable
    private RequestBuilder loadSource(SimpleConfig config, RequestBuilder requestBuilder) {
        if (!TextUtils.isEmpty(config.getUrl())) {
            Log.e("TAG", "getUrl : " + config.getUrl());
            // Relative urls are prefixed with the configured base url before loading.
            return requestBuilder.load(resolveUrl(config.getUrl()));

        } else if (!TextUtils.isEmpty(config.getFilePath())) {
            Log.e("TAG", "getFilePath : " + config.getFilePath());

            return requestBuilder.load(config.getFilePath());
        } else if (!TextUtils.isEmpty(config.getContentUri())) {
            Log.e("TAG", "getContentProvider : " + config.getContentUri());

            return requestBuilder.load(Uri.parse(config.getContentUri()));
        } else if (config.getResId() > 0) {
            Log.e("TAG", "getResId : " + config.getResId());

            return requestBuilder.load(Integer.valueOf(config.getResId()));
        } else if (config.getFile() != null) {
            Log.e("TAG", "getFile : " + config.getFile());

            return requestBuilder.load(config.getFile());
        } else if (!TextUtils.isEmpty(config.getAssetsPath())) {
            Log.e("TAG", "getAssertspath : " + config.getAssetsPath());
            return requestBuilder.load(config.getAssetsPath());
        } else if (!TextUtils.isEmpty(config.getRawPath())) {
            Log.e("TAG", "getRawPath : " + config.getRawPath());
            return requestBuilder.load(config.getRawPath());
        } else {
            // When no source is set, the url (null or empty) is passed as is, without resolveUrl.
            return requestBuilder.load(config.getUrl());
        }
    }

    @Override
    public boolean isCached(String url) {
        return false;
    }

    @Override
    public void clearMemory() {
        Glide.get(GlobalConfig.context).clearMemory();
    }

    @Override
    public void clearDiskCache() {
        Glide.get(GlobalConfig.context).clearDiskCache();
    }

    /**
     * Resumes paused requests for the target's lifecycle scope, chosen by its runtime type;
     * anything unmatched resumes the requests of the global context.
     */
    @Override
    public <T> void load(T target) {
        if (target instanceof Activity) {
            Glide.with((Activity) target).resumeRequests();
        } else if (target instanceof FragmentActivity) {
            Glide.with((FragmentActivity) target).resumeRequests();
        } else if (target instanceof Fragment) {
            Glide.with((Fragment) target).resumeRequests();
        } else if (target instanceof androidx.fragment.app.Fragment) {
            Glide.with((androidx.fragment.app.Fragment) target).resumeRequests();
        } else if (target instanceof View) {
            Glide.with((View) target).resumeRequests();
        } else {
            Glide.with(GlobalConfig.context).resumeRequests();
        }
    }

    /**
     * Pauses requests in the target's lifecycle scope, matched in the same order as the resume
     * method above; anything unmatched pauses the global context.
     */
    @Override
    public <T> void cancel(T target) {
        if (target instanceof Activity) {
            Glide.with((Activity) target).pauseRequests();
        } else if (target instanceof FragmentActivity) {
            Glide.with((FragmentActivity) target).pauseRequests();
        } else if (target instanceof Fragment) {
            Glide.with((Fragment) target).pauseRequests();
        } else if (target instanceof androidx.fragment.app.Fragment) {
            Glide.with((androidx.fragment.app.Fragment) target).pauseRequests();
        } else if (target instanceof View) {
            Glide.with((View) target).pauseRequests();
        } else {
            Glide.with(GlobalConfig.context).pauseRequests();
        }
    }

    /**
     * The recursive variant also pauses requests of child fragments under the global context.
     */
    @Override
    public void pause() {
        Glide.with(GlobalConfig.context).pauseRequestsRecursive();
    }

    @Override
    public void clear(View view) {
        Glide.with(view.getContext()).clear(view);
    }

    @Override
    public void resume() {
        Glide.with(GlobalConfig.context).resumeRequestsRecursive();
    }

    /**
     * The level is passed straight to Glide's onTrimMemory, which drops cached images according to
     * how high the level is.
     */
    @Override
    public void setPlaceholder(int level) {
        Glide.get(GlobalConfig.context).onTrimMemory(level);
    }

    @Override
    public void download(DownloadImageService service) {
        // Each call starts a new plain thread to run the service, with no pooling or limit on how
        // many run at once.
        new Thread(service).start();
    }

    private static String resolveUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // The scheme may appear anywhere in the string, so a relative path that merely contains
        // "http:" also skips the prefix.
        boolean hasHost = url.contains("http:") || url.contains("https:");
        if (!hasHost && !TextUtils.isEmpty(GlobalConfig.baseUrl)) {
            url = GlobalConfig.baseUrl + url;
        }
        return url;
    }
}
