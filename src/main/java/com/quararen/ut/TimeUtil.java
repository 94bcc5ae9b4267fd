package com.quararen.ut;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtil {

    private TimeUtil() {
    }

    /**
     * 常用日期格式
     */
    public enum Format {
        Y_M_D_CN("yyyy年MM月dd日"),
        Y_M_D_H_M("yyyy-MM-dd HH:mm");

        public final String format;

        Format(String format) {
            this.format = format;
        }

        public String pattern() {
            return format;
        }
    }

    /**
     * @return 当前时间戳（秒）
     */
    public static long getTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * @param millis  毫秒时间
     * @param pattern 日期格式
     */
    public static String getDateString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatTime(long millis, String pattern) {
        return getDateString(millis, pattern);
    }
}
