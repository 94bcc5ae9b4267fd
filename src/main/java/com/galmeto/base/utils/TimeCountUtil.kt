/*
 * Counts down in one-second steps on a Handler, reporting each remaining value and then the end to
 * a TimeCountUtilListener. start sends the first message. The handler reports millis and
 * reschedules itself every 1000 ms until millis reaches zero or below, then posts onFinish 500 ms
 * later. As a LifecycleObserver, it mutes tick callbacks while paused and drops pending ticks on
 * destroy.
 */
package com.galmeto.base.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import android.os.Handler
import android.os.Message
import android.util.Log

class TimeCountUtil(val millisInFuture: Long) : LifecycleObserver {

    var timeCountUtilListener: TimeCountUtilListener? = null
    val WHAT = 102
    var millis = millisInFuture

    /**
     * Neither cancel nor finish resets millis, so a restart continues from whatever was left
     * unless this is called first.
     */
    fun resetMillis(millis: Long = millisInFuture) {
        this.millis = millis
    }

    fun start() {
        // Calls made while a countdown runs are ignored, so ticks are never scheduled twice.
        if (isCountDownTimering) {
            return
        } else {
            this.isCountDownTimering = true
        }


        startSchedule()
    }

    private fun startSchedule() {
        handler.sendEmptyMessage(WHAT)
    }

    private fun setCountDownTimering(t: Boolean) {
        this.isCountDownTimering = t
    }

    private var isCountDownTimering = false

    fun isCountDownTimering(): Boolean {
        return isCountDownTimering
    }


    fun onFinish() {

        handler.removeMessages(WHAT)
        isCountDownTimering = false
        timeCountUtilListener?.onFinish()

    }

    fun onTick(millisUntilFinished: Long) {


        this.isCountDownTimering = true

        // While paused the countdown still advances; only the listener call is skipped.
        if (this.isPause) {
            return
        }
        timeCountUtilListener?.onTick(millisUntilFinished)

        Log.d("onTick", "onTick $millisUntilFinished")
    }


    private var isPause = false

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        handler.removeMessages(WHAT)
    }

    // 每秒回调一次 onTick，倒计时结束后延迟 500ms 回调 onFinish
    private val handler = object : Handler() {

        override fun handleMessage(msg: Message) {

            if (msg!!.what == WHAT) {
                onTick(millis)
                // For 2500 ms the reported values are 2500, 1500, 500 and -500, and the last one
                // ends the countdown.
                if (millis <= 0) {
                    isCountDownTimering = false
                    removeMessages(WHAT)


                    postDelayed({
                        onFinish()
                    }, 500)

                } else {
                    millis -= 1000
                    sendEmptyMessageDelayed(WHAT, 1000)
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(activity: LifecycleOwner) {
        this.isPause = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause(activity: LifecycleOwner) {
        this.isPause = true
    }

    fun cancel() {

        // Leaves millis where it stopped, unlike a fresh resetMillis.
        handler.removeMessages(WHAT)
        isCountDownTimering = false


    }


    interface TimeCountUtilListener {
        fun onFinish()

        fun onTick(millisUntilFinished: Long)
    }
}
