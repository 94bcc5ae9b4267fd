/*
 * Buffers gift animation models and hands them one at a time to a list of gift views from one
 * lazily started background coroutine. The enqueue method adds models to a bounded queue and
 * starts the coroutine. The loop picks a view for the current model, pauses, and then polls for
 * the next model. The onDestroy method runs on the lifecycle's destroy event; it sets the shared
 * destroyed flag, which ends the loop, and it releases the views.
 */
package com.galmeto.live.room.giftAnimation.anim

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import android.util.Log

import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.helper.UserInfoManager

import java.util.concurrent.ArrayBlockingQueue

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AnimationFactory(private val giftViews: MutableList<IgiftView>) : LifecycleObserver {
    private val capacity = 500
    private val delayMillis: Long = 100
    private val queue: ArrayBlockingQueue<GiftAnimationModel> = ArrayBlockingQueue(capacity)
    private var destroyed = false
    private val job: Job
    fun enqueue(giftaModel: GiftAnimationModel) {
        // When the queue already holds 500 models, offer returns false and this model is
        // discarded.
        queue.offer(giftaModel)
        if (!job.isActive) {
            job.start()
        }

    }

    init {
        // Because the coroutine is LAZY, the body runs only after job.start() in enqueue; if the
        // queue is empty at that moment, it returns at once.
        job = GlobalScope.launch(Dispatchers.IO, CoroutineStart.LAZY) {
            var model = queue.poll() ?: return@launch
            //也许队列里面就没有任何东西
            var placed = false
            while (!destroyed) {
                Log.d("AnimationFactory", "我在运行。。。。。。")
                placed = false
                // First pass: the model goes to the first ready view whose canAccept returns true.
                for (igiftView in giftViews) {
                    if (!igiftView.isReady) {
                        continue
                    }
                    if (igiftView.canAccept(model)) {
                        // result of the comparison is not used
                        UserInfoManager.getUserId().toString() == model.uid
                        igiftView.show(model)
                        placed = true
                        break
                    }

                }

                if (!placed) {

                    // This pass runs only when no ready view accepted the model, so every ready
                    // view fails canAccept here and the model goes to the first view that is not
                    // ready.
                    for (igiftView in giftViews) {

                        if (igiftView.isReady) {
                            if (!igiftView.canAccept(model)) {
                                continue
                            }
                            UserInfoManager.getUserId().toString() == model.uid
                            igiftView.show(model)
                            placed = true
                            break
                        } else {
                            igiftView.show(model)
                            placed = true
                            break
                        }
                    }
                }

                // If the model was not placed, it stays in model and is tried again after this 100
                // ms pause.
                delay(delayMillis)



                if (placed) {
                    try {
                        //如果把礼物塞进去了，就重新获取下一个礼物
                        var next: GiftAnimationModel? = queue.poll()
                        // This waits in 100 ms steps for the next model; if destroyed is set while
                        // waiting, next stays null and the break below ends the loop.
                        while (next == null && !destroyed) {
                            delay(delayMillis)
                            next = queue.poll()
                        }
                        model = next ?: break
                        //拿到下一个
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }

                }

            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        destroyed = true
        if (job.isActive) {
            job.cancel()
        }
        // Pending models are dropped and each view is released before the list is emptied.
        clearAnimations()
        giftViews.clear()
    }

    fun clearAnimations() {
        queue.clear()
        giftViews.forEach {
            it.release()
        }
    }
}
