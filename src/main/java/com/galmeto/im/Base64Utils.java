package com.galmeto.im;

import android.util.Base64;

/**
 * Base64 解码（群系统消息的自定义数据）
 */
public class Base64Utils {

    private Base64Utils() {
    }

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
