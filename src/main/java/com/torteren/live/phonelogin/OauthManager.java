/*
 * Wraps a one-key phone login SDK behind a lazily created singleton. init passes the app
 * credentials to the SDK. prefetchPhoneNumber fetches phone info again and maps the result code to
 * a small callback. The permission-guarded methods request READ_PHONE_STATE first and report a
 * denial as code -1. loginByOneKey sets a custom auth-page theme and opens the page. It sends the
 * SDK's login result to handleLoginResult, which parses the JSON reply into
 * OauthCallBack.onSuccess or reports onFailure.
 */
package com.torteren.live.phonelogin;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import androidx.annotation.NonNull;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import org.json.JSONObject;

public class OauthManager {

    private static volatile OauthManager instance;

    private OauthManager() { }

    /**
     * Double-checked locking: the check inside the lock stops two threads that both saw null from
     * creating two instances. volatile makes the finished object visible to every thread.
     */
    public static OauthManager getInstance() {
        if (instance == null) {
            synchronized (OauthManager.class) {
                if (instance == null) {
                    instance = new OauthManager();
                }
            }
        }
        return instance;
    }

    /**
     *  初始化
     */
    public void init(Context mContext, String appId, String appKey) {
        // The init listener is empty, so the outcome of SDK initialization is not passed on to the
        // caller.
        OneKeyLoginManager.getInstance().init(mContext, appId, appKey, new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
            }
        });
    }

    /**
     * 预取号  (可配合权限校验使用)
     */
    public void prefetchPhoneNumber(final PrepareNumCallBack callBack) {
        OneKeyLoginManager.getInstance().clearPrefetchedNumber();
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                // Only code 1022 counts as success. Any other code goes to onFailure with the
                // SDK's result string. callBack is used without a null check here, so it must not
                // be null.
                if (1022 == code) {
                    callBack.onSuccess();
                } else {
                    callBack.onFailure(code, result);
                }
            }
        });
    }

    /**
     * 预取号  (带权限校验)
     */
    public void prefetchPhoneNumberWithPermission(final Context context, final PrepareNumCallBack callBack){
        // start() launches the permission request, and the callbacks arrive later. On denial, the
        // message lists the refused permissions, e.g. "permission denied:
        // [android.permission.READ_PHONE_STATE]".
        AndPermission.with(context).runtime().permission(Manifest.permission.READ_PHONE_STATE)
                .onGranted(new Action<List<String>>() {
                    @TargetApi(23)
                    @Override
                    public void onAction(List<String> permissions) {
                        prefetchPhoneNumber(callBack);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        if (null != callBack) {
                            callBack.onFailure(-1, "permission denied: " + permissions);
                        }
                    }
                })
                .start();
    }

    /**
     * 一键登陆 (带权限判断)
     */
    public void loginByOneKey(final Context context, final int loginType, final ConfigUtils.OtherLoginCallBack configCallBack, final OauthCallBack oauthCallBack) {
        AndPermission.with(context).runtime().permission(Manifest.permission.READ_PHONE_STATE)
                .onGranted(new Action<List<String>>() {
                    @TargetApi(23)
                    @Override
                    public void onAction(List<String> permissions) {
                        // 设置自定义授权界面
                        OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.buildUiConfig(context, loginType, configCallBack));
                        // 显示登录页面
                        OneKeyLoginManager.getInstance().openLoginAuth(true, 10, new OpenLoginAuthListener() {
                            @Override
                            public void getOpenLoginAuthStatus(int code, String result) {
                                // 拉起授权页成功时code=1000,
                                // 拉起授权页失败时code!=1000

                                if (1000 == code) {
                                }else {
                                    // A failure to open the page is forwarded without a null check
                                    // on oauthCallBack. On code 1000 nothing is reported yet,
                                    // because the result arrives later through the second
                                    // listener.
                                    oauthCallBack.onFailure(code,result);
                                }
                            }
                        }, new OneKeyLoginListener() {
                            @Override
                            public void getOneKeyLoginStatus(int code, String result) {
                                handleLoginResult(code, result, oauthCallBack);
                            }
                        });
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        if (null != oauthCallBack) {
                            oauthCallBack.onFailure(-1, "permission denied: " + permissions);
                        }
                    }
                })
                .start();
    }


    //登录结果返回
    private void handleLoginResult(int code, String result, OauthCallBack callBack) {
        // Only code 1000 is parsed. optString turns a missing key into an empty string rather than
        // an error. A malformed reply throws from the JSONObject constructor and is reported as
        // onFailure with code 1000 and the exception text.
        if (code == 1000) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String appId = jsonObject.optString("appId");
                String accessToken = jsonObject.optString("accessToken");
                String telecom = jsonObject.optString("telecom");
                String timestamp = jsonObject.optString("timestamp");
                String randoms = jsonObject.optString("randoms");
                String version = jsonObject.optString("version");
                String sign = jsonObject.optString("sign");
                String device = jsonObject.optString("device");

                if (null != callBack) {
                    // Arguments follow the interface order, so sign comes before version even
                    // though version is read first.
                    callBack.onSuccess(appId, accessToken, telecom,timestamp,randoms,sign,version,device);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (null != callBack) {
                    callBack.onFailure(code, e.toString());
                }
            }
        } else {
            if (null != callBack) {
                callBack.onFailure(code, result);
            }
        }
    }

    public interface PrepareNumCallBack {
        void onSuccess();
        void onFailure(int code, String result);
    }

    /**
     * onSuccess receives the parsed login fields as strings. onFailure receives either an SDK code
     * or -1 for a permission denial.
     */
    public interface OauthCallBack {
        void onFailure(int code, String result);
        void onSuccess(String appId, String accessToken, String telecom,String timestamp,String randoms,String sign,String version,String device);
    }

}
