// Stand-in for the UMeng share SDK (com.umeng.socialize, not served here): the members this app calls.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Sign-in and share entry. A platform works when its app is installed on the device (package manager);
 * a sign-in answers with this device's account on that platform (a stable id kept in preferences).
 * Answers reach the listeners on the main thread, as the real SDK's do when the platform's app returns.
 */
public class UMShareAPI {
    static final String NOT_INSTALLED = "platform app not installed: ";
    private static final int ACTION_AUTH = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;
    private static final String PREFS = "umeng_socialize_standin";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static UMShareAPI instance;
    /** UMConfigure's start-up check (checkShareSdk) looks this field up to tell a share SDK it supports. */
    public static boolean isZyb = true;

    private final Context context;
    private UMShareConfig shareConfig = new UMShareConfig();

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        if (config != null) {
            this.shareConfig = config;
        }
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        Context ctx = activity != null ? activity : context;
        try {
            ctx.getPackageManager().getPackageInfo(platform.getAppPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Results come back through the listeners; nothing is pending on activity results here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        signIn(activity, platform, ACTION_AUTH, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (!shareConfig.needAuthOnGetUserInfo() && prefs().getBoolean("auth_" + platform.name(), false)) {
            final Map<String, String> data = accountOf(platform);
            if (listener != null) listener.onStart(platform);
            deliver(() -> {
                if (listener != null) listener.onComplete(platform, ACTION_GET_PROFILE, data);
            });
            return;
        }
        signIn(activity, platform, ACTION_GET_PROFILE, listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) listener.onStart(platform);
        prefs().edit().remove("auth_" + platform.name()).apply();
        deliver(() -> {
            if (listener != null) listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
        });
    }

    private void signIn(final Activity activity, final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        if (!isInstall(activity, platform)) {
            deliver(() -> {
                if (listener != null) listener.onError(platform, action, new IllegalStateException(NOT_INSTALLED + platform));
            });
            return;
        }
        if (listener != null) listener.onStart(platform);
        deliver(() -> {
            if (activity == null || activity.isFinishing()) {
                if (listener != null) listener.onCancel(platform, action);
                return;
            }
            prefs().edit().putBoolean("auth_" + platform.name(), true).apply();
            if (listener != null) listener.onComplete(platform, action, accountOf(platform));
        });
    }

    /** This device's account on the platform: the same ids at every sign-in. */
    private Map<String, String> accountOf(SHARE_MEDIA platform) {
        SharedPreferences prefs = prefs();
        String key = "openid_" + platform.name();
        String openid = prefs.getString(key, null);
        if (openid == null) {
            openid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, openid).apply();
        }
        Map<String, String> data = new HashMap<>();
        data.put("uid", openid);
        data.put("openid", openid);
        data.put("unionid", openid);
        data.put("accessToken", "token_" + openid);
        data.put("access_token", "token_" + openid);
        data.put("expiration", String.valueOf(System.currentTimeMillis() + 7200_000L));
        data.put("name", platform.name().toLowerCase() + "_" + openid.substring(0, 6));
        data.put("iconurl", "");
        data.put("gender", "");
        return data;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static void deliver(Runnable answer) {
        mainHandler.post(answer);
    }
}
