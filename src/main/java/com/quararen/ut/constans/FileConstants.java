package com.quararen.ut.constans;

import android.content.Context;

import java.io.File;

/**
 * 应用使用的文件目录（以 "/" 结尾），在 Application 中调用 {@link #init(Context)} 后可用。
 */
public class FileConstants {

    /** 缓存根目录 */
    public static String CACHE_PATH;
    /** 普通缓存 */
    public static String CACHE_DIR;
    /** 临时缓存 */
    public static String CACHE_TEMP_DIR;
    /** 数据缓存 */
    public static String CACHE_DATA_DIR;
    /** 网络请求缓存 */
    public static String HTTP_CACHE_DIR;
    /** 日志 */
    public static String LOG_DIR;
    /** 下载 */
    public static String DOWNLOAD_DIR;
    /** 临时文件（拍照等） */
    public static String TEMP_DIR;
    /** 图片 */
    public static String KEY_PICTURE_PATH;

    private FileConstants() {
    }

    public static void init(Context context) {
        File files = context.getExternalFilesDir(null);
        if (files == null) {
            files = context.getFilesDir();
        }
        File cache = context.getExternalCacheDir();
        if (cache == null) {
            cache = context.getCacheDir();
        }
        String root = files.getAbsolutePath() + File.separator;
        CACHE_PATH = cache.getAbsolutePath() + File.separator;
        CACHE_DIR = CACHE_PATH + "cache" + File.separator;
        CACHE_TEMP_DIR = CACHE_PATH + "temp" + File.separator;
        CACHE_DATA_DIR = CACHE_PATH + "data" + File.separator;
        HTTP_CACHE_DIR = CACHE_PATH + "http" + File.separator;
        LOG_DIR = root + "log" + File.separator;
        DOWNLOAD_DIR = root + "download" + File.separator;
        TEMP_DIR = root + "temp" + File.separator;
        KEY_PICTURE_PATH = root + "picture" + File.separator;

        String[] dirs = {CACHE_DIR, CACHE_TEMP_DIR, CACHE_DATA_DIR, HTTP_CACHE_DIR, LOG_DIR,
                DOWNLOAD_DIR, TEMP_DIR, KEY_PICTURE_PATH};
        for (String dir : dirs) {
            new File(dir).mkdirs();
        }
    }
}
