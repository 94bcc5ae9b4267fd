package com.quararen.renovace2.interceptor;

import com.quararen.renovace2.Util.RenovaceLogUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求日志：方法、路径、返回码、耗时（不含参数，避免登录令牌进日志）
 */
public class RenovaceLogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!RenovaceLogUtil.debug) {
            return chain.proceed(request);
        }
        String target = request.method() + " " + request.url().newBuilder().query(null).build();
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            RenovaceLogUtil.e("<-- HTTP FAILED: " + target + " " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        RenovaceLogUtil.d("<-- " + response.code() + " " + target + " (" + tookMs + "ms)");
        return response;
    }
}
