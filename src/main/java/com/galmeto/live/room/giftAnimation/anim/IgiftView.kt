/*
 * Gift animation view contract: isReady, canAccept and show are marked for worker threads, while
 * release carries no thread annotation.
 */
package com.galmeto.live.room.giftAnimation.anim

import androidx.annotation.WorkerThread

import com.galmeto.base.bean.GiftAnimationModel

interface IgiftView {
    @get:WorkerThread
    val isReady: Boolean

    @WorkerThread
    fun canAccept(model: GiftAnimationModel): Boolean

    @WorkerThread
    fun show(model: GiftAnimationModel)
    fun release()
}
