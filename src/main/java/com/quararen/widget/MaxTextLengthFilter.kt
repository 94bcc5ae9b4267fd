package com.quararen.widget

import android.text.InputFilter
import android.text.Spanned

/**
 * 文本长度限制：汉字等非 ASCII 字符按 2 个长度计，数字和英文按 1 个长度计，超过 [maxLength] 时截断并回调
 */
class MaxTextLengthFilter(private val maxLength: Int) : InputFilter {

    private var onTextChangeListener: OnTextChangeListener? = null

    fun setOnTextChangeListener(listener: OnTextChangeListener?) {
        onTextChangeListener = listener
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val listener = onTextChangeListener
        if (listener != null && !listener.accept(source, start, end, dest, dstart, dend)) {
            return ""
        }
        val keep = maxLength - (countLength(dest, 0, dstart) + countLength(dest, dend, dest.length))
        val input = countLength(source, start, end)
        if (input <= keep) {
            return null
        }
        listener?.onOverLength()
        var length = 0
        var index = start
        while (index < end) {
            val charLength = charLength(source[index])
            if (length + charLength > keep) {
                break
            }
            length += charLength
            index++
        }
        return source.subSequence(start, index)
    }

    private fun countLength(text: CharSequence, start: Int, end: Int): Int {
        var length = 0
        for (i in start until end) {
            length += charLength(text[i])
        }
        return length
    }

    private fun charLength(c: Char): Int = if (c.code < 128) 1 else 2

    interface OnTextChangeListener {
        /**
         * @return false 时拒绝本次输入
         */
        fun accept(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): Boolean

        fun onOverLength()
    }
}
