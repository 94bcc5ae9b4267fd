/*
 * RxJava error callback that only prints the Throwable's stack trace, swallowing the error.
 */
package com.talbevia.live.activity.main.homepage.pages

import io.reactivex.functions.Consumer

internal object HomeSubPageViewModelGetFollowPlayingClosure2: Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
