package com.galmeto.base.utils;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.EditText;

import com.galmeto.base.R;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 常用工具：等级背景、数字格式化、键盘、时间
 */
public class Utility {

    private static final long FAST_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    private Utility() {
    }

    /**
     * 等级对应的小等级背景
     */
    public static int getSmallLevelBg(int level) {
        if (level >= 105) return R.drawable.flag_icon_level_stage_small_9;
        if (level >= 104) return R.drawable.flag_icon_level_stage_small_8;
        if (level >= 103) return R.drawable.flag_icon_level_stage_small_7;
        if (level >= 102) return R.drawable.flag_icon_level_stage_small_6;
        if (level >= 101) return R.drawable.flag_icon_level_stage_small_5;
        if (level >= 90) return R.drawable.flag_icon_level_stage_small_90;
        if (level >= 60) return R.drawable.flag_icon_level_stage_small_60;
        if (level >= 30) return R.drawable.flag_icon_level_stage_small_30;
        return R.drawable.flag_icon_level_stage_small_1;
    }

    /**
     * 数值显示：一万以上以"万"为单位保留一位小数，否则显示整数
     */
    public static String numformat(float num) {
        if (Math.abs(num) >= 10000) {
            BigDecimal value = new BigDecimal(String.valueOf(num)).movePointLeft(4).setScale(1, BigDecimal.ROUND_DOWN);
            return value.stripTrailingZeros().toPlainString() + "万";
        }
        return String.valueOf((long) num);
    }

    /**
     * 把 numformat 显示的数值还原成数字
     */
    public static float numformat2(String num) {
        if (TextUtils.isEmpty(num)) {
            return 0f;
        }
        String value = num.trim();
        try {
            if (value.endsWith("万")) {
                return Float.parseFloat(value.substring(0, value.length() - 1)) * 10000f;
            }
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static int getInt(String num) {
        if (TextUtils.isEmpty(num)) {
            return 0;
        }
        try {
            return Integer.parseInt(num.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(num.trim());
            } catch (NumberFormatException ignore) {
                return 0;
            }
        }
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void openKeybord(EditText editText, Context context) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 秒数 → HH:mm:ss
     */
    public static String secToTime(long seconds) {
        if (seconds <= 0) {
            return "00:00:00";
        }
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * 秒数 → mm:ss
     */
    public static String secToTime2(long seconds) {
        if (seconds <= 0) {
            return "00:00";
        }
        long minute = seconds / 60;
        long second = seconds % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
    }

    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 两次点击间隔是否过短
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        if (time - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 计时器显示的时间（HH:mm:ss 或 mm:ss）换算成秒
     */
    public static String getChronometerSeconds(Chronometer chronometer) {
        String text = chronometer.getText().toString();
        String[] parts = text.split(":");
        long total = 0;
        try {
            for (String part : parts) {
                total = total * 60 + Long.parseLong(part.trim());
            }
        } catch (NumberFormatException e) {
            total = 0;
        }
        return String.valueOf(total);
    }
}
