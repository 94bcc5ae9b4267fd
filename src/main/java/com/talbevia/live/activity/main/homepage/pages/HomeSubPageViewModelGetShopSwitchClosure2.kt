/*
 * Singleton RxJava Consumer that handles errors only by printing their stack trace.
 */
package com.talbevia.live.activity.main.homepage.pages

import io.reactivex.functions.Consumer

internal object HomeSubPageViewModelGetShopSwitchClosure2: Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
