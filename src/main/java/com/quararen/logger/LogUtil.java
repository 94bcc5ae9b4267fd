package com.quararen.logger;

import androidx.annotation.NonNull;

import timber.log.Timber;

/**
 * Android Log的封装。打印流程、配置请参见Timber
 * <p>
 * 初始设置(对Timber的简单包装)
 * {@link #plant(LogConfig)}
 * 打印接口(对Tag打印的简单包装)
 * {@link #tag}
 * 打印接口
 * {@link LogPrinter#verbose(String, Object...)}
 * {@link LogPrinter#verbose(Throwable, String, Object...)}
 * {@link LogPrinter#verbose(Throwable)}
 * {@link LogPrinter#debug(String, Object...)}
 * {@link LogPrinter#debug(Throwable, String, Object...)}
 * {@link LogPrinter#debug(Throwable)}
 * {@link LogPrinter#info(String, Object...)}
 * {@link LogPrinter#info(Throwable, String, Object...)}
 * {@link LogPrinter#info(Throwable)}
 * {@link LogPrinter#warn(String, Object...)}
 * {@link LogPrinter#warn(Throwable, String, Object...)}
 * {@link LogPrinter#warn(Throwable)}
 * {@link LogPrinter#error(String, Object...)}
 * {@link LogPrinter#error(Throwable, String, Object...)}
 * {@link LogPrinter#error(Throwable)}
 * {@link LogPrinter#wtf(String, Object...)}
 * {@link LogPrinter#wtf(Throwable, String, Object...)}
 * {@link LogPrinter#wtf(Throwable)}
 * {@link LogPrinter#log(int, String, Object...)}
 * {@link LogPrinter#log(int, Throwable, String, Object...)}
 * {@link LogPrinter#log(int, Throwable)}
 * 静态打印接口的tag由调用栈生成。
 * <p>
 * [用法]
 * 在{@link android.app.Application#onCreate()} 中进行配置{@link #plant(LogConfig)}
 * <p>
 * 例如：LogUtil.tag("Activity1LifeCycle").debug("onCreate");
 */

public class LogUtil {

    // ================
    // region 对timber的简单包装
    // ================

    private static LogPrinter printer = new LogPrinter();

    private LogUtil() {
    }

    /**
     * 初始化设置。
     */
    public static void plant(@NonNull LogConfig logConfig) {
        Timber.plant(logConfig);
    }

    /**
     * tag的配置
     *
     * @param tag tag
     * @return 返回LogPrinter可以让使用者不用关注tag。具体参照 {@link LogPrinter}
     * @see LogPrinter
     */
    public static LogPrinter tag(String tag) {
        Timber.tag(tag);
        return printer;
    }

    /**
     * 用于打印
     */
    public static class LogPrinter {
        /**
         * Log at VERBOSE level.
         *
         * @param message Message you would like logged. It is recommended to log via formatted
         *                string instead of message + args.
         * @see #verbose(Throwable, String, Object...)
         * @see #verbose(Throwable)
         */
        public void verbose(String message, Object... args) {
            Timber.v(message, args);
        }

        /**
         * Log at VERBOSE level.
         *
         * @param t       Exception to log
         * @param message Message you would like logged. It is recommended to log via formatted
         *                string instead of message + args.
         * @see #verbose(Throwable)
         */
        public void verbose(Throwable t, String message, Object... args) {
            Timber.v(t, message, args);
        }

        /**
         * Log at VERBOSE level.
         *
         * @param t Exception to log
         */
        public void verbose(Throwable t) {
            Timber.v(t);
        }

        // ================
        // endregion VERBOSE
        // ================

        // ================
        // region DEBUG
        // ================

        /**
         * Log at DEBUG level.
         *
         * @see #debug(Throwable, String, Object...)
         * @see #debug(Throwable)
         */
        public void debug(String message, Object... args) {
            Timber.d(message, args);
        }

        /**
         * Log at DEBUG level.
         *
         * @param t       Exception to log
         * @param message Message you would like logged. It is recommended to log via formatted
         *                string instead of message + args.
         * @see #debug(Throwable)
         */
        public void debug(Throwable t, String message, Object... args) {
            Timber.d(t, message, args);
        }

        /**
         * Log at DEBUG level.
         *
         * @param t Exception to log
         */
        public void debug(Throwable t) {
            Timber.d(t);
        }

        // ================
        // endregion DEBUG
        // ================

        // ================
        // region INFO
        // ================

        public void info(String message, Object... args) {
            Timber.i(message, args);
        }

        /**
         * @param t       Exception to log
         * @param message Message you would like logged. It is recommended to log via formatted
         *                string instead of message + args.
         * @see #info(Throwable)
         */
        public void info(Throwable t, String message, Object... args) {
            Timber.i(t, message, args);
        }

        /**
         * @param t Exception to log
         */
        public void info(Throwable t) {
            Timber.i(t);
        }

        // ================
        // endregion INFO
        // ================

        // ================
        // region WARN
        // ================

        public void warn(String message, Object... args) {
            Timber.w(message, args);
        }

        /**
         * @param t       Exception to log
         * @param message Message you would like logged. It is recommended to log via formatted
         *                string instead of message + args.
         * @see #warn(Throwable)
         */
        public void warn(Throwable t, String message, Object... args) {
            Timber.w(t, message, args);
        }

        /**
         * @param t Exception to log
         */
        public void warn(Throwable t) {
            Timber.w(t);
        }

        // ================
        // endregion WARN
        // ================

        // ================
        // region ERROR
        // ================

        public void error(String message, Object... args) {
            Timber.e(message, args);
        }

