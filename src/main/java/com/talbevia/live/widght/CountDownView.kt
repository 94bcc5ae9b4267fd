package com.talbevia.live.widght

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.talbevia.live.R

/**
 * 启动页广告的倒计时（"跳过 N"），每秒减一，到 0 时回调 [OnCountDownFinishListener]
 */
class CountDownView : AppCompatTextView {

    private val totalSeconds = 3
    private var remainSeconds = totalSeconds
    private var counting = false
    private var onCountDownFinishListener: OnCountDownFinishListener? = null

    private val tick = object : Runnable {
        override fun run() {
            remainSeconds--
            if (remainSeconds <= 0) {
                counting = false
                showRemain()
                onCountDownFinishListener?.onFinish()
            } else {
                showRemain()
                postDelayed(this, 1000)
            }
        }
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        showRemain()
    }

    fun setOnCountDownFinishListener(listener: OnCountDownFinishListener?) {
        this.onCountDownFinishListener = listener
    }

    fun start() {
        removeCallbacks(tick)
        remainSeconds = totalSeconds
        counting = true
        showRemain()
        postDelayed(tick, 1000)
    }

    fun stop() {
        removeCallbacks(tick)
        counting = false
    }

    fun isCounting(): Boolean = counting

    private fun showRemain() {
        text = context.getString(R.string.splash_skip, remainSeconds)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }

    interface OnCountDownFinishListener {
        fun onFinish()
    }
}
