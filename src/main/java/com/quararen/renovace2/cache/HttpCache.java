package com.quararen.renovace2.cache;

import android.text.TextUtils;

import java.io.File;

import okhttp3.Cache;

/**
 * OkHttp 磁盘缓存
 */
public class HttpCache {

    private static final long MAX_SIZE = 10 * 1024 * 1024;

    public static Cache createCache(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return new Cache(new File(path), MAX_SIZE);
    }
}
