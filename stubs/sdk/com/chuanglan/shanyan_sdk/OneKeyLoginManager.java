// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk, not served here): the members this app calls.
package com.chuanglan.shanyan_sdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.chuanglan.shanyan_sdk.utils.AbScreenUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * One-key login with this device's own number: the number is read from the SIM (TelephonyManager), the
 * authorization page shows it masked, and the user's confirmation answers with a one-time access token for that
 * number, which the app's backend exchanges for the number (the token is "sy" + URL-safe Base64 of "appId:number").
 * Results reach the listeners as codes: 1022 number ready, 1000 page shown / login confirmed, others failures.
 */
public class OneKeyLoginManager {
    public static final int CODE_INIT_SUCCESS = 1022;
    public static final int CODE_GET_PHONE_INFO_SUCCESS = 1022;
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_FAILURE = 1023;
    public static final int CODE_NOT_INITIALIZED = 1004;
    public static final int CODE_USER_CANCEL = 1011;
    public static final String VERSION = "standin-1.0";

    private static volatile OneKeyLoginManager instance;

    private Context appContext;
    private String appId;
    private String appKey;
    private String prefetchedNumber;
    private ShanYanUIConfig uiConfig;
    private Activity resumedActivity;
    private Dialog authPage;

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        if (instance == null) {
            synchronized (OneKeyLoginManager.class) {
                if (instance == null) {
                    instance = new OneKeyLoginManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String appId, String appKey, InitListener listener) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            if (listener != null) listener.getInitStatus(CODE_FAILURE, "appId and appKey are required");
            return;
        }
        if (appContext == null) {
            appContext = context.getApplicationContext();
            ((Application) appContext).registerActivityLifecycleCallbacks(new ResumedActivityTracker());
        }
        if (context instanceof Activity) {
            resumedActivity = (Activity) context;
        }
        this.appId = appId;
        this.appKey = appKey;
        if (listener != null) listener.getInitStatus(CODE_INIT_SUCCESS, "init success");
    }

    /** Forgets the number fetched before, so that the next fetch reads the SIM again. */
    public void clearPrefetchedNumber() {
        prefetchedNumber = null;
    }

    /** Fetches this device's number ahead of the authorization page. */
    public void getPhoneInfo(GetPhoneInfoListener listener) {
        if (appContext == null) {
            if (listener != null) listener.getPhoneInfoStatus(CODE_NOT_INITIALIZED, "not initialized");
            return;
        }
        String number = readNumber();
        if (number == null) {
            if (listener != null) listener.getPhoneInfoStatus(CODE_FAILURE, "no phone number on this device's SIM");
            return;
        }
        prefetchedNumber = number;
        if (listener != null) listener.getPhoneInfoStatus(CODE_GET_PHONE_INFO_SUCCESS, phoneInfo(number).toString());
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        this.uiConfig = config;
    }

    /**
     * Shows the authorization page over the current activity. {@code openListener} hears whether it came up,
     * {@code loginListener} the user's answer. {@code finishAfterLogin}: the page closes once the user confirms.
     * {@code timeoutSeconds} bounds the number fetch, which here is a local read.
     */
    public void openLoginAuth(boolean finishAfterLogin, int timeoutSeconds, OpenLoginAuthListener openListener,
                              final OneKeyLoginListener loginListener) {
        if (appContext == null) {
            if (openListener != null) openListener.getOpenLoginAuthStatus(CODE_NOT_INITIALIZED, "not initialized");
            return;
        }
        final String number = prefetchedNumber != null ? prefetchedNumber : readNumber();
        if (number == null) {
            if (openListener != null) openListener.getOpenLoginAuthStatus(CODE_FAILURE, "no phone number on this device's SIM");
            return;
        }
        Activity host = hostActivity();
        if (host == null || host.isFinishing()) {
            if (openListener != null) openListener.getOpenLoginAuthStatus(CODE_FAILURE, "no activity to show the page on");
            return;
        }
        prefetchedNumber = null;
        ShanYanUIConfig config = uiConfig != null ? uiConfig : new ShanYanUIConfig.Builder().build();
        showPage(host, config, number, finishAfterLogin, loginListener);
        if (openListener != null) openListener.getOpenLoginAuthStatus(CODE_SUCCESS, "auth page shown");
    }

    private void showPage(final Activity host, ShanYanUIConfig config, final String number, final boolean finishAfterLogin,
                          final OneKeyLoginListener loginListener) {
        dismissPage();
        final Dialog page = new Dialog(host, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        final boolean[] answered = {false};
        RelativeLayout root = new RelativeLayout(host);
        root.setBackgroundColor(Color.WHITE);

        RelativeLayout navBar = new RelativeLayout(host);
        navBar.setId(View.generateViewId());
        navBar.setBackgroundColor(config.navColor);
        root.addView(navBar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(host, 50)));
        ImageView back = new ImageView(host);
        setDrawable(back, config.navReturnImgPath);
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(dp(host, 40), dp(host, 50));
        backLp.addRule(RelativeLayout.CENTER_VERTICAL);
        navBar.addView(back, backLp);
        TextView title = text(host, config.navText, config.navTextColor, 17);
        RelativeLayout.LayoutParams titleLp = wrap();
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        navBar.addView(title, titleLp);

        RelativeLayout body = new RelativeLayout(host);
        RelativeLayout.LayoutParams bodyLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bodyLp.addRule(RelativeLayout.BELOW, navBar.getId());
        root.addView(body, bodyLp);

        if (!config.logoHidden) {
            ImageView logo = new ImageView(host);
            setDrawable(logo, config.logoImgPath);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dp(host, config.logoWidth), dp(host, config.logoHeight));
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.topMargin = dp(host, config.logoOffsetY);
            body.addView(logo, lp);
        }
        String telecom = telecom();
        body.addView(text(host, mask(number), config.numberColor, 22), below(host, config.numFieldOffsetY));
        body.addView(text(host, "认证服务由" + operatorName(telecom) + "提供", config.sloganTextColor, 12), below(host, config.sloganOffsetY));