        /**
         * @param t       Exception to log
         * @param message Message you would like logged. It is recommended to log via formatted
         *                string instead of message + args.
         * @see #error(Throwable)
         */
        public void error(Throwable t, String message, Object... args) {
            Timber.e(t, message, args);
        }

        /**
         * @param t Exception to log
         */
        public void error(Throwable t) {
            Timber.e(t);
        }

        // ================
        // endregion ERROR
        // ================

        // ================
        // region ASSERT
        // ================

        public void wtf(String message, Object... args) {
            Timber.wtf(message, args);
        }

        /**
         * @param t       Exception to log
         * @param message Message you would like logged. It is recommended to log via formatted
         *                string instead of message + args.
         * @see #wtf(Throwable)
         */
        public void wtf(Throwable t, String message, Object... args) {
            Timber.wtf(t, message, args);
        }

        /**
         * @param t Exception to log
         */
        public void wtf(Throwable t) {
            Timber.wtf(t);
        }

        // ================
        // endregion ASSERT
        // ================

        // ================
        // region 自定义Priority
        // ================

        public void log(int priority, @NonNull String message, Object... args) {
            Timber.log(priority, message, args);
        }

        public void log(int priority, Throwable t, @NonNull String message, Object... args) {
            Timber.log(priority, t, message, args);
        }

        public void log(int priority, Throwable t) {
            Timber.log(priority, t);
        }

        /** Short form of {@link #debug(String, Object...)}. */
        public void d(String message, Object... args) {
            debug(message, args);
        }

        /** Short form of {@link #error(String, Object...)}. */
        public void e(String message, Object... args) {
            error(message, args);
        }

        // ================
        // endregion 自定义Priority
        // ================
    }
    // ================
    // endregion
    // ================

    // ================
    // region 合并了tag接口 写了一些打印接口
    // tag由调用栈生成
    // ================

    public static void verbose(String message, Object... args) {
        tag(callerTag()).verbose(message, args);
    }

    public static void verbose(Throwable t, String message, Object... args){
        tag(callerTag()).verbose(t, message, args);
    }

    public static void verbose(Throwable t) {
        tag(callerTag()).verbose(t);
    }

    public static void debug(String message, Object... args) {
        tag(callerTag()).debug(message, args);
    }

    public static void debug(Throwable t, String message, Object... args){
        tag(callerTag()).debug(t, message, args);
    }

    public static void debug(Throwable t) {
        tag(callerTag()).debug(t);
    }

    public static void info(String message, Object... args) {
        tag(callerTag()).info(message, args);
    }

    public static void info(Throwable t, String message, Object... args){
        tag(callerTag()).info(t, message, args);
    }

    public static void info(Throwable t) {
        tag(callerTag()).info(t);
    }

    public static void warn(String message, Object... args) {
        tag(callerTag()).warn(message, args);
    }

    public static void warn(Throwable t, String message, Object... args){
        tag(callerTag()).warn(t, message, args);
    }

    public static void warn(Throwable t) {
        tag(callerTag()).warn(t);
    }

    public static void error(String message, Object... args) {
        tag(callerTag()).error(message, args);
    }

    public static void error(Throwable t, String message, Object... args){
        tag(callerTag()).error(t, message, args);
    }

    public static void error(Throwable t) {
        tag(callerTag()).error(t);
    }

    public static void wtf(String message, Object... args) {
        tag(callerTag()).wtf(message, args);
    }

    public static void wtf(Throwable t, String message, Object... args){
        tag(callerTag()).wtf(t, message, args);
    }

    public static void wtf(Throwable t) {
        tag(callerTag()).wtf(t);
    }

    public static void log(int priority, @NonNull String message, Object... args) {
        tag(callerTag()).log(priority, message, args);
    }

    public static void log(int priority, Throwable t, @NonNull String message, Object... args){
        tag(callerTag()).log(priority, t, message, args);
    }

    public static void log(int priority, Throwable t) {
        tag(callerTag()).log(priority, t);
    }

    public static void d(String message, Object... args) {
        tag(callerTag()).debug(message, args);
    }

    public static void e(String message, Object... args) {
        tag(callerTag()).error(message, args);
    }

    // ================
    // end region 合并了tag接口
    // ================


    /**
     * 获取调用栈，合成一个指定的tag。
     */
    private static String callerTag() {
        StackTraceElement element = new Exception().getStackTrace()[2];
        String clsName = element.getClassName();
        int clsPoint = clsName.lastIndexOf(".");
        if (clsPoint != -1) {
            clsName = clsName.substring(clsPoint + 1);
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[")
                .append(clsName)
                .append(" ")
                .append(element.getMethodName())
                .append(":")
                .append(element.getLineNumber())
                .append("]");
        return stringBuilder.toString();
    }

    // ================
    // region 工具
    // ================

    public static String nullToEmpty(String value) {
        tag(callerTag()).debug(value == null ? "" : value); // callers use it as a one-line debug print
        return value == null ? "" : value;
    }

    // ================
    // endregion
    // ================


    /**
     * 对DebugTree进行声明
     */
    public static class LogConfig extends Timber.DebugTree{
        /**
         * Write a log message to its destination.
         *
         * @param priority Log level.
         * @param tag Explicit or inferred tag. May be {@code null}.
         * @param message Formatted log message.
         * @param t Accompanying exceptions. May be {@code null}.
         */
        @Override
        protected void log(int priority, String tag, @NonNull String message, Throwable t) {
            super.log(priority, tag, message, t);
        }

        @Override
        protected boolean isLoggable(@NonNull String tag, int priority) {
            return super.isLoggable(tag, priority);
        }

        /**
         * Formats a log message with optional arguments.
         */
        @Override
        protected String formatMessage(@NonNull String message, @NonNull Object[] args) {
            return super.formatMessage(message, args);
        }
    }

}
