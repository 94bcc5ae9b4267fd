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
        GlideBuilder glideBuilder = new GlideBuilder();
        if (builder.useExternalCache) {
            glideBuilder.a(new ExternalCacheDiskCacheFactory(context, builder.diskCacheSizeMb * 1024 * 1024));
        } else {
            glideBuilder.a(new InternalCacheDiskCacheFactory(context, builder.diskCacheSizeMb * 1024 * 1024));
        }
        glideBuilder.a(new LruResourceCache(builder.memoryCacheSizeMb * 1024 * 1024)).a(
                new LruBitmapPool(builder.memoryCacheSizeMb * 1024 * 1024 / 10));
        boolean hasMemory = GlobalConfig.hasAvailableMemory(context);
        glideBuilder.a(new RequestOptions().b(hasMemory ? DecodeFormat.PREFER_ARGB_8888 : DecodeFormat.PREFER_RGB_565));
        glideBuilder.a(new RequestOptions().k());
        Glide.a(context, glideBuilder);
        com.bumptech.glide.MemoryCategory category;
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
        Glide.b(context).a(category);
    }

    @Override
    public void load(SimpleConfig config) {
        RequestManager requestManager = Glide.c(config.getContext());
        RequestOptions requestOptions = new RequestOptions();
        applyOptions(config, requestOptions);
        if (config.isLoadAsTarget()) {
            SimpleTarget<Bitmap> target;
            if (config.getTargetWidth() > 0 && config.getTargetHeight() > 0) {
                target = new SimpleTarget<Bitmap>(config.getTargetWidth(), config.getTargetHeight()) {
                    @Override
                    public void a(Bitmap resource, Transition<? super Bitmap> transition) {
                        config.getListener().onSuccess(resource);
                    }
                };
            } else {
                target = new SimpleTarget<Bitmap>() {
                    @Override
                    public void a(Bitmap resource, Transition<? super Bitmap> transition) {
                        config.getListener().onSuccess(resource);
                    }
                };
            }

            loadSource(config, requestManager.j()).a(requestOptions).a(target);
        } else {
            RequestBuilder requestBuilder;
            if (config.isGifEnabled()) {
                requestBuilder = loadSource(config, requestManager.k());
            } else {
                requestBuilder = loadSource(config, requestManager.l());
            }
            if (config.getThumbnailMultiplier() != 0) {
                requestBuilder.a(config.getThumbnailMultiplier());
            }
            if (config.getTargetView() instanceof ImageView) {
                requestBuilder.a(requestOptions).a((ImageView) config.getTargetView());
            }
        }
    }

    private void applyOptions(SimpleConfig config, RequestOptions requestOptions) {
        // 磁盘缓存策略
        applyDiskCacheStrategy(config, requestOptions);
        // 加载中占位图
        requestOptions.f(config.getLoadingRes());
        // 错误占位图
        requestOptions.g(config.getErrorRes());
        // 异常占位图
        requestOptions.h(config.getFallbackRes());
        // 缩放模式
        switch (config.getScaleMode()) {
            case FIT_CENTER:
                requestOptions.o();
                break;

            case CENTER_INSIDE:
                requestOptions.q();
                break;
            default:
                requestOptions.m();
                break;
        }
        // 宽高
        if (config.getFitWidth() > 0 && config.getFitHeight() > 0) {
            requestOptions.b(config.getFitWidth(), config.getFitHeight());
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

        SimpleConfig.OptionsApplyListener listener = config.getOptionsListener();
        if (listener != null) {
            listener.apply(requestOptions);
        }
    }

    private void applyDiskCacheStrategy(SimpleConfig config, RequestOptions requestOptions) {
        switch (config.getDiskCacheStrategy()) {
            case NONE:
                requestOptions.b(com.bumptech.glide.load.engine.DiskCacheStrategy.b);
                break;
            case RESOURCE:
                requestOptions.b(com.bumptech.glide.load.engine.DiskCacheStrategy.d);
                break;
            case DATA:
                requestOptions.b(com.bumptech.glide.load.engine.DiskCacheStrategy.c);
                break;
            case AUTOMATIC:
                requestOptions.b(com.bumptech.glide.load.engine.DiskCacheStrategy.e);
                break;
            default:
                requestOptions.b(com.bumptech.glide.load.engine.DiskCacheStrategy.a);
                break;
        }
    }

    private void applyCompressFormat(SimpleConfig config, RequestOptions requestOptions) {
        requestOptions.b(config.getCompressFormat());
    }

    private void applyDecodeFormat(SimpleConfig config, RequestOptions requestOptions) {
        switch (config.getBitmapConfig()) {
            case ARGB_8888:
                requestOptions.b(DecodeFormat.PREFER_ARGB_8888);
                break;
            case RGB_565:
            case ARGB_4444:
                requestOptions.b(DecodeFormat.PREFER_RGB_565);
                break;
            default:
                requestOptions.b(DecodeFormat.d);
                break;
        }

    }

    private void applyScaleMode(SimpleConfig config, RequestOptions requestOptions) {
        switch (config.getShowStrategy()) {
            case CENTER_CROP:
                requestOptions.m();
                break;
            case CENTER_INSIDE:
                requestOptions.q();
                break;
            case FIT_CENTER:
                requestOptions.o();
                break;
            case CIRCLE_CROP:
                requestOptions.s();
                break;
            default:
                requestOptions.m();
                break;
        }

    }

    private void applyTransformation(SimpleConfig config, RequestOptions requestOptions) {
        if (config.getTransformation() != null) {
            requestOptions.b(config.getTransformation());
        }
    }

    private void applyPriority(SimpleConfig config, RequestOptions requestOptions) {
        switch (config.getPriority()) {
            case PriorityMode.LOW:
                requestOptions.b(Priority.LOW);
                break;
            case PriorityMode.NORMAL:
                requestOptions.b(Priority.NORMAL);
                break;
            case PriorityMode.HIGH:
                requestOptions.b(Priority.HIGH);
                break;
            case PriorityMode.IMMEDIATE:
                requestOptions.b(Priority.IMMEDIATE);
                break;
            default:
                requestOptions.b(Priority.IMMEDIATE);
                break;
        }
    }

    @Nullable
    private RequestBuilder loadSource(SimpleConfig config, RequestBuilder requestBuilder) {
        if (!TextUtils.isEmpty(config.getUrl())) {
            Log.e("TAG", "getUrl : " + config.getUrl());
            return requestBuilder.b(resolveUrl(config.getUrl()));

        } else if (!TextUtils.isEmpty(config.getFilePath())) {
            Log.e("TAG", "getFilePath : " + config.getFilePath());

            return requestBuilder.b(resolveUrl(config.getFilePath()));
        } else if (!TextUtils.isEmpty(config.getContentUri())) {
            Log.e("TAG", "getContentProvider : " + config.getContentUri());

            return requestBuilder.b(Uri.parse(config.getContentUri()));
        } else if (config.getResId() > 0) {
            Log.e("TAG", "getResId : " + config.getResId());

            return requestBuilder.b(Integer.valueOf(config.getResId()));
        } else if (config.getFile() != null) {
            Log.e("TAG", "getFile : " + config.getFile());

            return requestBuilder.b(config.getFile());
        } else if (!TextUtils.isEmpty(config.getAssetsPath())) {
            Log.e("TAG", "getAssertspath : " + config.getAssetsPath());
            return requestBuilder.b(config.getAssetsPath());
        } else if (!TextUtils.isEmpty(config.getRawPath())) {
            Log.e("TAG", "getRawPath : " + config.getRawPath());
            return requestBuilder.b(config.getRawPath());
        } else {
            return requestBuilder.b(config.getUrl());
        }
    }

    @Override
    public boolean isCached(String url) {
        return false;
    }

    @Override
    public void clearMemory() {
        Glide.c(GlobalConfig.context).d();
    }

    @Override
    public void clearDiskCache() {
        Glide.c(GlobalConfig.context).f();
    }

    @Override
    public <T> void resumeRequests(T target) {
        if (target instanceof Activity) {
            Glide.a((Activity) target).e();
        } else if (target instanceof FragmentActivity) {
            Glide.a((FragmentActivity) target).e();
        } else if (target instanceof Fragment) {
            Glide.a((Fragment) target).e();
        } else if (target instanceof androidx.fragment.app.Fragment) {
            Glide.a((androidx.fragment.app.Fragment) target).e();
        } else if (target instanceof View) {
            Glide.a((View) target).e();
        } else {
            Glide.c(GlobalConfig.context).e();
        }
    }

    @Override
    public <T> void cancel(T target) {
        if (target instanceof Activity) {
            Glide.a((Activity) target).b();
        } else if (target instanceof FragmentActivity) {
            Glide.a((FragmentActivity) target).b();
        } else if (target instanceof Fragment) {
            Glide.a((Fragment) target).b();
        } else if (target instanceof androidx.fragment.app.Fragment) {
            Glide.a((androidx.fragment.app.Fragment) target).b();
        } else if (target instanceof View) {
            Glide.a((View) target).b();
        } else {
            Glide.c(GlobalConfig.context).b();
        }
    }

    @Override
    public void pause() {
        Glide.b(GlobalConfig.context).h();
    }

    @Override
    public void clear(View view) {
        Glide.c(view.getContext()).a(view);
    }

    @Override
    public void resume() {
        Glide.b(GlobalConfig.context).g();
    }

    @Override
    public void setPlaceholder(int level) {
        Glide.b(GlobalConfig.context).onTrimMemory(level);
    }

    @Override
    public void download(DownloadImageService service) {
        new Thread(service).start();
    }

    private static String resolveUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        boolean hasHost = url.contains("http:") || url.contains("https:");
        if (!hasHost && !TextUtils.isEmpty(GlobalConfig.baseUrl)) {
            url = GlobalConfig.baseUrl + url;
        }
        return url;
    }
}