        TextView loginButton = text(host, config.logBtnText, config.logBtnTextColor, 16);
        loginButton.setGravity(Gravity.CENTER);
        setBackground(loginButton, config.logBtnImgPath);
        RelativeLayout.LayoutParams btnLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(host, 45));
        btnLp.leftMargin = btnLp.rightMargin = dp(host, 30);
        btnLp.topMargin = dp(host, config.logBtnOffsetY);
        body.addView(loginButton, btnLp);

        TextView privacy = text(host, "登录即同意《" + operatorName(telecom) + "认证服务条款》", config.privacyBaseColor, 12);
        privacy.setLinkTextColor(config.privacyLinkColor);
        RelativeLayout.LayoutParams privacyLp = wrap();
        privacyLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        privacyLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        privacyLp.bottomMargin = dp(host, config.privacyOffsetBottomY);
        body.addView(privacy, privacyLp);

        for (final ShanYanUIConfig.CustomView custom : config.customViews) {
            if (custom.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) custom.view.getParent()).removeView(custom.view);
            }
            (custom.onNavBar ? navBar : body).addView(custom.view);
            custom.view.setOnClickListener(v -> {
                if (custom.listener != null) custom.listener.onClick(v.getContext(), v);
                if (custom.finishOnClick) {
                    answered[0] = true;
                    page.dismiss();
                }
            });
        }

        back.setOnClickListener(v -> page.cancel());
        page.setOnCancelListener(d -> {
            if (!answered[0]) {
                answered[0] = true;
                if (loginListener != null) loginListener.getOneKeyLoginStatus(CODE_USER_CANCEL, "user canceled");
            }
        });
        loginButton.setOnClickListener(v -> {
            answered[0] = true;
            if (finishAfterLogin) page.dismiss();
            if (loginListener != null) loginListener.getOneKeyLoginStatus(CODE_SUCCESS, loginResult(number, telecom).toString());
        });
        page.setContentView(root);
        page.show();
        authPage = page;
    }

    private void dismissPage() {
        if (authPage != null && authPage.isShowing()) {
            authPage.dismiss();
        }
        authPage = null;
    }

    private JSONObject loginResult(String number, String telecom) {
        JSONObject json = new JSONObject();
        try {
            json.put("appId", appId);
            json.put("accessToken", "sy" + Base64.encodeToString((appId + ":" + number).getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
            json.put("telecom", telecom);
            json.put("timestamp", String.valueOf(System.currentTimeMillis()));
            json.put("randoms", UUID.randomUUID().toString().replace("-", ""));
            json.put("version", VERSION);
            json.put("sign", Integer.toHexString((appId + number + appKey).hashCode()));
            json.put("device", Build.MODEL);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private JSONObject phoneInfo(String number) {
        JSONObject json = new JSONObject();
        try {
            json.put("number", mask(number));
            json.put("telecom", telecom());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    /** This device's number, without a country prefix; null when the SIM gives none (or may not be read). */
    private String readNumber() {
        try {
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            if (TextUtils.isEmpty(number)) {
                return null;
            }
            number = number.replaceAll("[^0-9]", "");
            return number.startsWith("86") && number.length() == 13 ? number.substring(2) : number;
        } catch (SecurityException e) {
            return null;
        }
    }

    /** The SIM's operator: CMCC, CUCC or CTCC for China's three, else its MCC+MNC. */
    private String telecom() {
        TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? "" : tm.getSimOperator();
        switch (operator == null ? "" : operator) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return "CMCC";
            case "46001": case "46006": case "46009":
                return "CUCC";
            case "46003": case "46005": case "46011":
                return "CTCC";
            default:
                return operator == null ? "" : operator;
        }
    }

    private static String operatorName(String telecom) {
        switch (telecom) {
            case "CMCC":
                return "中国移动";
            case "CUCC":
                return "中国联通";
            case "CTCC":
                return "中国电信";
            default:
                return "运营商";
        }
    }

    private static String mask(String number) {
        return number.length() >= 11 ? number.substring(0, 3) + "****" + number.substring(number.length() - 4) : number;
    }

    private Activity hostActivity() {
        if (uiConfig != null) {
            for (ShanYanUIConfig.CustomView custom : uiConfig.customViews) {
                Activity a = activityOf(custom.view.getContext());
                if (a != null && !a.isFinishing()) {
                    return a;
                }
            }
        }
        return resumedActivity;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static int dp(Context context, int dp) {
        return AbScreenUtils.dp2px(context, dp);
    }

    private static TextView text(Context context, String text, int color, int sp) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return tv;
    }

    private static RelativeLayout.LayoutParams wrap() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static RelativeLayout.LayoutParams below(Context context, int offsetDp) {
        RelativeLayout.LayoutParams lp = wrap();
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.topMargin = dp(context, offsetDp);
        return lp;
    }

    private static int drawable(Context context, String name) {
        return TextUtils.isEmpty(name) ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    private static void setDrawable(ImageView view, String name) {
        int id = drawable(view.getContext(), name);
        if (id != 0) view.setImageResource(id);
    }

    private static void setBackground(View view, String name) {
        int id = drawable(view.getContext(), name);
        if (id != 0) view.setBackgroundResource(id);
    }

    private class ResumedActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivity = activity;
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (resumedActivity == activity) {
                resumedActivity = null;
            }
            if (authPage != null && authPage.getContext() instanceof ContextWrapper
                    && activityOf(authPage.getContext()) == activity) {
                authPage = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
