/*
 * Static entry point to the Renovace networking layer. init stores the base URL and debug flag and
 * starts Renovace, after which get, post, delete, put and body open request builders and request
 * runs one. Interceptors and the config provider can be swapped while the app runs.
 */
package com.quararen.http;

import android.content.Context;

import com.quararen.renovace2.Renovace;
import com.quararen.renovace2.RenovaceBean;
import com.quararen.renovace2.RespCodeInteceptor;
import com.quararen.renovace2.config.Config;
import com.quararen.renovace2.request.BodyRequestBuilder;
import com.quararen.renovace2.request.DeleteRequestBuidler;
import com.quararen.renovace2.request.GetRequestBuidler;
import com.quararen.renovace2.request.PostRequestBuilder;
import com.quararen.renovace2.request.PutRequestBuidler;
import com.quararen.renovace2.request.RequestBuilder;

import io.reactivex.Observable;

import java.util.Map;

/**
 * describe：网络请求辅助类
 **/

public class HttpHelper {

    static String baseUrl;
    static boolean debug; //是否打开 log 开关
    /**
     * Default provider with placeholder values until setConfigProvider installs a real one;
     * getCommonParams returns null here.
     */
    static ConfigProvider configProvider = new ConfigProvider() { //配置文件的提供者
        @Override
        public String getUserId() {
            return "0";
        }

        @Override
        public String getVersionCode() {
            return "0";
        }

        @Override
        public String getToken() {
            return "";
        }

        @Override
        public String getDeviceId() {
            return "";
        }

        @Override
        public String getChannel() {
            return "empty_channel";
        }

        @Override
        public String getAppKey() {
            return "";
        }

        @Override
        public Map<String, Object> getCommonParams() {
            return null;
        }
    };

    /***
     * 初始化网络请求方法
     * @param context
     * @param baseUrl 根地址
     * @param debug true-打开日志，false-关闭日志.
     */
    public static void init(Context context, String baseUrl, boolean debug) {
        // Convenience form that uses DefaultHttpConfig.
        init(context, baseUrl, DefaultHttpConfig.class, debug);
    }


    public static void init(Context context, String baseUrl, Class<? extends Config> config, boolean debug) {
        // Stored before Renovace.init because DefaultHttpConfig reads baseUrl and debug from these
        // fields.
        HttpHelper.baseUrl = baseUrl;
        HttpHelper.debug = debug;
        Renovace.init(context, config, debug);
    }

    /**
     * 添加拦截器
     *
     * @param interceptor
     */
    public static void addInterceptor(RespCodeInteceptor interceptor) {
        Renovace.addInterceptor(interceptor);
    }

    /**
     * 移除拦截器
     *
     * @param interceptor
     */
    public static void removeInterceptor(RespCodeInteceptor interceptor) {
        Renovace.removeInterceptor(interceptor);
    }


    public static void clearCache() {
        // Acts on the interceptor collection, not on a response cache: it empties what
        // Renovace.getInterceptors() returns.
        Renovace.getInterceptors().clear();
    }

    public static GetRequestBuidler get(String url) {
        // Every builder factory uses DefaultHttpConfig, whatever config class was passed to init;
        // the casts narrow the type that url() returns.
        return (GetRequestBuidler) Renovace.getRequest(DefaultHttpConfig.class).url(url);
    }

    public static PostRequestBuilder post(String url) {
        return (PostRequestBuilder) Renovace.postRequest(DefaultHttpConfig.class).url(url);
    }

    public static DeleteRequestBuidler delete(String url) {
        return Renovace.deleteRequest(DefaultHttpConfig.class).url(url);
    }

    public static PutRequestBuidler put(String url) {
        return Renovace.putRequest(DefaultHttpConfig.class).url(url);
    }

    public static BodyRequestBuilder body(String url) {
        return Renovace.bodyRequest(DefaultHttpConfig.class).url(url);
    }

    public static <T> Observable<T> request(RequestBuilder requestBuidler, Class<T> clazz) {
        // The response is parsed as a RenovaceBean wrapping a clazz payload.
        return requestBuidler.request(RenovaceBean.class, clazz);
    }

    /**
     * 设置  Config 提供者
     *
     * @param provider
     */
    public static void setConfigProvider(ConfigProvider provider) {
        // Replaces the provider as given, with no null check, so later reads of configProvider see
        // whatever was passed.
        configProvider = provider;
    }
}
