package com.quararen.ut;

import android.content.res.Resources;

/**
 * 尺寸换算
 */
public class ViewUtil {

    private ViewUtil() {
    }

    public static int dp2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }
}
