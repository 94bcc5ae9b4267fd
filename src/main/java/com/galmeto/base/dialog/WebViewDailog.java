/*
 * Shows a full-screen dialog holding a WebView that loads the address passed in the "fragmentData"
 * argument. onCreateDialog builds and sizes the dialog, then setView attaches the settings,
 * clients and JavaScript bridge before the first load. Each time a page finishes, the client calls
 * AppInterface.userInfo, which on the UI thread passes user fields to the page's uinfo function,
 * but only if the page's host matches the host of the starting url. Pages can call closeWebview
 * through the bridge to dismiss the dialog. Downloads and a few app schemes are handed to other
 * activities through ACTION_VIEW intents.
 */
package com.galmeto.base.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.galmeto.base.BaseApplication;
import com.galmeto.base.R;
import com.galmeto.base.helper.UserInfoManager;
import com.umeng.analytics.MobclickAgent;
import org.json.JSONObject;

public class WebViewDailog extends DialogFragment {

    /**
     * Read from the arguments in onCreateDialog and also used as the reference host in
     * isTrustedPage, so while it is null no page passes that check.
     */
    private String url;

    private WebView mWebView;

    private AppInterface appInterface;

    private ProgressBar mProgressBar;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated without a parent, so its size comes from the window attributes set
        // below rather than from parent layout params.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_web_view, null);

        Dialog dialog = new Dialog(getActivity(), R.style.NormalDialog);
        dialog.setContentView(view);
        dialog.show();
        setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        //消除周围的白色区域
        window.getDecorView().setPadding(0, 0, 0, 0);
        // MATCH_PARENT for both width and height, together with the zero decor padding above,
        // makes the dialog cover the whole screen.
        WindowManager.LayoutParams wlp = window.getAttributes();
        //宽全覆
        wlp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        wlp.height = LinearLayout.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);


        //获取打开链接
        if(getArguments() != null) {
            url = getArguments().getString("fragmentData");

        }
        // The views can be found through the window because setContentView has already placed the
        // layout in it.
        mWebView = window.findViewById(R.id.rl_lcuk_law);
        mProgressBar = window.findViewById(R.id.myProgressBar);
        appInterface = new AppInterface();
        // setView must run before loadUrl so the clients and bridge are already attached when the
        // first page loads.
        setView();
        mWebView.loadUrl(url);
        return dialog;
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void setView() {
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 与js交互
        mWebView.addJavascriptInterface(appInterface, "appInterface");
        // 启用插件
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // 启用可访问文件
        mWebView.getSettings().setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //禁用相关特征
            //禁用网页中的JS在应用范围内获取或访问数据
            mWebView.getSettings().setAllowContentAccess(false);
            mWebView.getSettings().setAllowFileAccess(false);
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        }

        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        // 支援屏幕缩放
        mWebView.getSettings().setSupportZoom(true);
        // 启用HTML5 Appcache
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.getSettings().setUseWideViewPort(true);

        mWebView.getSettings().setLoadWithOverviewMode(true); //按屏幕宽度缩放页面
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A fixed marker is appended to the default agent string with no separator, so pages can
        // tell they are running inside this app.
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString()+"livemeng_android");
        mWebView.setWebViewClient(new WebViewClient() {


            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            }

            // This runs after every finished load, including later navigations, so user info is
            // pushed again to each new page.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mWebView == null) {
                    return;
                }
                appInterface.userInfo();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the url itself, and returning true means
                // the app has handled it.
                if (url == null) return false;
                try {
                    // Only urls with these four scheme prefixes are passed to another activity;
                    // any other url keeps loading inside the WebView.
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto://") //邮箱
                            || url.startsWith("tel://")//电话
                            ) {
                        MobclickAgent.onEvent(getContext(),"top_up_recharge");
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    // If starting the activity throws, for example because no app handles the
                    // scheme, the WebView is left to load the url itself.
                    return false;
                }
                return false;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);//设置进度值
                // Once progress reaches 100 the bar is hidden, and nothing in this dialog shows it
                // again.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                }
            }
        });
    }

    /**
     * Page JavaScript calls these bridge methods on a background thread, so any view work is moved
     * to the UI thread first.
     */
    class AppInterface {
        private AppInterface() {}

        @JavascriptInterface
        public void userInfo() {
            if (mWebView == null) return;
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The host check uses the WebView's current url at run time, not the url of
                    // the page that asked.
                    if (mWebView == null || !isTrustedPage(mWebView.getUrl())) return;
                    // Six JSON-quoted strings joined by commas become the arguments of uinfo, in
                    // the order id, avatar, name, token, app id and chanic, so each argument
                    // arrives as a JavaScript string literal with quotes escaped.
                    String uinfo = JSONObject.quote(String.valueOf(UserInfoManager.INSTANCE.getUserId())) + "," + JSONObject.quote(UserInfoManager.INSTANCE.getUserInfo().getAvatar()) + "," + JSONObject.quote(UserInfoManager.INSTANCE.getUserName()) + "," + JSONObject.quote(UserInfoManager.INSTANCE.getUserToken()) + "," + JSONObject.quote(String.valueOf(BaseApplication.Companion.getAppId())) + "," + JSONObject.quote(BaseApplication.Companion.getChanic());
                    mWebView.evaluateJavascript("uinfo(" + uinfo + ")", null);
                }
            });
        }
        @JavascriptInterface
        public void closeWebview() {
            // dismiss is posted to the WebView's thread because this call arrives off the UI
            // thread.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }
    }

    /**
     * Only the host parts are compared, ignoring case, so scheme, port and path play no part. For
     * example, hosts "Shop.Example" and "shop.example" match, but "m.shop.example" does not.
     */
    private boolean isTrustedPage(String pageUrl) {
        if (url == null || pageUrl == null) return false;
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }

    /**
     * Every download is passed as a bare ACTION_VIEW intent; only the url argument is used.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
}
