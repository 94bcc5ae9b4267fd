package com.galmeto.base.encrypt;

import android.text.TextUtils;
import android.util.Base64;

import java.util.regex.Pattern;

/**
 * Base64 编解码（不换行）
 */
public class Base64Utils {

    private static final Pattern BASE64_PATTERN =
            Pattern.compile("^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$");

    private Base64Utils() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.NO_WRAP);
    }

    /**
     * 是否是合法的 Base64 字符串
     */
    public static boolean isCheck(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return BASE64_PATTERN.matcher(str.trim()).matches();
    }
}
