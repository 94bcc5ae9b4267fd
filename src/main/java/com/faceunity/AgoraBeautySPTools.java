package com.faceunity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.faceunity.bean.BeautyParamsBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 美颜参数的保存: 四种风格(SIMPLE/FRESH/GODDESS/NET_STAR)各自的参数与当前风格
 */
public class AgoraBeautySPTools {
    private static final String SP_NAME = "agora_beauty";
    private static final String KEY_PARAMS = "beauty_params";
    private static final String KEY_STYLE = "beauty_style";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 首次使用时写入各风格的默认参数
     */
    public static void init(Context context) {
        if (TextUtils.isEmpty(sp(context).getString(KEY_PARAMS, null))) {
            Map<String, BeautyParamsBean> map = new HashMap<>();
            map.put("SIMPLE", getDefaultSimpleParams());
            map.put("FRESH", getDefaultFreshParams());
            map.put("GODDESS", getDefaultGoddessParams());
            map.put("NET_STAR", getDefaultNetStarParams());
            saveParamsJson(context, new Gson().toJson(map));
        }
    }

    public static Map<String, BeautyParamsBean> getParamsMap(Context context) {
        String json = sp(context).getString(KEY_PARAMS, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<HashMap<String, BeautyParamsBean>>() {
        }.getType());
    }

    public static void saveParamsJson(Context context, String json) {
        sp(context).edit().putString(KEY_PARAMS, json).apply();
    }

    public static void saveCurrentStyle(Context context, String style) {
        sp(context).edit().putString(KEY_STYLE, style).apply();
    }

    public static String getCurrentStyle(Context context) {
        return sp(context).getString(KEY_STYLE, "FRESH");
    }

    public static BeautyParamsBean getStyleParams(Context context, String style) {
        Map<String, BeautyParamsBean> map = getParamsMap(context);
        if (map == null) {
            return null;
        }
        return map.get(style);
    }

    public static BeautyParamsBean getDefaultSimpleParams() {
        return new BeautyParamsBean(30, 30, 20, 20);
    }

    public static BeautyParamsBean getDefaultFreshParams() {
        return new BeautyParamsBean(50, 50, 30, 30);
    }

    public static BeautyParamsBean getDefaultGoddessParams() {
        return new BeautyParamsBean(60, 70, 50, 50);
    }

    public static BeautyParamsBean getDefaultNetStarParams() {
        return new BeautyParamsBean(70, 80, 70, 70);
    }
}
