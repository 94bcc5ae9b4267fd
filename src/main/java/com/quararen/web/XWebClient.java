/*
 * Routes WebView navigation: URLs matching a scheme registered in XWebHelper open an external
 * activity instead of loading, page starts are checked against registered WebInterceptors, and an
 * error flag gathered between start and finish is passed to the XWebView lifecycle callback.
 */
package com.quararen.web;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.quararen.logger.LogUtil;

class XWebClient extends WebViewClient {

	private String TAG = "XWebView";
	/**
	 * Cleared in onPageStarted and set by each error callback, so onPageFinished reports whether
	 * the current load hit an error.
	 */
	private boolean hasError = false;

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		return super.shouldInterceptRequest(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		LogUtil.tag(TAG).debug("shouldOverrideUrlLoading: " + url);

		// True means a registered app scheme consumed the URL and the WebView will not load it;
		// false lets navigation proceed.
		return handleAppScheme(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		LogUtil.tag(TAG).debug("onPageStarted: " + url);
		this.hasError = false;

		// The lifecycle callback fires before the interception check, so a start that is then
		// stopped still reports onPageStarted.
		if (view instanceof XWebView) {
			XWebView webView = (XWebView) view;
			if (null != webView.getLifeCallback()) {
				webView.getLifeCallback().onPageStarted();
			}
		}
		if (shouldInterceptUrl(view, url)) {
			// An interceptor claimed the URL, so loading halts and the superclass hook is skipped.
			view.stopLoading();
			return;
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (view instanceof XWebView) {
			XWebView webView = (XWebView) view;
			if (null != webView.getLifeCallback()) {
				webView.getLifeCallback().onPageFinished(url, hasError);
			}
		}
	}

	@TargetApi(21)
	@Override
	public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
		super.onReceivedHttpError(view, request, errorResponse);

		this.hasError = true;
		if (Build.VERSION.SDK_INT >= 21) {
			LogUtil.tag(TAG).error(errorResponse.getStatusCode() + ", " + errorResponse.getReasonPhrase());
		}
	}

	@TargetApi(23)
	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		super.onReceivedError(view, request, error);

		this.hasError = true;
		if (Build.VERSION.SDK_INT > 22 && error != null && error.getDescription() != null) {
			LogUtil.tag(TAG).error(error.getErrorCode() + ", " + error.getDescription());
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);

		this.hasError = true;
		LogUtil.tag(TAG).error( ", " + errorCode + ", " + description);
	}

	private boolean handleAppScheme(WebView view, String url) {
		for (String scheme : XWebHelper.getInstance().getSchemes()) {
			if (url.startsWith(scheme + "://")) {
				try {
					Uri uri = Uri.parse(url);
					// a scheme link without a host is left to the next registered scheme
					if (TextUtils.isEmpty(uri.getHost())) {
						continue;
					}
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					view.getContext().startActivity(intent);
				} catch (Throwable e) {
					Toast.makeText(view.getContext(), R.string.webview_not_open_page, Toast.LENGTH_SHORT).show();
				}
				// Reached after either an activity launch or the failure toast; both count as
				// handled.
				return true;
			}
		}
		// Also reached when every matching link lacked a host, so such links load normally.
		return false;
	}

	private boolean shouldInterceptUrl(WebView view, String url) {

		for (WebInterceptor interceptor : XWebHelper.getInstance().getInterceptors()) {
			// Interceptors are asked in XWebHelper's order and the first returning true ends the
			// search.
			if (interceptor.shouldInterceptUrl(view, Uri.parse(url))) {
				return true;
			}
		}
		return false;
	}
}
