/*
 * Static facade for image loading. The init overloads pass a GlobalConfig.Builder to
 * GlobalConfig.init, and the with overloads each start a SimpleConfig.ConfigBuilder from a
 * Context. The other methods look up GlobalConfig.getLoader() on every call and forward to that
 * ILoader.
 */
package com.quararen.imageloader;

import android.app.Fragment;
import android.content.Context;
import android.view.View;

import com.quararen.imageloader.config.GlobalConfig;
import com.quararen.imageloader.config.SimpleConfig;

/**
 * description ： 图片加载--管理类
 */
public class ImageLoader {

    /**
     * Disk cache size in MB used by init(Context); since it is public and mutable, changing it
     * before that call changes the size that gets built.
     */
    public static int defaultSize = 250;

    public static void init(Context context) {
        // The application context, not the caller's, goes into the global config so it holds no
        // Activity.
        init(context.getApplicationContext(),
                new GlobalConfig.Builder()
                        .setDiskCacheSizeMb(defaultSize)
                        .setMemoryCacheSizeMb(100)
                        .setMemoryThreshold(1024L)
        );
    }

    public static void init(Context context, GlobalConfig.Builder builder) {
        GlobalConfig.init(context, builder);
    }

    public static ILoader getLoader() {
        return GlobalConfig.getLoader();
    }

    public static SimpleConfig.ConfigBuilder with(Context context) {
        return new SimpleConfig.ConfigBuilder(context);
    }

    public static SimpleConfig.ConfigBuilder with(Fragment fragment){
        // getActivity() returns null while the fragment is detached, so both fragment overloads
        // should be called only when attached.
        return new SimpleConfig.ConfigBuilder(fragment.getActivity());
    }

    public static SimpleConfig.ConfigBuilder with(androidx.fragment.app.Fragment fragment){
        return new SimpleConfig.ConfigBuilder(fragment.getActivity());
    }

    public static SimpleConfig.ConfigBuilder with(View view){
        return new SimpleConfig.ConfigBuilder(view.getContext());
    }

    public static void setPlaceholder(int resID){
        getLoader().setPlaceholder(resID);
    }


    public static void clearMemory() {
        getLoader().clearMemory();
    }

    public static void clearDiskCache() {
        getLoader().clearDiskCache();
    }

    /**
     * T is not checked here; the loader implementation decides which config types work.
     */
    public static <T>void load(T mConfig) {
        getLoader().load(mConfig);
    }

    public static <T>void cancel(T mConfig) {
        getLoader().cancel(mConfig);
    }

    public static void clear(View view){
        getLoader().clear(view);
    }

    public static void pause(){
        getLoader().pause();
    }

    public static void resume(){
        getLoader().resume();
    }

    public static void download(DownloadImageService imageService) {
        getLoader().download(imageService);
    }
}
