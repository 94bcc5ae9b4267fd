package com.quararen.ut;

import android.app.Application;
import android.content.Context;

/**
 * 全局持有 Application，供工具类取 Context。
 * 在 {@link Application#onCreate()} 中调用 {@link #setApplication(Application)}。
 */
public class AppCache {

    private static Application sApplication;

    private AppCache() {
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Context getContext() {
        return sApplication;
    }

    public static Context getAppContext() {
        return sApplication == null ? null : sApplication.getApplicationContext();
    }
}
