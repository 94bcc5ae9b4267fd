/*
 * Base Application that subclasses complete by supplying an app id, a channel string, a share
 * config and extra SDK setup. onCreate first stores the id, channel, debug flag and singleton in
 * static state. It then runs setup shared by every process, then a main-process-only block for
 * lifecycle tracking, image loading, debug tools, sharing, routing, toasts and customer service.
 * The router interceptor reacts to login and web routes, and the companion can finish all
 * activities and optionally end the process.
 */
package com.galmeto.base

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import android.text.TextUtils
import android.widget.Toast
import com.didichuxing.doraemonkit.DoraemonKit
import com.github.moduth.blockcanary.BlockCanaryContext
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.prouter.RouterInteceptor
import com.quararen.prouter.permission.PermissionDispatcher
import com.quararen.share.ShareConfig
import com.quararen.share.UShare
import com.quararen.toast.SimpleToastImpl
import com.quararen.toast.ToastFactory
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.quararen.ut.constans.Constants
import com.quararen.ut.constans.FileConstants
import com.quararen.ut.helper.ActivityManager
import com.quararen.ut.helper.AppLifecycleHandler
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.config.SavaLogConfig
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.LeakWatchHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.soundpool.MediaManager
import com.galmeto.base.service.recharge.RechargeReposity
import com.galmeto.base.utils.CrashHandler
import com.galmeto.customerservicemodule.CustomerserviceManager
import kotlin.properties.Delegates

open abstract class BaseApplication : Application() {
    companion object {
        /**
         * Set in onCreate; reading it earlier throws IllegalStateException from Delegates.notNull.
         */
        var instance by Delegates.notNull<BaseApplication>()


        /**
         * Defaults that getAppId and getChanic overwrite at the start of onCreate.
         */
        var appId: Int = 72
        var chanic: String = "ASO000"

        var watchTime: Int = 0;

        /**
         * 退出APP
         */
        fun exitAPP(complete: Boolean) {
            ActivityManager.getInstance().finishAllActivities()
            if (complete) {//是否结束进程
                // Clears the cached application before System.exit(0) ends the process; with
                // complete false, only the activities are closed.
                AppCache.setApplication(null)
                System.exit(0)
            }
        }
    }

    override fun onCreate() {
        // Assigned first because later steps read them; for example, initUShare uses chanic as the
        // share title, and the debug flag must be set before the router, share and leak-watch
        // setup read it.
        appId = getAppId()
        chanic = getChanic()
        Constants.isDebug = AppUtil.isDebuggable(this)
        AppCache.setApplication(this)
        instance = this

        // Computed once; processes other than the main one run only the shared initialisation
        // between the two checks.
        val isMainProcess = AppUtil.isMainProcess(this)
        // 日志收集
        if (isMainProcess)
            CrashHandler.getInstance().init(getApplicationContext())

        super.onCreate()

        MediaManager.init(this)
        FileConstants.init(this)

        LogUtil.plant(SavaLogConfig())
        EnvironmentConfig.init(this)//环境配置
        UserInfoManager.init()

        if (isMainProcess) {
            AppLifecycleHandler.init(this)
            ActivityManager.getInstance().init(this);
            ImageLoader.init(this)//初始化
            DoraemonKit.install(this)
            initUShare(this)
            initRouter(this)
            initToast()
            initSDKOnMainProcess()
            CustomerserviceManager.init(this)
            LogUtil.debug("BaseApplication onCreate")
            if (Constants.isDebug) {
                LeakWatchHelper.getInstance().install(this);
            }
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // attachBaseContext runs before onCreate, so installing MultiDex here lets classes from
        // secondary dex files load during onCreate.
        MultiDex.install(base)
    }

    abstract fun getAppId(): Int;

    abstract fun getChanic(): String;

    abstract fun newShareConfig(): ShareConfig

    class AppBlockCanaryConfig : BlockCanaryContext() {
        override fun provideQualifier(): String {
            val packageInfo = instance.packageManager.getPackageInfo(instance.packageName, 0)
            // Builds a qualifier such as 12_1.2.0_YYB for versionCode 12 and versionName 1.2.0; it
            // reads instance, so it is valid only after onCreate.
            return packageInfo.versionCode.toString() + "_" + packageInfo.versionName + "_" + "YYB"
        }

        override fun stopWhenDebugging(): Boolean {
            return false
        }

        override fun displayNotification(): Boolean {
            return false
        }

        override fun provideBlockThreshold(): Int {
            return 100
        }
    }

    abstract fun initSDKOnMainProcess();


    private fun initUShare(app: Application) {
        val config = newShareConfig();
        UShare.init(app, config.setShareTitle(chanic), Constants.isDebug);
    }

    private fun initRouter(app: Application) {
        PRouter.init(app, Constants.isDebug)
        PRouter.addInterceptor(RouterInteceptor { postcard ->
            if (postcard.getPath() == "/login/login" || postcard.getPath() == "/login/loginbyphone") {
                EnvironmentConfig.onLogout()
            } else if (postcard.getPath() == "/web/web") {
                // The web route's extras must carry a WebTransportModel under web_url_model,
                // otherwise this cast throws inside the interceptor.
                var webTransportModel = postcard.extras.getSerializable("web_url_model") as WebTransportModel
                if (webTransportModel.isRecharge) {
                    // Fire-and-forget statistics call: the empty success and error handlers
                    // discard the result and swallow failures, so navigation is not affected.
                    ReposityManager.getInstance().getRepository(RechargeReposity::class.java).rechargeStatistics(UserInfoManager.getUserId().toString(), webTransportModel.rechargeType.type).subscribe({ }, { })
                }
            }
            // Returning the same postcard lets every route continue unchanged after the side
            // effects above.
            postcard
        })
        PermissionDispatcher.getInstance().register(PermissionDispatcher.PermissionInterceptorCallback { activity, permission ->

        })
    }

    private fun initToast() {
        ToastFactory.setCreator(object : SimpleToastImpl() {

            override fun show(context: Context?, msgStr: CharSequence?, duration: Int, gravity: Int, xOffset: Int, yOffset: Int): Toast {
                // Null or empty messages get a bare Toast built without delegating to super.show.
                if (TextUtils.isEmpty(msgStr)) return Toast(context)
                return super.show(context, msgStr, duration, gravity, xOffset, yOffset)
            }
        })
    }


}
