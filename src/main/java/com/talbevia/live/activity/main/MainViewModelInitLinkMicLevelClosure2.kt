/*
 * RxJava error consumer that only prints the throwable's stack trace, so the failure goes no
 * further.
 */
package com.talbevia.live.activity.main

import io.reactivex.functions.Consumer

internal object MainViewModelInitLinkMicLevelClosure2 : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        printError(e)
    }

    fun printError(e: Throwable) {
        e.printStackTrace()
    }

}
