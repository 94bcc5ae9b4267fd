package com.quararen.renovace2.interceptor;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 把 {@link com.quararen.renovace2.BaseApiService} 以 "renovace_header" 传入的头部表（形如 {k1=v1, k2=v2}）
 * 展开为真正的请求头
 */
public class MainInterceptor implements Interceptor {

    private static final String RENOVACE_HEADER = "renovace_header";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String headers = request.header(RENOVACE_HEADER);
        if (headers == null) {
            return chain.proceed(request);
        }
        Request.Builder builder = request.newBuilder().removeHeader(RENOVACE_HEADER);
        String content = headers.trim();
        if (content.startsWith("{") && content.endsWith("}")) {
            content = content.substring(1, content.length() - 1);
        }
        for (String entry : content.split(", ")) {
            int index = entry.indexOf('=');
            if (index > 0) {
                String name = entry.substring(0, index).trim();
                String value = entry.substring(index + 1).trim();
                if (!TextUtils.isEmpty(name)) {
                    builder.header(name, value);
                }
            }
        }
        return chain.proceed(builder.build());
    }
}
