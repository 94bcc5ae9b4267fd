package com.quararen.web;

import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * desc  : 网页容器配置<p>
 */
public interface WebConfigProvider {
	@Retention(RetentionPolicy.SOURCE)
	@interface CacheMode {}

	String getUserAgent();
	Map<String, Object> getJavascriptInterfaces(Context context);
	boolean isJavaScriptEnabled();

	/**
	 * CacheMode.LOAD_DEFAULT : Use cache if content is not expired, otherwise fetch data from network.
	 * CacheMode.LOAD_CACHE_ELSE_NETWORK : Use cache if content exists regardless of expiration time, otherwise fetch data from network.
	 * CacheMode.LOAD_NO_CACHE : Don't use cache, just fetch data from network.
	 * CacheMode.LOAD_CACHE_ONLY : Use cache only. Don't fetch data from network.
	 */
	@CacheMode
	int getCacheMode();

	boolean isMediaPlaybackRequiresUserGesture();

	boolean isAllowContentAccess();
}
