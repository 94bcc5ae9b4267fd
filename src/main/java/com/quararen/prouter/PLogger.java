/*
 * Sends ARouter's log output to LogUtil under the caller's tag. The switches are static, so every
 * instance shares them.
 */
package com.quararen.prouter;

import com.alibaba.android.arouter.facade.template.ILogger;
import com.quararen.logger.LogUtil;

class PLogger implements ILogger {

    private static boolean logEnabled = false;
    private static boolean monitorEnabled = false;
    private static boolean stackTraceEnabled = false;

    @Override
    public void showLog(boolean showLog) {
        logEnabled = showLog;
    }

    @Override
    public void showStackTrace(boolean showStackTrace) {
        stackTraceEnabled = showStackTrace;
    }

    @Override
    public void debug(String tag, String message) {
        // The level methods pass straight to LogUtil and never consult the switches.
        LogUtil.tag(tag).debug(message);
    }

    @Override
    public void info(String tag, String message) {
        LogUtil.tag(tag).info(message);
    }

    @Override
    public void warning(String tag, String message) {
        LogUtil.tag(tag).warn(message);
    }

    @Override
    public void error(String tag, String message) {
        LogUtil.tag(tag).error(message);
    }

    @Override
    public void error(String tag, String message, Throwable throwable) {
        // LogUtil takes the throwable before the message, so the arguments are swapped here.
        LogUtil.tag(tag).error(throwable, message);
    }

    @Override
    public void monitor(String message) {
        // Monitor messages are written only when both logging and monitor mode are on, and they
        // use a fixed tag.
        if (logEnabled && monitorEnabled) {
            LogUtil.tag("PRouter::monitor").debug(message);
        }
    }

    @Override
    public boolean isMonitorMode() {
        // Reports monitorEnabled alone, whatever logEnabled holds.
        return monitorEnabled;
    }

    @Override
    public String getDefaultTag() {
        return "PRouter";
    }
}
