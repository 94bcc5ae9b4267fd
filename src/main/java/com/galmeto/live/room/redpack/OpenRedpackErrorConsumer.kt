/*
 * Accepts any error passed to it, including null, and ignores it.
 */
package com.galmeto.live.room.redpack

import io.reactivex.functions.Consumer

object OpenRedpackErrorConsumer : Consumer<Throwable?> {
    override fun accept(t: Throwable?) {
    }
}
