/*
 * Hooks for URL handling and long presses; XWebView stops at the first interceptor whose
 * onLongPress returns true.
 */
package com.quararen.web;

import android.net.Uri;
import android.webkit.WebView;

/**
 * desc  : Web 拦截器，用于拦截处理链接<p>
 */
public interface WebInterceptor {


	boolean shouldInterceptUrl(WebView view, Uri uri);
	boolean onLongPress(WebView.HitTestResult hitTestResult);
}
