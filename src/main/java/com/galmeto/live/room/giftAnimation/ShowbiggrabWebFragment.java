/*
 * Shows a web page from the configured host's /webview/showbiggrab path in a transparent WebView
 * and drives it from native code through a JavaScript bridge. startShow stores a name and an info
 * string, sets pendingState to 2 and reloads the page; when a load finishes, the page's showStart
 * JavaScript function receives the two values. The page closes itself by calling
 * appInterface.closeWebview, and a page title containing "404" also closes it. Both paths hide and
 * blank the view, then notify the registered CallBack.
 */
package com.galmeto.live.room.giftAnimation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmeto.base.BaseFragment;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.live.R;
import com.galmeto.live.view.MyWebView;

import org.json.JSONObject;

public class ShowbiggrabWebFragment extends BaseFragment {

    private MyWebView webView;
    private AppInterface appInterface;
    /**
     * Starts at -1, and only startShow changes it, to 2; nothing resets it, so every finished load
     * after startShow calls showStart with the stored values again.
     */
    private int pendingState = -1;
    private String bigGrabName;
    private String bigGrabInfo;
    private CallBack callBack;

    @SuppressLint("AddJavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            // A translucent window format lets the WebView's zero background colour show what lies
            // beneath it.
            getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        }

    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    protected void initView(View view) {
        // Created before configWebView because the onPageFinished handler set up there calls
        // appInterface.
        appInterface = new AppInterface(getContext());
        webView = (MyWebView) view.findViewById(R.id.webView);
        webView.setScrollContainer(false);
        webView.setScrollbarFadingEnabled(false);
        configWebView();

        // Exposes the bridge to page scripts as window.appInterface; only its @JavascriptInterface
        // methods can be called from JavaScript.
        webView.addJavascriptInterface(appInterface, "appInterface");
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        // If startShow ran before the view existed, its values are already stored, and this first
        // load delivers them once the page finishes.
        loadPage();

    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {

    }

    @Override
    protected void observeLiveData() {

    }
    private void loadPage(){
        String url = EnvironmentConfig.HOST_URL + "/webview/showbiggrab";
        webView.loadUrl(url);
        webView.setVisibility(View.VISIBLE);
    }

    public void setCallBack(CallBack back){
        this.callBack = back;
    }

    public void startShow(String bigGrabName, String bigGrabInfo){
        //展示大抢
        pendingState = 2;
        this.bigGrabName = bigGrabName;
        this.bigGrabInfo = bigGrabInfo;
        // webView is null before initView and after onDestroy; in those cases the call only stores
        // the values.
        if (webView != null)
        {
            loadPage();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configWebView() {
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
        }
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // With LOAD_NO_CACHE, every loadPage fetches the page again instead of reusing a cached
        // copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setBackgroundColor(0);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);
                if (pendingState == 2){
                    appInterface.showStart(bigGrabName, bigGrabInfo);
                }

                if (webView != null)
                {
                    webView.invalidate();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            }

        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // Any title containing the text counts, e.g. "404 Not Found".
                if (s.contains("404")){
                    //捕捉404并且关闭
                    closeWebView();
                    if (callBack != null){
                        callBack.onClosed();
                    }

                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    private void removeSelf(){
        if (null != getFragmentManager()) {
            Fragment fragment = getFragmentManager().findFragmentByTag("showbiggrabWebFragment");
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (webView != null) {
                webView.removeAllViews();
                // Dropping the reference makes startShow and both bridge methods skip their work
                // after destruction.
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Needs webView to be non-null, so it may run only between initView and onDestroy. Loading
     * about:blank clears the page as well as hiding it.
     */
    public void closeWebView(){
        webView.setVisibility(View.GONE);
        webView.loadUrl("about:blank");
    }





    public interface CallBack{
        void onClosed();
    }

    private class AppInterface {

        private Context context;

        private AppInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void showStart(String name, String info){
            if (webView != null)
            {
                // JSONObject.quote escapes the strings, so a name a"b is passed as "a\"b" and
                // cannot end the script's string argument early.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // arguments are quoted as JS string literals
                        webView.loadUrl("javascript:showStart(" + JSONObject.quote(name) + "," + JSONObject.quote(info) + ")");
                    }
                });

            }
        }


        /**
         * Called by the page itself; it does the same close and CallBack notification as the 404
         * path.
         */
        @JavascriptInterface
        public void closeWebview(){
            if (webView != null){
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        closeWebView();
                        if (callBack != null){
                            callBack.onClosed();
                        }
                    }
                });
            }

        }

    }
}
