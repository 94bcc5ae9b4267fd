package com.quararen.widget

import android.text.InputFilter
import android.text.Spanned

/**
 * 数字输入范围限制：输入后的数值大于 [max]，或位数不少于 [min] 的位数且小于 [min] 时拒绝输入并回调
 */
class LimitNumFilter(private val min: Long, private val max: Long) : InputFilter {

    private var onLimitChangeListener: OnLimitChangeListener? = null

    fun setOnLimitChangeListener(listener: OnLimitChangeListener?) {
        onLimitChangeListener = listener
    }

    /**
     * Checks the text as it would be after the edit; returning null keeps the edit, "" rejects it.
     */
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString()
        // Clearing the field is always allowed.
        if (result.isEmpty()) {
            return null
        }
        // Non-numeric text or a number beyond Long range, such as "-" alone, is rejected with no
        // callback.
        val value = result.toLongOrNull() ?: return ""
        if (value > max) {
            onLimitChangeListener?.onMoreThanMax(max)
            return ""
        }
        if (value < min) {
            // Too few digits to reach min yet, so it may still grow: with min 100, "5" and "50"
            // pass, but "099" is refused.
            if (result.length < min.toString().length) {
                return null
            }
            onLimitChangeListener?.onLessThanMin(min)
            return ""
        }
        return null
    }

    interface OnLimitChangeListener {
        fun onLessThanMin(limit: Long)

        fun onMoreThanMax(limit: Long)
    }
}
