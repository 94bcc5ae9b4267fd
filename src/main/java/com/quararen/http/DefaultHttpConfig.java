/*
 * Default network config that supplies the base URL stored by HttpHelper and adds OkHttp network
 * interceptors.
 */
package com.quararen.http;

import com.quararen.renovace2.config.BaseConfig;

import okhttp3.OkHttpClient;

/**
 * describe：默认网络请求配置类
 **/

public class DefaultHttpConfig extends BaseConfig {


    @Override
    public void client(OkHttpClient.Builder builder) {
        if (HttpHelper.debug) {
            // Logging is added only in debug mode; gzip is always added.
            builder.addNetworkInterceptor(new LoggingInterceptor());
        }
        builder.addNetworkInterceptor(new GzipInterceptor());
    }

    @Override
    protected String getBaseUrl() {
        return HttpHelper.baseUrl;
    }
}
