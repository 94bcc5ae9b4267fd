/*
 * Static entry point of the networking layer. init stores the application context, a fresh
 * interceptor list, the default Config class and the debug flag, and installs a global RxJava
 * error handler. init must run before addInterceptor or removeInterceptor, because they use that
 * list directly. Services and request builders are then obtained either for the default Config or
 * for an explicit one, with Retrofit and service instances cached by Api. RenovaceFunc reads the
 * Gson instance and the interceptor list while parsing responses.
 */
package com.quararen.renovace2;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.quararen.renovace2.Util.RenovaceLogUtil;
import com.quararen.renovace2.config.Config;
import com.quararen.renovace2.request.BodyRequestBuilder;
import com.quararen.renovace2.request.DeleteRequestBuidler;
import com.quararen.renovace2.request.GetRequestBuidler;
import com.quararen.renovace2.request.PostRequestBuilder;
import com.quararen.renovace2.request.PutRequestBuidler;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

public class Renovace {

    /**
     * Null until init or setDefaultConfig sets it; the service and request methods without a
     * Config argument need it.
     */
    private static Class<? extends Config> defaultConfig = null;

    private static Gson gson;
    private static Context context;
    /**
     * Copy-on-write, so RenovaceFunc can iterate the list while other code adds or removes
     * interceptors.
     */
    private static List<RespCodeInteceptor> interceptors;

    public static void init(@NonNull Context context, boolean isDebug) {
        // With no Config, getService() throws until setDefaultConfig is called, and the request
        // methods without arguments do too.
        init(context, null, isDebug);
    }

    public static void init(@NonNull Context context, Class<? extends Config> config, boolean isDebug) {
        // Keeps the application context, not the one passed in, so an activity passed here is not
        // retained.
        Renovace.context = context.getApplicationContext();
        // Each init replaces the list, dropping any interceptors added before.
        interceptors = new CopyOnWriteArrayList<>();
        setDefaultConfig(config);
        RenovaceLogUtil.debug = isDebug;
        // Installs a process-wide handler for RxJava errors that have no subscriber to reach; it
        // only logs them.
        RxJavaPlugins.setErrorHandler(new RenovaceErrorHandler());
    }

    public static void refreshConfig(Class<? extends Config> config){
        // Applies to that Config only. Service objects fetched before keep the Retrofit they were
        // created from.
        Api.refresh(config);
    }

    public static Context getContext() {
        return context;
    }

    public static void setDefaultConfig(Class<? extends Config> config) {
        defaultConfig = config;
    }

    public static Class<? extends Config> getDefaultConfig() {
        return defaultConfig;
    }

    public static @Nullable OkHttpClient getOkHttpClient(Class<? extends Config> config){
        return Api.getOkHttpClient(config);
    }

    public static void setGson(Gson gson) {
        Renovace.gson = gson;
    }

    /**
     * A plain Gson is created lazily unless setGson supplied one; setGson(null) brings back the
     * lazy default.
     */
    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Returns the live list, not a copy, and null before init.
     */
    public static synchronized List<RespCodeInteceptor> getInterceptors() {
        return interceptors;
    }

    public static void addInterceptor(RespCodeInteceptor interceptor) {
        interceptors.add(interceptor);
    }

    public static void removeInterceptor(RespCodeInteceptor interceptor) {
        interceptors.remove(interceptor);
    }

    /**
     * Uses the Config set at init or by setDefaultConfig; its Retrofit is built on first use.
     */
    public static <T> T getService(Class<T> serviceClass) {
        if (defaultConfig == null) {
            throw new RuntimeException("mDefaultConfig == null, you must set a default config before!");
        }
        return Api.getProxy(defaultConfig).getService(serviceClass);
    }

    public static <T> T getService(Class<? extends Config> config, Class<T> serviceClass) {
        return Api.getProxy(config).getService(serviceClass);
    }

    /**
     * get请求
     *
     * @return GetRequestBuidler
     */
    public static <T> GetRequestBuidler getRequest() {
        // If no default Config is set, the overload below throws.
        return getRequest(defaultConfig);
    }

    /**
     * Each call returns a new builder bound to the given Config. A null Config is rejected here,
     * not later when the request runs.
     */
    public static <T> GetRequestBuidler getRequest(Class<? extends Config> config) {
        if (config == null) {
            throw new RuntimeException("clientConfig == null");
        }
        return new GetRequestBuidler(config);
    }

    /**
     * post请求
     *
     * @return PostRequestBuilder
     */
    public static <T> PostRequestBuilder postRequest() {
        return postRequest(defaultConfig);
    }

    public static <T> PostRequestBuilder postRequest(Class<? extends Config> config) {
        if (config == null) {
            throw new RuntimeException("clientConfig == null");
        }
        return new PostRequestBuilder(config);
    }

    /**
     * put请求
     *
     * @return PutRequestBuidler
     */
    public static PutRequestBuidler putRequest() {
        return putRequest(defaultConfig);
    }

    public static PutRequestBuidler putRequest(Class<? extends Config> config) {
        if (config == null) {
            throw new RuntimeException("clientConfig == null");
        }
        return new PutRequestBuidler(config);
    }

    /**
     * delete请求
     *
     * @return DeleteRequestBuidler
     */
    public static DeleteRequestBuidler deleteRequest() {
        return deleteRequest(defaultConfig);
    }

    public static DeleteRequestBuidler deleteRequest(Class<? extends Config> config) {
        if (config == null) {
            throw new RuntimeException("clientConfig == null");
        }
        return new DeleteRequestBuidler(config);
    }

    /**
     * body请求
     *
     * @return BodyRequestBuilder
     */
    public static BodyRequestBuilder bodyRequest() {
        return bodyRequest(defaultConfig);
    }

    /**
     * Follows the same null rule as the other request factories.
     */
    public static BodyRequestBuilder bodyRequest(Class<? extends Config> config) {
        if (config == null) {
            throw new RuntimeException("clientConfig == null");
        }
        return new BodyRequestBuilder(config);
    }

}
