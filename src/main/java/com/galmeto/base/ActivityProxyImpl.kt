/*
 * Wraps a weakly held host activity and gives it theme selection, a lazily built permission helper
 * and an Rx stream of lifecycle events. The host forwards its onStart, onResume, onPause and
 * onDestroy calls here. Each pushes the matching Lifecycle.Event into one PublishSubject, and
 * bindUntilEvent hands callers a stream filtered to a single event.
 */
package com.galmeto.base

import androidx.lifecycle.Lifecycle
import androidx.fragment.app.FragmentActivity
import com.quararen.frame.FinalActivity
import com.quararen.frame.theme.Theme
import com.quararen.frame.theme.ThemeHelper
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.permission.PermissionHelper
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference

class ActivityProxyImpl(host: FinalActivity) : IActivityProxy {

    /**
     * Held weakly so the proxy does not keep a finished activity alive; any access may see get()
     * return null after collection.
     */
    private val mHost = WeakReference<FinalActivity>(host)
    override fun registerEventBus(any: Any) {
        super.registerEventBus(any)
    }

    override fun unregisterEventBus(any: Any) {
        super.unregisterEventBus(any)
    }

    /**
     * Throws IllegalArgumentException once the host has been collected, so callers fail fast
     * instead of acting on null.
     */
    private fun assertHostValid() {
        if (mHost.get() == null) throw IllegalArgumentException("host lost")
    }

    override fun changeTheme() {
        assertHostValid()
        mHost.get()!!.let {
            var clazz: Class<FinalActivity> = it.javaClass
            if (clazz.isAnnotationPresent(Theme::class.java)) {
                var theme: Theme? = clazz.getAnnotation(Theme::class.java)
                if (theme != null) {
                    var activityTheme =
                        ThemeHelper.getInstance().getColor(theme.value, mHost.get()?.packageName)
                    // A result of 0 is treated as no theme found, so the activity keeps its
                    // current theme.
                    if (activityTheme != 0) {
                        mHost.get()?.setTheme(activityTheme)
                    }
                }
            }
        }

    }

    /**
     * Built on the first getPermissionHelper call from the host at that moment, which must still
     * exist and be a FragmentActivity.
     */
    private val mPermissionHelper by lazy { PermissionHelper(mHost.get()!! as FragmentActivity) }

    override fun getPermissionHelper(): PermissionHelper {

        return mPermissionHelper
    }

    fun onStart() {
        LogUtil.verbose("onStart: " + mHost.get()!!.javaClass)
        lifecycleSubject.onNext(Lifecycle.Event.ON_START)
    }

    fun onResume() {
        assertHostValid()
        ImageLoader.load(mHost.get())
        LogUtil.verbose("onresume: " + mHost.get()!!.javaClass)
        lifecycleSubject.onNext(Lifecycle.Event.ON_RESUME)
    }

    fun onPause() {
        assertHostValid()
        ImageLoader.cancel(mHost.get())
        LogUtil.verbose("onPause: " + mHost.get()!!.javaClass)
        lifecycleSubject.onNext(Lifecycle.Event.ON_PAUSE)
    }

    /**
     * PublishSubject delivers an event only to subscribers already attached when it is emitted;
     * nothing is replayed to later subscribers.
     */
    private val lifecycleSubject = PublishSubject.create<Lifecycle.Event>();

    fun onDestroy() {
        lifecycleSubject.onNext(Lifecycle.Event.ON_DESTROY)
    }

    @CheckReturnValue
    override fun <T> bindUntilEvent(lifeCycleEvent: Lifecycle.Event): IActivityProxy.LifecycleTransformer<T> {
        // Keeps only the requested event; for example, with ON_PAUSE, pause events pass while
        // ON_RESUME and ON_DESTROY are dropped.
        val observable = lifecycleSubject.filter { lifecycleEvent -> lifecycleEvent == lifeCycleEvent }
        return IActivityProxy.LifecycleTransformer(observable)
    }
}
