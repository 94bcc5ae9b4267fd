package com.quararen.ut.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quararen.logger.LogUtil;

/**
 * 应用前后台切换跟踪：按已启动的 Activity 数判断应用是否在前台，切换时打印日志。
 */
public class AppLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "AppLifecycle";

    private static AppLifecycleHandler instance;

    private int startedCount;

    private AppLifecycleHandler() {
    }

    public static void init(Application application) {
        if (instance == null) {
            instance = new AppLifecycleHandler();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            LogUtil.tag(TAG).debug("app enters foreground: " + activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedCount == 0) {
            LogUtil.tag(TAG).debug("app enters background: " + activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
