/*
 * Wraps a lambda that builds the remote Observable into an AbsDataSource. The optional cache
 * provider and the strategy (remote-only by default) are passed to the base class.
 */
package com.quararen.datasource

import com.quararen.datasource.cache.LocalCacheProvide
import io.reactivex.Observable

class SimpleDataSource<R>(cacheProvide: LocalCacheProvide<R>? = null,
                          fetchStrategy: FetchStrategy? = FetchStrategy.OnlyRemote,
                          private val apiProducer: () -> Observable<R>) : AbsDataSource<R>(cacheProvide, fetchStrategy) {

    override fun fetchRemote(): Observable<R> {
        return apiProducer.invoke()
    }

}
