package com.quararen.web;

import android.net.Uri;

/**
 * desc  : Uri 拦截器，用于自定义 url 链接<p>
 */
public interface UriInterceptor {

	Uri intercept(Uri.Builder url);
}
