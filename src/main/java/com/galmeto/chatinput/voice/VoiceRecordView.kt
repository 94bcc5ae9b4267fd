package com.galmeto.chatinput.voice

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * 录音时浮在聊天页中间的提示：录音中 / 松开取消
 */
class VoiceRecordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        gravity = Gravity.CENTER
    }

    fun showRecording() {
        text = "手指上滑，取消发送"
    }

    fun showCancelTip() {
        text = "松开手指，取消发送"
    }

    fun reset() {
        text = ""
    }
}
