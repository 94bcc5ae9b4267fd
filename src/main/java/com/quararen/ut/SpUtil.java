package com.quararen.ut;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences 的封装，按文件名缓存实例。
 */
public class SpUtil {

    private static final Map<String, SpUtil> instances = new HashMap<>();

    private final SharedPreferences sp;

    private SpUtil(String name) {
        sp = AppCache.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance(String name) {
        synchronized (instances) {
            SpUtil spUtil = instances.get(name);
            if (spUtil == null) {
                spUtil = new SpUtil(name);
                instances.put(name, spUtil);
            }
            return spUtil;
        }
    }

    public static SpUtil get(String name) {
        return getInstance(name);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * @return 存储集合的副本（SharedPreferences 返回的集合不可修改），无数据时为 null
     */
    public Set<String> getStringSet(String key) {
        Set<String> set = sp.getStringSet(key, null);
        return set == null ? null : new HashSet<>(set);
    }

    public void putStringSet(String key, Set<String> values) {
        sp.edit().putStringSet(key, values == null ? null : new HashSet<>(values)).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
