/*
 * Chooses how a data source combines a cached stream and a remote stream according to its fetch
 * strategy, saving remote items through saveToLocal. fetch, fetchData and observe all return the
 * same stream.
 */
package com.quararen.datasource

import io.reactivex.Observable

interface IDataResource<R> {

    //子类实现的数据策略
    fun getFetchStrategy(): FetchStrategy

    fun fromCache(): Observable<R>

    fun remoteRequest(): Observable<R>

    fun fetch(): Observable<R> {
        return when (getFetchStrategy()) {
            FetchStrategy.OnlyCache -> fromCache()
            FetchStrategy.OnlyRemote -> remoteRequest()
            FetchStrategy.CacheFirst -> {
                // concat subscribes to the remote stream only after the cache stream completes,
                // and firstElement keeps just the first item. If the cache emits anything, the
                // remote request is never subscribed and nothing is saved.
                Observable.concat(fromCache(), remoteRequest().map {
                    saveToLocal(it)
                    it
                }).firstElement().toObservable()
            }

            FetchStrategy.Both -> {
                Observable.concat(fromCache(), remoteRequest().map {
                    saveToLocal(it)
                    it
                })
            }
            FetchStrategy.AppFirst -> {
                if (isLocalAvailable()) {
                    fromCache()
                } else {
                    Observable.concat(fromCache(), remoteRequest().map {
                        saveToLocal(it)
                        it
                    })
                }

            }

        }
    }

    fun fetchData(): Observable<R> = fetch()

    fun observe(): Observable<R> = fetch()

    fun saveToLocal(data: R)

    fun isLocalAvailable(): Boolean


}
