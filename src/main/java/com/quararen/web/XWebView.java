/*
 * WebView subclass that applies settings from XWebHelper's config provider during construction,
 * installs its own web and chrome clients, and sends every URL load through the optional
 * UriInterceptor first. Long presses go to the registered WebInterceptors and page events to an
 * optional LifeCallback; file-chooser results must be passed in through handleActivityResult.
 */
package com.quararen.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.quararen.logger.LogUtil;

import java.util.Map;

public class XWebView extends WebView {

	private String TAG = "XWebView";
	private LifeCallback lifeCallback;
	protected XWebClient webClient;
	protected XWebChromeClient chromeClient;

	/**
	 * Asks the view what was pressed and hands it to handleLongClick; a null hit result leaves the
	 * long click unconsumed.
	 */
	private OnLongClickListener longClickListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			HitTestResult result = ((WebView) v).getHitTestResult();
			if (null == result) {
				return false;
			}

			return handleLongClick(result);
		}
	};

	public XWebView(Context context) {
		super(context);
		initialize();
	}

	public XWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	private void initialize() {
		configure();
		// Zero is fully transparent, so whatever lies behind the view shows until content paints.
		setBackgroundColor(0);
		setOnLongClickListener(longClickListener);
	}

	@SuppressLint("JavascriptInterface")
	private void configure() {
		WebConfigProvider configProvider = XWebHelper.getInstance().getConfigProvider();

		if (null != configProvider) {
			// setSafeBrowsingEnabled exists only from API 26, hence the version check.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				getSettings().setSafeBrowsingEnabled(false);
			}
			getSettings().setAllowContentAccess(configProvider.isAllowContentAccess());
			getSettings().setCacheMode(configProvider.getCacheMode());
			getSettings().setMediaPlaybackRequiresUserGesture(configProvider.isMediaPlaybackRequiresUserGesture());

			String userAgent = configProvider.getUserAgent();
			if (!TextUtils.isEmpty(userAgent)) {
				getSettings().setUserAgentString(userAgent);
			}

			Map<String, Object> interfaces = configProvider.getJavascriptInterfaces(getContext());

			if (null != interfaces) {
				// Each map key becomes the name under which its object is visible to JavaScript.
				for (String name : interfaces.keySet()) {
					addJavascriptInterface(interfaces.get(name), name);
				}
			}
		}

		// The clients are created whether or not a provider exists, so handleActivityResult always
		// has a chromeClient to forward to.
		webClient = new XWebClient();
		setWebViewClient(webClient);

		chromeClient = new XWebChromeClient(getContext());
		setWebChromeClient(chromeClient);
	}

	public void setLifeCallback(LifeCallback lifeCallback) {
		this.lifeCallback = lifeCallback;

	}

	LifeCallback getLifeCallback() {
		return this.lifeCallback;
	}

	/**
	 * Appends each entry as a query parameter, e.g. page?x=1 with {k=v} becomes page?x=1&k=v, and
	 * then passes through loadUrl and its interceptor.
	 */
	public void loadUrlWithParams(String url, Map<String, String> param) {
		Uri uri = Uri.parse(url);
		Uri.Builder builder = uri.buildUpon();

		if (null != param) {
			for (String key : param.keySet()) {
				builder.appendQueryParameter(key, param.get(key));
			}
		}

		loadUrl(builder.build().toString());
	}

	@Override
	public void loadUrl(String url) {
		// The interceptor gets a Builder of the parsed URL and its returned Uri replaces the
		// original, so it may rewrite any part before loading.
		Uri uri = Uri.parse(url);
		UriInterceptor uriInterceptor = XWebHelper.getInstance().getUriInterceptor();
		if (uriInterceptor != null) {
			uri = uriInterceptor.intercept(uri.buildUpon());
		}
		url = uri.toString();

		LogUtil.tag(TAG).verbose("gotoUrl: " + url);

		super.loadUrl(url);
	}

	@Override
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		Uri uri = Uri.parse(url);
		UriInterceptor uriInterceptor = XWebHelper.getInstance().getUriInterceptor();
		if (uriInterceptor != null) {
			uri = uriInterceptor.intercept(uri.buildUpon());
		}
		url = uri.toString();

		LogUtil.tag(TAG).verbose("gotoUrl: " + url + " head:%s", additionalHttpHeaders);

		super.loadUrl(url, additionalHttpHeaders);
	}

	/**
	 * Returns whether a back step was taken, so a caller can fall back to its own back handling.
	 */
	public boolean goBackIfPossible() {
		if (canGoBack()) {
			goBack();
			return true;
		}
		return false;
	}

	/**
	 * Interceptors are tried in HashSet order, which is unspecified, and the first returning true
	 * consumes the press.
	 */
	protected boolean handleLongClick(HitTestResult hitTestResult) {
		for (WebInterceptor interceptor : XWebHelper.getInstance().getInterceptors()) {
			if (interceptor.onLongPress(hitTestResult)) {
				return true;
			}
		}
		return false;
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (chromeClient != null) {
			return chromeClient.handleActivityResult(requestCode, resultCode, data);
		}
		return false;
	}

	public interface LifeCallback {


		void onPageStarted();

		void onProgressChanged(int newProgress);

		void onReceivedTitle(String title);

		void onPageFinished(String url, boolean hasError);
	}
}
