package com.quararen.http;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * describe：网络请求日志（调试时添加）。只记录方法、路径、返回码和耗时，参数里的登录令牌不进日志
 **/
public class LoggingInterceptor implements Interceptor {

    private static final String TAG = "HttpHelper";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String target = request.method() + ' ' + request.url().newBuilder().query(null).build();
        Log.d(TAG, "--> " + target);
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        Log.d(TAG, "<-- " + response.code() + ' ' + target + " (" + tookMs + "ms)");
        return response;
    }
}
