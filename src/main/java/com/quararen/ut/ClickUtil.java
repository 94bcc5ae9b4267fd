package com.quararen.ut;

import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public class ClickUtil {

    private static final long MIN_CLICK_INTERVAL = 500;

    private static long lastClickTime;

    private ClickUtil() {
    }

    /**
     * @return 距上次可点击超过 {@link #MIN_CLICK_INTERVAL} 毫秒时为 true
     */
    public static boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
