/*
 * Wraps the TIM instant-messaging SDK and its TLS login helpers behind one process-wide singleton,
 * keeping configuration, user data and login listeners in static fields. Callers are expected to
 * set the SdkConfig and the user info provider first, then call init2 once. init2 configures the
 * SDK, installs the kick-out and signature-expiry handling and starts MessageReceiver. After that,
 * login2, logout2 and clearLogin drive the session, and login results fan out to callbacks
 * registered through updateCallback. Joining groups, per-group do-not-disturb flags, sending and
 * reading recent history are thin static helpers over the SDK.
 */
package com.galmeto.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.quararen.logger.LogUtil;
import com.quararen.ut.AppUtil;
import com.quararen.ut.SpUtil;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupSettings;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMUser;
import com.tencent.TIMUserStatusListener;
import com.tencent.TIMValueCallBack;

import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tencent.tls.platform.TLSAccountHelper;
import tencent.tls.platform.TLSLoginHelper;

public class IMManager {

    private String tag = IMManager.class.getSimpleName();
    private static IMManager instance = new IMManager();
    private static TLSLoginHelper loginHelper;
    private static TLSAccountHelper accountHelper;
    /**
     * Guards init2 so SDK setup and listener registration happen once per process;
     * setInitialized(false) lets a later init2 run again.
     */
    private static boolean initialized = false;
    /**
     * 用户数据提供层
     */
    public static UserinfoProvider userInfoProvider = UserinfoProvider.EMPTY;
    /**
     * Application context captured by init2; the force-offline handler starts an activity with it,
     * so it must outlive any single screen.
     */
    static Context appContext;
    /**
     * Read during init2 and every login2; until setSdkConfig is called, the EMPTY config's app id
     * and account type are what the SDK receives.
     */
    static SdkConfig sdkConfig = SdkConfig.EMPTY;
    /**
     * Set when the SDK reports this device was kicked out; from then on login2 returns without
     * logging in, including the automatic retry on signature expiry. Nothing in these files sets
     * it back to false.
     */
    public static boolean forceOffline = false;

    /**
     * In-memory per-group do-not-disturb answers; they are lost on process restart, after which
     * isMsgDisturb falls back to the stored flag.
     */
    private static Map<String, Boolean> msgDisturbCache = new HashMap<>();

    private IMManager() {
    }

    public static IMManager getInstance() {
        return instance;
    }

    /**
     * Listeners told the outcome of each login2 call; being a set, adding the same callback twice
     * keeps one entry.
     */
    private Set<TIMCallBack> callbacks = new HashSet<>();

    public void setInitialized(boolean initialized) {
        IMManager.initialized = initialized;
    }

    public void init2(Context context) {

        if (initialized) return;
        initialized = true;
        appContext = context.getApplicationContext();
        //初始化sdk
        //初始化群设置
        TIMManager.getInstance().setLogPrintEnable(false);
        TIMManager.getInstance().setLogLevel(TIMLogLevel.OFF);
        LogUtil.error("IM VERSION--->" + TIMManager.getInstance().getVersion());

        TIMManager.getInstance().disableAutoReport();
        // SDK init needs the application context stored above; the group settings and the status
        // listener are applied right after it.
        TIMManager.getInstance().init(appContext);
        TIMManager.getInstance().initGroupSettings(new TIMGroupSettings());

        /**
         * 该监听主要是处理用户被登出或票据过期的问题
         */
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                // Set before the activity starts, so any login attempt triggered during the exit
                // cannot reconnect.
                forceOffline = true;
                //被其他终端踢下线
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // NEW_TASK is required because the application context, not an activity, starts
                // the intent.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("exampleapp://app.example/exitApp"));
                appContext.startActivity(intent);
            }

