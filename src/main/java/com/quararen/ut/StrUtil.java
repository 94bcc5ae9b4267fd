package com.quararen.ut;

/**
 * 字符串工具
 */
public class StrUtil {

    private StrUtil() {
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * 计算字符长度：汉字等非 ASCII 字符按 2 计，其余按 1 计
     */
    public static int countLength(String str) {
        if (str == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            length += str.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }
}
