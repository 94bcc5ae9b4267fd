package com.quararen.renovace2.Util;

import android.util.Log;

/**
 * Renovace 日志
 */
public class RenovaceLogUtil {

    private static final String TAG = "Renovace";

    public static boolean debug = false;

    public static void log(String msg) {
        d(msg);
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (debug) {
            Log.e(TAG, msg);
        }
    }
}
