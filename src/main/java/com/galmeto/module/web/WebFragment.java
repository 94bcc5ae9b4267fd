package com.galmeto.module.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.galmeto.base.BaseApplication;
import com.galmeto.base.SimpleBaseFragment;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.helper.UserInfoManager;
import com.quararen.web.WebInterceptor;
import com.quararen.web.XWebHelper;
import com.quararen.web.XWebView;
import org.json.JSONObject;

/**
 * 网页容器：WebActivity(/web/web) 和 VipNobleActivity 用它显示 WebTransportModel 给出的网页，
 * 网页通过 JS 接口 appInterface 取用户信息、关闭页面、显示/隐藏标题栏
 */
public class WebFragment extends SimpleBaseFragment {

    private XWebView webView;
    private ProgressBar progressBar;
    private WebTransportModel transportModel;
    private ToolbarCallBack toolbarCallBack;
    private OverrideUrlCallBack overrideUrlCallBack;

    private final WebInterceptor webInterceptor = new WebInterceptor() {
        @Override
        public boolean shouldInterceptUrl(WebView view, Uri uri) {
            if (view != webView || overrideUrlCallBack == null) {
                return false;
            }
            if (overrideUrlCallBack.shouldOverrideUrl(view, uri.toString())) {
                view.stopLoading();
                return true;
            }
            return false;
        }

        @Override
        public boolean onLongPress(WebView.HitTestResult hitTestResult) {
            return false;
        }
    };

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    protected void initData(Bundle arguments) {
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void initView(View rootView) {
        webView = rootView.findViewById(R.id.webView);
        progressBar = rootView.findViewById(R.id.webProgressBar);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new AppInterface(), "appInterface");
        webView.setLifeCallback(new XWebView.LifeCallback() {
            @Override
            public void onPageStarted() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgressChanged(int newProgress) {
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(String title) {
                if (transportModel != null && TextUtils.isEmpty(transportModel.title)
                        && getActivity() != null && !TextUtils.isEmpty(title)) {
                    getActivity().setTitle(title);
                }
            }

            @Override
            public void onPageFinished(String url, boolean hasError) {
                progressBar.setVisibility(View.GONE);
            }
        });
        XWebHelper.getInstance().registerInterceptor(webInterceptor, true);
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        loadPage();
    }

    public void setToolbarCallBack(ToolbarCallBack toolbarCallBack) {
        this.toolbarCallBack = toolbarCallBack;
    }

    public void setOverrideUrlCallBack(OverrideUrlCallBack overrideUrlCallBack) {
        this.overrideUrlCallBack = overrideUrlCallBack;
    }

    /**
     * 设置要打开的网页；视图还没建好时，等建好后再加载
     */
    public void applyTransportModel(WebTransportModel model) {
        this.transportModel = model;
        loadPage();
    }

    private void loadPage() {
        if (webView == null || transportModel == null || TextUtils.isEmpty(transportModel.url)) {
            return;
        }
        webView.loadUrl(transportModel.url);
    }

    /**
     * 返回键：网页能后退就后退
     */
    public boolean handleBack() {
        if (webView != null && webView.goBackIfPossible()) {
            return true;
        }
        if (getActivity() != null) {
            getActivity().finish();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (webView == null || !webView.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        XWebHelper.getInstance().registerInterceptor(webInterceptor, false);
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    public interface ToolbarCallBack {
        void onToolbarVisibilityChanged(boolean isVisible);
    }

    public interface OverrideUrlCallBack {
        boolean shouldOverrideUrl(WebView view, String url);
    }

    /**
     * 网页调用的 JS 接口(appInterface)，和 WebViewDailog 的一致
     */
    class AppInterface {

        @JavascriptInterface
        public void userInfo() {
            Activity activity = getActivity();
            if (activity == null) return;
            activity.runOnUiThread(() -> {
                // only a page on the host that was opened gets the user and the token, not one an in-page link led to
                if (webView == null || transportModel == null || !TextUtils.equals(Uri.parse(transportModel.url).getHost(),
                        Uri.parse(String.valueOf(webView.getUrl())).getHost())) return;
                String avatar = UserInfoManager.INSTANCE.getUserInfo() == null ? "" : UserInfoManager.INSTANCE.getUserInfo().getAvatar();
                String auid = transportModel == null || transportModel.auid == null ? "" : transportModel.auid;
                String uinfo = JSONObject.quote(String.valueOf(UserInfoManager.INSTANCE.getUserId())) + "," + JSONObject.quote(avatar) + "," + JSONObject.quote(UserInfoManager.INSTANCE.getUserName()) + "," + JSONObject.quote(UserInfoManager.INSTANCE.getUserToken()) + "," + JSONObject.quote(String.valueOf(BaseApplication.Companion.getAppId())) + "," + JSONObject.quote(BaseApplication.Companion.getChanic()) + "," + JSONObject.quote(auid);
                webView.evaluateJavascript("uinfo(" + uinfo + ")", null);
            });
        }

        @JavascriptInterface
        public void closeWebview() {
            Activity activity = getActivity();
            if (activity == null) return;
            activity.runOnUiThread(activity::finish);
        }

        @JavascriptInterface
        public void showToolbar(boolean isVisible) {
            Activity activity = getActivity();
            if (activity == null) return;
            activity.runOnUiThread(() -> {
                if (toolbarCallBack != null) {
                    toolbarCallBack.onToolbarVisibilityChanged(isVisible);
                }
            });
        }
    }
}
