package com.quararen.ut;

import android.os.Build;

import java.util.Locale;

/**
 * 系统与设备信息
 */
public class OsInfoUtil {

    private OsInfoUtil() {
    }

    /**
     * @return 品牌_型号_系统版本
     */
    public static String getDeviceInfo() {
        return Build.BRAND + "_" + Build.MODEL + "_" + Build.VERSION.RELEASE;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * 系统相册/文件选择有定制的 ROM（小米 MIUI），需走 ACTION_PICK
     */
    public static boolean isSpecialRom() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        return manufacturer.contains("xiaomi");
    }
}
