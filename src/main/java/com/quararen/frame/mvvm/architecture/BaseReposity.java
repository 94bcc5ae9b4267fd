/*
 * Base for data repositories: each subclass gets an API service for its generic type T and can
 * wrap a request producer into a remote-only Observable.
 */
package com.quararen.frame.mvvm.architecture;

import com.quararen.datasource.FetchStrategy;
import com.quararen.datasource.SimpleDataSource;
import com.quararen.renovace2.Renovace;
import com.quararen.renovace2.Util.Utils;

import io.reactivex.Observable;

import kotlin.jvm.functions.Function0;

/**
 * describe：数据仓库
 **/

public abstract class BaseReposity<T> {

    /**
     * Runs during construction and resolves T from the concrete subclass; for example, a subclass
     * of BaseReposity<UserApi> gets a UserApi service.
     */
    protected T apiService = Renovace.getService((Class<T>) Utils.getGenericType(getClass()));

    /**
     * 只请求远端数据
     */
    @SuppressWarnings("unchecked")
    protected <R> Observable<R> simpleDataSource(Function0<? extends Observable<? extends R>> apiProducer) {
        return new SimpleDataSource<R>(null, FetchStrategy.OnlyRemote, (Function0<Observable<R>>) apiProducer).fetch();
    }

}
