/*
 * Static entry point for JSON conversion: every call forwards to one shared JsonUtilWrapper, and
 * setProcessor swaps that wrapper's processor for all later calls. Parsing returns null for null
 * or empty text without calling the processor.
 */
package com.quararen.json;

import android.text.TextUtils;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtil {

    private static JsonUtilWrapper wrapper = new JsonUtilWrapper();

    /**
     * Private so the class is used only through its static methods.
     */
    private JsonUtil() {
    }

    public static void setProcessor(IJsonProcessor processor) {
        wrapper.setProcessor(processor);
    }

    /**
     * 反序列化
     */
    public static <M> M fromJson(String responseJson, Class<M> cls) {
        // TextUtils.isEmpty counts both null and "" as empty, so neither reaches the wrapper.
        if (!TextUtils.isEmpty(responseJson)) {
            return wrapper.fromJson(responseJson, cls);
        } else {
            return null;
        }
    }

    /**
     * 获取反序列化 json 字符串
     */
    public static <M> M fromJson(String responseJson, Type token) {
        if (!TextUtils.isEmpty(responseJson)) {
            return wrapper.fromJson(responseJson, token);
        } else {
            return null;
        }
    }

    /**
     * 序列化
     */
    public static <M> String toJson(M model) {
        return wrapper.toJson(model);
    }

    /**
     * 数组序列化
     */
    public static <M> String toJson(List<M> list) {
        return wrapper.toJson(list);
    }
}
