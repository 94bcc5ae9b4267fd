/*
 * Contract that ImageLoader's static methods forward to. It covers setup from a global config
 * builder, clearing caches and views, pausing and resuming, loading and downloading, and cache
 * lookup.
 */
package com.quararen.imageloader;

import android.content.Context;
import android.view.View;

import com.quararen.imageloader.config.GlobalConfig;
import com.quararen.imageloader.config.SimpleConfig;

/**
 * description ： 图片加载统一接口，所有加载库都必须实现此接口
 */
public interface ILoader {
    void setPlaceholder(int resID);
    void init(Context context, GlobalConfig.Builder builder);
    void clear(View view);
    void clearMemory();
    void clearDiskCache();
    void pause();
    void resume();
    void load(SimpleConfig config);
    <T> void load(T mConfig);
    void download(DownloadImageService imageService);
    boolean isCached(String url);//url是否被缓存
    <T> void cancel(T config);
}
