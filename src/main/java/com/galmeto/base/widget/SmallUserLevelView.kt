/*
 * A smaller level badge: a FrameLayout that shows a numeric level in the asset font over a tiered
 * cover image. setLevel adjusts the number's right margin by digit count, then picks the cover
 * band and, from 101 up, hides the number. Unlike the big badge, the text size is not rescaled on
 * measure.
 */
package com.galmeto.base.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.quararen.ut.ViewUtil
import com.galmeto.base.R

class SmallUserLevelView : FrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        initViewView()
    }

    private fun initViewView() {
        LayoutInflater.from(context).inflate(R.layout.view_user_leve, this, true)
        // 设置自定义字体
        val font = Typeface.createFromAsset(context.assets, "DINCond-Bold.otf")
        findViewById<TextView>(R.id.tvLevel).typeface = font
    }

    fun setLevel(level: String) {
        // Parsing comes first, so a non-numeric string throws before any margin or text changes.
        val l = level.toInt()
        // 根据等级位数调整右边距
        findViewById<TextView>(R.id.tvLevel).let {
            // Inside this FrameLayout subclass, LayoutParams means FrameLayout.LayoutParams, and
            // the cast fails if tvLevel sits in a different parent type.
            val layoutParams = it.layoutParams as LayoutParams
            // The margin depends on the raw string length, not the value: "105" gives 2dp, "45"
            // 5dp and "7" 8dp, while "-5" counts as two characters.
            if (level.length > 2) {
                layoutParams.marginEnd = ViewUtil.dp2px(2f)
            } else if (level.length > 1) {
                layoutParams.marginEnd = ViewUtil.dp2px(5f)
            } else {
                layoutParams.marginEnd = ViewUtil.dp2px(8f)
            }
            // Reassigning the params is what makes the changed margin take effect in the next
            // layout pass.
            it.layoutParams = layoutParams
        }

        findViewById<TextView>(R.id.tvLevel).text = level
        // Bands run from highest down with early returns. Unlike BigUserLevelView, 103 has its own
        // image here, so 101, 102, 103, 104 and 105-or-more map to five distinct images with the
        // number hidden, while 100 falls to the 90 band and keeps its text.
        if (l >= 105) {
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_small_9)
            findViewById<TextView>(R.id.tvLevel).visibility = View.GONE
            return
        }
        if (l >= 104) {
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_small_8)
            findViewById<TextView>(R.id.tvLevel).visibility = View.GONE
            return
        }
        if (l >= 103) {
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_small_7)
            findViewById<TextView>(R.id.tvLevel).visibility = View.GONE
            return
        }
        if (l >= 102) {
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_small_6)
            findViewById<TextView>(R.id.tvLevel).visibility = View.GONE
            return
        }
        if (l >= 101) {
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_small_5)
            findViewById<TextView>(R.id.tvLevel).visibility = View.GONE
            return
        }
        if (l >= 90) {
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_small_90)
            return
        }
        if (l >= 60) {
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_small_60)
            return
        }
        if (l >= 30) {
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_small_30)
            return
        }
        findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_small_1)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
