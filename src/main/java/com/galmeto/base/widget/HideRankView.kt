package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.LinearLayout
import com.galmeto.base.R

/**
 * "隐藏排名"开关：点击时先问 [HideRankChange]，它同意才切换
 */
class HideRankView : LinearLayout {

    private var isHideRank = false
    private var hideRankChange: HideRankChange? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_hide_rank, this, true)
        setOnClickListener {
            val target = !isHideRank
            if (hideRankChange?.hideRankChange(target) == true) {
                setHideRank(target)
            }
        }
    }

    fun setHideRank(hideRank: Boolean) {
        isHideRank = hideRank
        findViewById<CheckBox>(R.id.cbHideRank)!!.isChecked = hideRank
    }

    fun setHideRankChange(hideRankChange: HideRankChange?) {
        this.hideRankChange = hideRankChange
    }

    interface HideRankChange {
        /**
         * @return true 表示同意切换到 [isHideRank]
         */
        fun hideRankChange(isHideRank: Boolean): Boolean
    }
}
