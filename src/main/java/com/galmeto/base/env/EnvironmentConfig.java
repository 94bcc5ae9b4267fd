/*
 * Keeps server endpoints and IM SDK settings in mutable static fields. They start from built-in
 * defaults and are overwritten by a host config cached in shared preferences. The config-server
 * URL is chosen from the build type and the selected environment. init must run first: it loads
 * the cache, registers an environment-change listener that logs out and restarts the app, and
 * initializes HTTP in the main process. updateCahceConfig applies a newly fetched config, clears
 * repository and Renovace caches, and persists it, so that loadCacheConfig picks it up on the next
 * launch.
 */
package com.galmeto.base.env;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.http.HttpHelper;
import com.quararen.json.JsonUtil;
import com.quararen.renovace2.Renovace;
import com.quararen.renovace2.RenovaceCode;
import com.quararen.switchenv.EnvType;
import com.quararen.switchenv.SwitchEnvHelper;
import com.quararen.ut.AppCache;
import com.quararen.ut.AppUtil;
import com.quararen.ut.MainThreadHelper;
import com.quararen.ut.SpUtil;
import com.quararen.ut.constans.Constants;
import com.quararen.ut.helper.ActivityManager;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.bean.HostConfig;
import com.galmeto.base.bean.LoginModel;
import com.galmeto.base.config.AppHttpConfig;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.im.IMManager;

/**
 * 环境配置工具类
 */
public class EnvironmentConfig {

    //线上服务器
    public static String HOST_URL = "https://i.streaming.example";
    public static String HOST_SOCKET = "https://s.streaming.example";
    public static String HOST_WEB_URL = "https://wt.streaming.example";
    public static String STATIC = "https://cdn.static.streaming.example";

    /**
     * Stays empty until switchTheEnvironment sets it to one of the three config addresses.
     */
    public static String HOST_CONFIG = "";
    //直播间红包倒计时取当前时间的网站（读其Date头）
    public static String HOST_DATE = "http://www.baidu.com";

    /**
     * These IM defaults hold until resetConfig copies values from a HostConfig.
     */
    public static String IMSDK_BIGGROUDID = "YOUR_IM_BIG_GROUP_ID";
    public static int IMSDK_APPID = 0;
    public static int IMSDK_ACCOUNT_TYPE = 0;

    public static String TL = "";
    public static String TB = "";
    public static String TX = "";
    public static String TF = "";

    /**
     * The master, pre and develop config addresses; switchTheEnvironment picks exactly one of
     * them.
     */
    private static String HOST_URL_M = "https://config.gamesite.example/app/master";
    private static String HOST_URL_P = "https://config.gamesite.example/app/pre";
    private static String HOST_URL_T = "https://config.gamesite.example/app/develop";

    public static int linkMicLevel = 35;
    public static int sanguoGameLevel = 40;
    public static boolean isOpenGeneral = false;

    public static void init(Application application) {
        // Loading the cache first means initHttp below receives the cached HOST_URL instead of the
        // built-in default.
        loadCacheConfig();
        SwitchEnvHelper.getInstance().init(application, Constants.DEBUG);
        SwitchEnvHelper.updateListener(new SwitchEnvHelper.EnvChangeListener() {
            @Override
            public void onEnvChanged(EnvType dstType) {
                switchTheEnvironment(dstType);
                // Logout and restart, so the new process runs init again under the new
                // environment.
                onLogoutAndRestartApp();
            }
        },true);
        EnvType envType = SwitchEnvHelper.getInstance().getEnvType();
        switchTheEnvironment(envType);
        initHttp(AppCache.getContext());
    }

    private static void switchTheEnvironment(EnvType envType) {
        // Release builds ignore the stored environment. Debug builds map Dev to the develop
        // address, Beta to pre, and anything else, such as Release, to master.
        if (!Constants.DEBUG) {//线上包只有一个环境
            envType = EnvType.Release;
        }
        switch (envType) {
            case Dev:
                HOST_CONFIG = HOST_URL_T;
                break;
            case Beta:
                HOST_CONFIG = HOST_URL_P;
                break;
            default:
                HOST_CONFIG = HOST_URL_M;
                break;
        }
    }



    private static SpUtil getEnvSp() {
        return SpUtil.getInstance(SPConstant.Config.INSTANCE.getSpName());
    }

    public static void onLogin(LoginModel loginModel) {
        UserInfoManager.INSTANCE.onLogged(loginModel);
    }

    /**
     * IM login is cleared first, then all activities are finished, then user state is dropped.
     */
    public static void onLogout() {
        IMManager.getInstance().clearLogin();
        ActivityManager.getInstance().finishAllActivities();
        UserInfoManager.INSTANCE.onLogout();
    }

    public static void onLogoutAndExitApp() {
        onLogout();
        // The exit runs 200 ms later on the main thread, after this method has returned.
        MainThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseApplication.Companion.exitAPP(true);
            }
        }, 200);
    }

    public static void onLogoutAndRestartApp() {
        onLogout();
        MainThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                restartApp(AppCache.getContext());
                // The process is killed right after the launch intent is sent, so the relaunch
                // starts fresh with static fields reset to their defaults.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 200);
    }

    private static void restartApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void loadCacheConfig() {

        // The config is applied only when parsing yields a non-null HostConfig; otherwise the
        // defaults remain.
        HostConfig config = JsonUtil.fromJson(getEnvSp().getString(SPConstant.Config.INSTANCE.getKEY_ENVIRONMENT()), HostConfig.class);
        if (config != null) {
            resetConfig(config);
        }
    }

    public static void updateCahceConfig(HostConfig config) {
        // A null config changes nothing: fields, caches and the stored copy all stay as they were.
        if(config == null){
            return ;
        }
        // The fields are updated before the caches are cleared, so anything rebuilt afterwards
        // reads the new values; the config is persisted last.
        resetConfig(config);
        ReposityManager.getInstance().clear();
        //刷新Renovace中的缓存
        Renovace.refreshConfig(AppHttpConfig.class);
        //重新序列化到sharedpreferences
        getEnvSp().put(SPConstant.Config.INSTANCE.getKEY_ENVIRONMENT(), JsonUtil.toJson(config));
    }

    /**
     * Copies seven values. HOST_CONFIG is left untouched, as is the base URL already handed to
     * HttpHelper.
     */
    private static void resetConfig(HostConfig config) {
        STATIC = config.getStaticX();
        HOST_SOCKET = config.getSocket();
        HOST_WEB_URL = config.getQyweb();
        HOST_URL = config.getMain();
        IMSDK_BIGGROUDID = config.getQyimBigGroupID();
        IMSDK_APPID = config.getQyimSdkAppId();
        IMSDK_ACCOUNT_TYPE = config.getQyimAccountType();
    }

    private static void initHttp(Context context) {
        // Only the main process sets the success code and initializes HttpHelper; other processes
        // skip HTTP setup.
        if (AppUtil.isMainProcess(context)) {
            RenovaceCode.successCode = 200;
            HttpHelper.init(context, EnvironmentConfig.HOST_URL, AppHttpConfig.class, Constants.DEBUG);
        }
    }


}
