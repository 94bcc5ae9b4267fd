/*
 * Turns a cache provider and a remote fetch supplied by a subclass into Observables. fromCache
 * emits at most one local value. remoteRequest relays fetchRemote through RemoteRequestObserver,
 * which drops null items.
 */
package com.quararen.datasource

import com.quararen.datasource.cache.LocalCacheProvide
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 这里只定义两种：
 * 1、 本地资源，如sqlite、文件
 * 2、 远端资源，如服务器
 *
 * 默认抽象类基于读取策略 OnlyRemote
 *
 */
abstract class AbsDataSource<R>(private var cacheProvide: LocalCacheProvide<R>? = null,
                                private val fetchStrategy: FetchStrategy? = FetchStrategy.OnlyRemote) : IDataResource<R> {

    override fun getFetchStrategy(): FetchStrategy {
        // A null strategy passed to the constructor still resolves to OnlyRemote.
        return fetchStrategy ?: FetchStrategy.OnlyRemote
    }

    //子类需要实现
    abstract fun fetchRemote(): Observable<R>

    override fun fromCache(): Observable<R> {
        return Observable.create(ObservableOnSubscribe<R> {
            val data = cacheProvide?.loadFromLocal()
            // With no provider or no cached value, the stream completes empty instead of failing.
            if (data != null) it.onNext(data)
            it.onComplete()
        })
    }

    final override fun remoteRequest(): Observable<R> {
        return Observable.create(object : ObservableOnSubscribe<R> {
            override fun subscribe(e: ObservableEmitter<R>) {
                val observer = RemoteRequestObserver(e)
                // fetchRemote is called again on each subscription, so each subscriber starts its
                // own request.
                fetchRemote().subscribe(observer)
            }
        })
    }

    override fun saveToLocal(data: R) {
        cacheProvide?.saveToLocal(data)
    }

    override fun isLocalAvailable(): Boolean {
        // Without a provider, local data is reported as unavailable.
        return cacheProvide?.checkLocalAvailable() ?: false
    }

    private class RemoteRequestObserver<T>(private val emitter: ObservableEmitter<T>) : Observer<T> {

        override fun onSubscribe(d: Disposable) {
            // Linking the upstream Disposable lets disposing the outer stream cancel the remote
            // fetch.
            emitter.setDisposable(d)
        }

        override fun onNext(t: T) {
            //过滤空值
            if (t != null) {
                emitter.onNext(t)
            }

        }

        override fun onError(e: Throwable) {
            emitter.onError(e)
        }

        override fun onComplete() {
            emitter.onComplete()
        }
    }


}
