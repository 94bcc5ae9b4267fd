/*
 * RxJava error consumer that prints the throwable's stack trace and otherwise ignores the failure.
 */
package com.talbevia.live.activity.main

import io.reactivex.functions.Consumer

internal object MainViewModelSingListClosure2 : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        printError(t)
    }

    fun printError(e: Throwable) {
        e.printStackTrace()
    }
}