            @Override
            public void onUserSigExpired() {
                // Logs in again with the provider's current identifier and signature; skipped when
                // no identifier is known, and login2 itself does nothing once forceOffline is set.
                if (!TextUtils.isEmpty(userInfoProvider.getIdentifier())) {
                    login2(userInfoProvider.getIdentifier(), userInfoProvider.getUserSig());
                }
            }
        });

        // Both TLS helpers are built from the same SdkConfig values as the TIM login, so the
        // config must be in place before this point.
        String devId = AppUtil.getDeviceId(appContext);
        accountHelper = TLSAccountHelper.getInstance().init(appContext, sdkConfig.getAppId(), sdkConfig.getAccountType(), devId);
        accountHelper.setCountry(Integer.parseInt("86"));
        accountHelper.setTimeOut(8000);
        accountHelper.setLocalId(2052);

        accountHelper.setTestHost("", true);
        loginHelper = TLSLoginHelper.getInstance().init(appContext, sdkConfig.getAppId(), sdkConfig.getAccountType(), "1.0");
        loginHelper.setTimeOut(8000);
        loginHelper.setLocalId(2052);
        loginHelper.setTestHost("", true);
        // Last step: adds the default parser and subscribes to incoming messages, so dispatch only
        // starts after the SDK is initialised.
        MessageReceiver.getInstance().register();

    }

    /**
     * add=true registers and add=false unregisters; removing a callback that is not present does
     * nothing.
     */
    public void updateCallback(TIMCallBack callback, boolean add) {
        if (add) {
            callbacks.add(callback);
        } else {
            callbacks.remove(callback);
        }
    }

    public static void setUserInfoProvider(UserinfoProvider userInfoProvider) {
        // Writes the static field through the singleton, so one provider is shared by all callers,
        // including the signature-expiry handler.
        instance.userInfoProvider = userInfoProvider;
    }

    public static void setSdkConfig(SdkConfig config) {
        sdkConfig = config;
    }

    /**
     * Answers from the per-group cache when setMsgDisturb was called for this group in this
     * process; otherwise reads the single stored msg_disturb flag under config:guild, which is
     * false if never saved.
     */
    public static boolean isMsgDisturb(String groupId) {
        if (msgDisturbCache.containsKey(groupId)) {
            return msgDisturbCache.get(groupId);
        } else {
            return SpUtil.get("config:guild").getBoolean("msg_disturb", false);
        }
    }

    public static void joinGroup(String groupId) {
        // The outcome is only logged; callers get no result.
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "", new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                LogUtil.debug("IM--》 加入大群失败"+ i +s);
            }

            @Override
            public void onSuccess() {
                LogUtil.debug("IM--》 加入大群成功");
            }
        });
    }

    public static void setMsgDisturb(String groupId, boolean disturb) {
        // Updates both this group's cache entry and the one stored flag, so the stored value
        // reflects the most recent call for any group.
        msgDisturbCache.put(groupId, disturb);
        SpUtil.get("config:guild").putBoolean("msg_disturb", disturb);
    }

    /**
     * 登录
     */
    public void login2(@NonNull final String identifier, @NonNull String userSig) {
        if (forceOffline) return;
        TIMUser user = new TIMUser();
        // The SDK takes account type and app id as strings on the user, while login also receives
        // the numeric app id.
        user.setAccountType(String.valueOf(sdkConfig.getAccountType()));
        user.setAppIdAt3rd(String.valueOf(sdkConfig.getAppId()));
        user.setIdentifier(identifier);
        TIMManager.getInstance().login(sdkConfig.getAppId(), user, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (callbacks != null) {
                    // Iterates over a copy so a callback may call updateCallback to unregister
                    // itself while being notified.
                    for (TIMCallBack callback : new HashSet<>(callbacks)) {
                        callback.onError(code, desc);
                    }
                }
            }

            @Override
            public void onSuccess() {
                // Friendship and group-info storage and read receipts are switched on only after a
                // successful login, and before the callbacks run.
                TIMManager.getInstance().enableFriendshipStorage(true);
                TIMManager.getInstance().enableGroupInfoStorage(true);
                TIMManager.getInstance().enableReadReceipt();
                try {
                    if (callbacks != null) {
                        for (TIMCallBack callback : new HashSet<>(callbacks)) {
                            callback.onSuccess();
                        }
                    }
                } catch (ConcurrentModificationException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 登出
     */
    public void logout2() {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                LogUtil.tag(tag).error("IMLogout fail ：" + i + " msg " + s);
            }

            @Override
            public void onSuccess() {
                LogUtil.tag(tag).info("IMLogout succ !");
            }
        });
    }

    /**
     * 判断是否登录过
     */
    public boolean isLoggedIn() {
        // Logged in means the SDK reports a non-empty current login user.
        return !TextUtils.isEmpty(TIMManager.getInstance().getLoginUser());
    }

    /**
     * 登出，并清理登录状态
     */
    public void clearLogin() {
        // Each link of the chain is checked because the helper may hold no stored users; only the
        // last user's stored info is cleared before logging out.
        if (loginHelper != null && loginHelper.getAllUserInfo() != null && loginHelper.getLastUserInfo() != null
                && loginHelper.getLastUserInfo().identifier != null) {
            loginHelper.clearUserInfo(loginHelper.getLastUserInfo().identifier);
        }

        logout2();
    }


    /**
     * 发送消息
     */
    public static void sendMessage2(TIMMessage message, String identifier, TIMConversationType conversationType,
                                    final TIMValueCallBack<TIMMessage> callBack) {
        // Gets the conversation by type and peer id (a user identifier or a group id), then sends;
        // the result arrives through callBack.
        TIMConversation conver = TIMManager.getInstance().getConversation(conversationType, identifier);
        conver.sendMessage(message, callBack);
    }

    /**
     * @param id    聊天对方的identifier（用户名）或者群ID
     * @param type  会话类型
     * @param count 获取最近消息的条数
     */
    public static List<TIMMessage> getLastMessages(String id, TIMConversationType type, long count) {
        // Reads the last count messages of the conversation the SDK returns for this type and id.
        return TIMManager.getInstance().getConversation(type, id).getLastMsgs(count);
    }


}
