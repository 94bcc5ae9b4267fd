/*
 * Declares what an activity-like host provides: an Rx transformer that ends a stream when a
 * lifecycle signal fires, EventBus registration on the default bus that tolerates repeat calls, a
 * permission helper and theme switching.
 */
package com.galmeto.base

import androidx.lifecycle.Lifecycle
import com.quararen.permission.PermissionHelper
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import org.greenrobot.eventbus.EventBus

interface IActivityProxy {
    class LifecycleTransformer<T>(internal val observable: Observable<*>) : io.reactivex.ObservableTransformer<T, T> {
        override fun apply(upstream: Observable<T>): ObservableSource<T> {
            // takeUntil completes the stream at the first item from observable and disposes the
            // upstream subscription.
            val o = upstream.takeUntil(observable) as ObservableSource<T>
            return o
        }

    }

    fun <T> bindUntilEvent(lifeCycleEvent: Lifecycle.Event): LifecycleTransformer<T>

    fun registerEventBus(any: Any) {
        // The isRegistered check makes repeat calls harmless, since EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(any))
            EventBus.getDefault().register(any)
    }

    fun unregisterEventBus(any: Any) {
        if (EventBus.getDefault().isRegistered(any)) {
            EventBus.getDefault().unregister(any)
        }
    }

    fun getPermissionHelper(): PermissionHelper

    fun changeTheme()

}
