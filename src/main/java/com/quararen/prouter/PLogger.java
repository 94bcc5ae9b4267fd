package com.quararen.prouter;

import com.alibaba.android.arouter.facade.template.ILogger;
import com.quararen.logger.LogUtil;

class PLogger implements ILogger {

    private static boolean logEnabled = false;
    private static boolean monitorEnabled = false;
    private static boolean stackTraceEnabled = false;

    @Override
    public void a(boolean showLog) {
        logEnabled = showLog;
    }

    @Override
    public void b(boolean showStackTrace) {
        stackTraceEnabled = showStackTrace;
    }

    @Override
    public void a(String tag, String message) {
        LogUtil.tag(tag).debug(message);
    }

    @Override
    public void b(String tag, String message) {
        LogUtil.tag(tag).info(message);
    }

    @Override
    public void c(String tag, String message) {
        LogUtil.tag(tag).warn(message);
    }

    @Override
    public void d(String tag, String message) {
        LogUtil.tag(tag).error(message);
    }

    @Override
    public void a(String message) {
        if (logEnabled && monitorEnabled) {
            LogUtil.tag("PRouter::monitor").debug(message);
        }
    }

    @Override
    public boolean a() {
        return monitorEnabled;
    }

    @Override
    public String b() {
        return "PRouter";
    }
}
