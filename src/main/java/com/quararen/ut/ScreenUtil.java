package com.quararen.ut;

import android.content.res.Resources;

/**
 * 屏幕信息
 */
public class ScreenUtil {

    private ScreenUtil() {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
