package com.quararen.renovace2.config;

import com.quararen.renovace2.cache.HttpCache;
import com.quararen.renovace2.thread.RenovaceThread;
import com.quararen.renovace2.thread.ThreadStrategy;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 基础配置：根地址、OkHttpClient、RxJava2 CallAdapter（按 {@link RenovaceThread} 切换线程）、Converter
 */
public abstract class BaseConfig implements Config {

    /**
     * 根地址
     */
    protected abstract String getBaseUrl();

    /**
     * 缓存目录，为空时不缓存
     */
    protected String cachePath() {
        return null;
    }

    /**
     * 子类在此添加拦截器等
     */
    public void client(OkHttpClient.Builder builder) {
    }

    public OkHttpClient client() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        client(builder);
        builder.cache(HttpCache.createCache(cachePath()));
        return builder.build();
    }

    protected List<Converter.Factory> getConverterFactories() {
        return new ArrayList<>();
    }

    @Override
    public void build(Retrofit.Builder builder) {
        builder.baseUrl(getBaseUrl())
                .client(client())
                .addCallAdapterFactory(new ThreadCallAdapterFactory());
        List<Converter.Factory> factories = getConverterFactories();
        if (factories != null) {
            for (Converter.Factory factory : factories) {
                builder.addConverterFactory(factory);
            }
        }
    }

    @Override
    public void reset(Retrofit.Builder builder) {
        builder.baseUrl(getBaseUrl());
    }

    /**
     * RxJava2 CallAdapter：请求在 subscribeThread 上发出，结果在 observeThread 上回调
     */
    private static class ThreadCallAdapterFactory extends CallAdapter.Factory {

        private final RxJava2CallAdapterFactory rxFactory = RxJava2CallAdapterFactory.create();

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            @SuppressWarnings("unchecked")
            final CallAdapter<Object, Object> delegate = (CallAdapter<Object, Object>) rxFactory.get(returnType, annotations, retrofit);
            if (delegate == null) {
                return null;
            }
            RenovaceThread thread = null;
            for (Annotation annotation : annotations) {
                if (annotation instanceof RenovaceThread) {
                    thread = (RenovaceThread) annotation;
                }
            }
            final Scheduler subscribeOn = thread == null ? Schedulers.io() : scheduler(thread.subscribeThread());
            final Scheduler observeOn = thread == null ? null : scheduler(thread.observeThread());
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return delegate.responseType();
                }

                @Override
                public Object adapt(Call<Object> call) {
                    Object adapted = delegate.adapt(call);
                    if (adapted instanceof Observable) {
                        Observable<?> observable = ((Observable<?>) adapted).subscribeOn(subscribeOn);
                        return observeOn == null ? observable : observable.observeOn(observeOn);
                    } else if (adapted instanceof Single) {
                        Single<?> single = ((Single<?>) adapted).subscribeOn(subscribeOn);
                        return observeOn == null ? single : single.observeOn(observeOn);
                    } else if (adapted instanceof Maybe) {
                        Maybe<?> maybe = ((Maybe<?>) adapted).subscribeOn(subscribeOn);
                        return observeOn == null ? maybe : maybe.observeOn(observeOn);
                    } else if (adapted instanceof Flowable) {
                        Flowable<?> flowable = ((Flowable<?>) adapted).subscribeOn(subscribeOn);
                        return observeOn == null ? flowable : flowable.observeOn(observeOn);
                    } else if (adapted instanceof Completable) {
                        Completable completable = ((Completable) adapted).subscribeOn(subscribeOn);
                        return observeOn == null ? completable : completable.observeOn(observeOn);
                    }
                    return adapted;
                }
            };
        }

        private static Scheduler scheduler(ThreadStrategy strategy) {
            return strategy == ThreadStrategy.MAIN ? AndroidSchedulers.mainThread() : Schedulers.io();
        }
    }
}
