/*
 * Caches one Retrofit instance per Config class and, inside it, one generated service per
 * interface. getProxy builds the Retrofit lazily: it creates the Config and lets it fill a fresh
 * builder. refresh instead asks a new Config instance to reset a copy of the existing builder, and
 * drops the cached services so they are created again from the rebuilt Retrofit. The static map is
 * keyed by the Config's canonical name, so entries last for the life of the process.
 */
package com.quararen.renovace2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.quararen.renovace2.config.Config;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

class Api {

    static class ApiProxy {

        /**
         * The key is the service interface and the value is the Retrofit-generated implementation,
         * created on first request.
         */
        private final HashMap<Class, Object> services = new HashMap<>();
        private Retrofit            retrofit;

        ApiProxy(Retrofit retrofit) {
            this.retrofit = retrofit;
        }

        /**
         * Two calls with the same interface return the same object until refresh clears this map.
         */
        public <T> T getService(Class<T> service) {
            Object proxyService = services.get(service);
            if (proxyService == null) {
                proxyService = retrofit.create(service);
                services.put(service, proxyService);
            }
            return (T) proxyService;
        }
    }

    private static HashMap<String, ApiProxy> proxies = new HashMap<>();

    private Api() {}

    static
    @Nullable
    OkHttpClient getOkHttpClient(Class<? extends Config> config) {
        // Creates the proxy if needed. Returns null when the Config installed a call factory that
        // is not an OkHttpClient; when none was set, Retrofit supplies an OkHttpClient.
        Call.Factory factory = getProxy(config).retrofit.callFactory();
        if (factory instanceof OkHttpClient) {
            return (OkHttpClient) factory;
        } else {
            return null;
        }
    }

    static ApiProxy getProxy(Class<? extends Config> config) {
        if (config == null) throw new IllegalArgumentException("config can't be null");

        // Anonymous and local classes have no canonical name (null), so this check rejects them.
        String tag = config.getCanonicalName();
        if (TextUtils.isEmpty(tag)) throw new IllegalArgumentException("class must be a Config");

        ApiProxy proxy = proxies.get(tag);
        if (proxy == null) {
            proxy = new ApiProxy(buildRetrofit(config));
            proxies.put(tag, proxy);
        }
        return proxy;
    }

    static void refresh(Class<? extends Config> config) {
        if (config == null) throw new IllegalArgumentException("config can't be null");

        String tag = config.getCanonicalName();
        if (TextUtils.isEmpty(tag)) throw new IllegalArgumentException("class must be a Config");

        // Refreshing a Config that was never used simply builds it, as getProxy would.
        ApiProxy proxy = proxies.get(tag);
        if (proxy != null) {
            // Services are cleared before the swap, so later getService calls create them from the
            // rebuilt Retrofit.
            proxy.services.clear();
            proxy.retrofit = rebuildRetrofit(proxy.retrofit, config);
        } else {
            proxy = new ApiProxy(buildRetrofit(config));
            proxies.put(tag, proxy);
        }
    }

    private static Retrofit buildRetrofit(Class<? extends Config> config) {
        Retrofit.Builder builder = new Retrofit.Builder();
        try {
            // Needs a public no-argument constructor. Any failure is only printed, and the builder
            // is still built with whatever had been set.
            Config client = config.newInstance();
            client.build(builder);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.build();
    }

    private static Retrofit rebuildRetrofit(@NonNull Retrofit retrofit, Class<? extends Config> config) {
        // newBuilder carries over the current settings, so reset only has to change what differs.
        Retrofit.Builder builder = retrofit.newBuilder();
        try {
            Config client = config.newInstance();
            client.reset(builder);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.build();
    }
}
