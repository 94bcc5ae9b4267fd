/*
 * Supplies fallback web settings: no custom user agent or script interfaces, JavaScript on,
 * default cache mode, media playback without a user gesture, and content access allowed.
 */
package com.quararen.web;

import android.content.Context;
import android.webkit.WebSettings;

import java.util.Map;

/**
 * desc  : 默认的 WebConfigProvider 实现，子类可覆写接口方法自定义属性值<p>
 */
public class DefaultWebConfigProvider implements WebConfigProvider {

	@Override
	public String getUserAgent() {
		// Null keeps the WebView's own agent, because XWebView only applies non-empty values.
		return null;
	}

	@Override
	public Map<String, Object> getJavascriptInterfaces(Context context) {
		return null;
	}

	@Override
	public boolean isJavaScriptEnabled() {
		return true;
	}

	@Override
	public int getCacheMode() {
		return WebSettings.LOAD_DEFAULT;
	}

	@Override
	public boolean isMediaPlaybackRequiresUserGesture() {
		return false;
	}

	@Override
	public boolean isAllowContentAccess() {
		return true;
	}
}
