package com.galmeto.base.utils;

import android.content.Context;

/**
 * 直播相关的换算
 */
public class TCUtils {

    private TCUtils() {
    }

    /**
     * 把进度 progress（0..max）换算到 0..filter 的档位
     */
    public static int filtNumber(int filter, int max, int progress) {
        if (max <= 0) {
            return 0;
        }
        return progress * filter / max;
    }

    public static int dp2pxConvertInt(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
