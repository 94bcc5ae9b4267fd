/*
 * Holds process-wide web state shared by every XWebView: the config provider read when a view is
 * configured, the long-press and URL interceptors, and lists of schemes and hosts. getInstance
 * creates it lazily under a class lock, but the collections themselves are plain and
 * unsynchronized. init builds one XWebView on the main thread after 200 ms, so getWebView returns
 * null until then.
 */
package com.quararen.web;

import android.content.Context;

import com.quararen.ut.MainThreadHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class XWebHelper {

	private static XWebHelper instance;
	/**
	 * Defaults to DefaultWebConfigProvider. XWebView reads it only during construction, so a
	 * replacement affects views built afterwards, and null makes them skip the provider settings.
	 */
	private WebConfigProvider configProvider;

	private XWebView webView;
	private List<String> schemes;
	private List<String> hosts;
	private Set<WebInterceptor> interceptors;
	/**
	 * Held weakly, so once nothing else references the interceptor, getUriInterceptor returns
	 * null.
	 */
	private WeakReference<UriInterceptor> uriInterceptorRef;

	private XWebHelper() {
		schemes = new ArrayList<>();
		hosts = new ArrayList<>();
		interceptors = new HashSet<>();
		configProvider = new DefaultWebConfigProvider();
	}

	public static XWebHelper getInstance() {
		synchronized (XWebHelper.class) {
			if (instance == null) {
				instance = new XWebHelper();
			}

			return instance;
		}
	}

	/**
	 * 主线程里延迟200毫秒初始化
	 */
	public void init(Context context) {
		MainThreadHelper.postDelayed(new Runnable() {
			@Override
			public void run() {
				webView = new XWebView(context);
			}
		}, 200L);
	}


	public XWebView getWebView() {
		return webView;
	}

	public void registerInterceptor(WebInterceptor interceptor, boolean register) {
		if (register) {
			interceptors.add(interceptor);
		} else {
			interceptors.remove(interceptor);
		}
	}

	Set<WebInterceptor> getInterceptors() {
		return interceptors;
	}

	public void setUriInterceptor(UriInterceptor interceptor) {
		this.uriInterceptorRef = new WeakReference<>(interceptor);
	}

	UriInterceptor getUriInterceptor() {
		return null != uriInterceptorRef ? uriInterceptorRef.get() : null;
	}

	public void setConfigProvider(WebConfigProvider configProvider) {
		this.configProvider = configProvider;
	}

	WebConfigProvider getConfigProvider() {
		return configProvider;
	}

	public void addScheme(String scheme) {
		this.schemes.add(scheme);
	}

	public void addSchemes(List<String> schemes) {
		this.schemes.addAll(schemes);
	}

	public void removeScheme(String scheme) {
		this.schemes.remove(scheme);
	}

	List<String> getSchemes() {
		return this.schemes;
	}

	public void addHost(String host) {
		this.hosts.add(host);
	}

	public void addHosts(List<String> hosts) {
		this.hosts.addAll(hosts);
	}

	public void removeHost(String host) {
		this.hosts.remove(host);
	}

	List<String> getHosts() {
		return this.hosts;
	}
}
