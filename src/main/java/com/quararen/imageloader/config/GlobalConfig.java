/*
 * Holds the library's process-wide settings in static fields and starts the loader. init stores
 * the context, reads the screen size once and copies the Builder's values. Only then does it call
 * the loader's init, which reads memoryThreshold back through hasAvailableMemory. getLoader lazily
 * creates one GlideLoader that every caller shares. getTargetWidth, getTargetHeight and the
 * loader's fallbacks use the static context, so init must run before them.
 */
package com.quararen.imageloader.config;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.view.WindowManager;

import com.quararen.imageloader.ILoader;

/**
 * 全局配置类
 */
public class GlobalConfig {

    /**
     * Set by init and used by GlideLoader whenever no target or view supplies a context.
     */
    public static Context context;

    private static ILoader loader;
    /**
     * Prefix that GlideLoader.resolveUrl adds to relative url and filePath values; init never
     * assigns it.
     */
    public static String baseUrl;
    private static int screenWidth;
    private static int screenHeight;
    public static int diskCacheSizeMb;
    public static int memoryCacheSizeMb;
    /**
     * The byte limit that hasAvailableMemory compares against. This 1,073,741,824 default holds
     * only until init replaces it with the Builder's value.
     */
    public static long memoryThreshold = 1024 * 1024 * 1024;
    public static MemoryCategory memoryCategory;
    public static boolean useExternalCache;
    public static boolean debug;

    GlobalConfig(Context context) {
    }

    public static void init(Context c, Builder builder) {
        context = c;
        // Screen size is read once here; a later rotation does not update screenWidth or
        // screenHeight.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        diskCacheSizeMb = builder.diskCacheSizeMb;
        memoryCacheSizeMb = builder.memoryCacheSizeMb;
        memoryCategory = builder.memoryCategory;
        memoryThreshold = builder.memoryThreshold;
        useExternalCache = builder.useExternalCache;
        debug = builder.debug;
        // Called after every static is assigned, because GlideLoader.init reads memoryThreshold
        // through hasAvailableMemory.
        getLoader().init(c,builder);
    }

    /**
     * Defaults are a 250 MB disk cache, a 100 MB memory cache, the external cache and the NORMAL
     * category, with a memoryThreshold of 1000.
     */
    public static class Builder {
        public int diskCacheSizeMb = 250;
        public int memoryCacheSizeMb = 100;
        public long memoryThreshold = 1000L;
        public boolean debug = false;
        public MemoryCategory memoryCategory = MemoryCategory.NORMAL;
        public boolean useExternalCache = true;

        public Builder setDiskCacheSizeMb(int diskCacheSizeMb) {
            this.diskCacheSizeMb = diskCacheSizeMb;
            return this;
        }

        public Builder setMemoryCacheSizeMb(int memoryCacheSizeMb) {
            this.memoryCacheSizeMb = memoryCacheSizeMb;
            return this;
        }

        public Builder setMemoryThreshold(long memoryThreshold) {
            this.memoryThreshold = memoryThreshold;
            return this;
        }

        public Builder setMemoryCategory(MemoryCategory memoryCategory) {
            this.memoryCategory = memoryCategory;
            return this;
        }

        public Builder setUseExternalCache(boolean useExternalCache) {
            this.useExternalCache = useExternalCache;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }
    }

    /**
     * The first call creates the GlideLoader, and every later call returns that same instance.
     */
    public static ILoader getLoader() {
        if (loader == null) {
            loader = new GlideLoader();
        }
        return loader;
    }

    public static boolean hasAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

        am.getMemoryInfo(memoryInfo);

        // availMem is in bytes, so with the Builder default of 1000 the check passes whenever more
        // than 1000 bytes are free.
        return memoryInfo.availMem > memoryThreshold;
    }

    /**
     * Returns the smaller captured dimension in landscape and the larger in portrait. Width 1080
     * and height 1920 give 1080 in landscape and 1920 in portrait; any other orientation returns
     * screenHeight.
     */
    static int getTargetWidth() {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return screenHeight < screenWidth ? screenHeight : screenWidth;
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return screenHeight > screenWidth ? screenHeight : screenWidth;
        } else {
            return screenHeight;
        }
    }

    /**
     * Mirrors getTargetWidth: the larger dimension in landscape, the smaller in portrait, and
     * screenWidth otherwise. With 1080x1920 that gives 1920 in landscape and 1080 in portrait.
     */
    static int getTargetHeight() {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return screenHeight > screenWidth ? screenHeight : screenWidth;
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return screenHeight < screenWidth ? screenHeight : screenWidth;
        } else {
            return screenWidth;
        }
    }
}
