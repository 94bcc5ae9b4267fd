/*
 * Static entry point for third-party login and sharing. init stores the config and picks a backend
 * by reflection, trying the umeng processor first and the mob one only if that cannot be loaded,
 * and setProcessor can replace the backend. Every public call goes through createProcessor, which
 * returns the stored processor or, before one is set, a fresh instance that is not kept. Login and
 * share calls first check that the platform's app is installed and report a not-installed error to
 * the listener instead of calling the backend.
 */
package com.quararen.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UShare {
    private static final String TAG = "UShare";

    private static ShareConfig config;
    private static IShareProcessor processor;
    private static boolean debug;
    private static Context appContext;

    private UShare() {
    }

    /**
     * The class lock makes the null check and the creation one step for callers of this method;
     * the result is assigned to the field only by init.
     */
    private static IShareProcessor createProcessor() {
        synchronized (UShare.class) {
            if (processor != null) {
                return processor;
            }
            try {
                // Backends are looked up by class name, so either library can be absent from the
                // build; each needs a public no-argument constructor for newInstance.
                Class<?> aClass = Class.forName("com.quararen.share.umeng.UShareProcessor");
                return (IShareProcessor) aClass.newInstance();
            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
                //umeng不存在，加载mob
                try {
                    Class<?> aClass = Class.forName("com.quararen.share.mobShare.MobShareProcessor");
                    return (IShareProcessor) aClass.newInstance();
                } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e1) {
                    // Thrown only when neither backend class can be loaded and instantiated.
                    throw new RuntimeException("not found jsonProcessor");
                }
            }
        }
    }

    /**
     * 初始化sdk，建议在Application中初始化
     */
    public static void init(Context context, ShareConfig config, boolean debug) {
        // The static field keeps the application context, so the caller's Activity is not held
        // here, although the backend's init receives the original context.
        appContext = context.getApplicationContext();
        UShare.config = config;
        UShare.debug = debug;
        // On a repeated init, createProcessor returns the existing processor, so the same instance
        // is initialized again with the new config.
        processor = createProcessor();
        processor.init(context, config, debug);
    }

    /**
     * Not synchronized with createProcessor; assigning null makes the next call build a backend by
     * reflection again.
     */
    public static void setProcessor(IShareProcessor processor) {
        UShare.processor = processor;
    }

    public static ShareConfig getConfig() {
        return UShare.config;
    }

    /**
     * 返回app中是否安装了某平台
     *
     * @param platform 三方平台
     */
    public static boolean isInstalled(Activity activity, Platform platform) {
        return createProcessor().isInstalled(activity, platform);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        createProcessor().onActivityResult2(requestCode, resultCode, data);
    }

    public static void handleActivity(Activity activity) {
        createProcessor().handleActivity(activity);

    }

    /**
     * 第三方登录入口
     *
     * @param activity 上下文
     * @param platform 平台
     * @param listener 第三方登录回调方法
     */
    public static void authorize(final Activity activity, Platform platform, final UAuthListener listener) {
        // The install check runs before the backend call, so an uninstalled platform yields
        // ERROR_CODE with the localized not-installed message and no authorization attempt; with a
        // null listener the call just returns.
        if (!isInstalled(activity, platform)) {
            if (null != listener) {
                listener.onError(UAuthListener.ERROR_CODE, activity.getString(R.string.ushare_platform_not_install));
            }
            return;
        }
        createProcessor().authorize(activity, platform, listener);
    }

    public static void deleteAuth(Activity activity, Platform platform, final UAuthListener listener) {
        if (!isInstalled(activity, platform)) {
            if (null != listener) {
                listener.onError(UAuthListener.ERROR_CODE, activity.getString(R.string.ushare_platform_not_install));
            }
            return;
        }
        createProcessor().deleteAuth(activity, platform, listener);
    }

    public static void getUserInfo(Activity activity, Platform platform, final UAuthListener listener) {
        if (!isInstalled(activity, platform)) {
            if (null != listener) {
                listener.onError(UAuthListener.ERROR_CODE, activity.getString(R.string.ushare_platform_not_install));
            }
            return;
        }
        createProcessor().getUserInfo(activity, platform, listener);
    }

    /**
     * 分享的入口
     *
     * @param activity 上下文
     * @param entity   要分享的实体类
     * @param listener 分享回调方法
     */
    public static void share(Activity activity, UShareEntity entity, UShareListener listener) {
        // A missing activity, entity or platform throws in debug mode, meaning the flag given to
        // init, and otherwise only logs and returns without calling the listener.
        if (null == activity || null == entity || null == entity.getPlatform()) {

            if (debug) {
                throw new IllegalArgumentException("UShare: share params must not null");
            } else {
                Log.e(TAG, "share params must is null");
            }
            return;
        }
        // Share errors wrap this message in a RuntimeException passed with the platform, unlike
        // the login paths, which pass ERROR_CODE and the plain string.
        String message = activity.getString(R.string.ushare_platform_not_install);
        if (!isInstalled(activity, entity.getPlatform())) {
            if (null != listener) {
                listener.onError(entity.getPlatform(), new RuntimeException(message));
            }
            return;
        }
        createProcessor().share(activity, entity, listener);
    }
}
