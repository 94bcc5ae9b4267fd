/*
 * A FrameLayout that shows a numeric level as text over a tiered cover image, drawn in a bold
 * condensed font from assets. Construction inflates the layout and applies the font. setLevel then
 * picks the image band and decides whether the number is shown. onMeasure rescales the number's
 * text size to the width the parent offers.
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
import com.galmeto.base.R
import com.galmeto.base.utils.ScreenUtils

class BigUserLevelView : FrameLayout {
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
        LayoutInflater.from(context).inflate(R.layout.view_user_leve_big, this, true)
        // 设置自定义字体
        val font = Typeface.createFromAsset(
            context.assets,
            "DINCond-Bold.otf"
        )
        // The font is read from assets each time a view is built, and a missing asset makes
        // construction fail.
        findViewById<TextView>(R.id.tvLevel).typeface = font
    }

    fun setLevel(level: String) {
        findViewById<TextView>(R.id.tvLevel).text = level
        // The text is set before parsing, so a non-numeric string throws NumberFormatException
        // here after the text has already changed.
        val l = level.toInt()
        // Bands are tested from highest down and each returns, so the first match wins: 103 lands
        // in the 102 band (big_7), 95 in the 90 band, and anything under 30, including zero or
        // negatives, falls through to big_1. From 101 up the image alone shows the level and the
        // number is hidden.
        if (l >= 105) {
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_big_9)
            findViewById<TextView>(R.id.tvLevel).visibility = View.GONE
            return
        }
        if (l >= 104) {
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_big_8)
            findViewById<TextView>(R.id.tvLevel).visibility = View.GONE
            return
        }
        if (l >= 102) {
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_big_7)
            findViewById<TextView>(R.id.tvLevel).visibility = View.GONE
            return
        }
        if (l >= 101) {
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_big_6)
            findViewById<TextView>(R.id.tvLevel).visibility = View.GONE
            return
        }
        if (l >= 100) {
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_big_5)
            return
        }
        if (l >= 90) {
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_big_4)
            return
        }
        if (l >= 60) {
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_big_3)
            return
        }
        if (l >= 30) {
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_big_2)
            return
        }
        findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_big_1)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (this.parent != null) {
            val size = MeasureSpec.getSize(widthMeasureSpec)
            val size1 = ScreenUtils.px2dip(context, size)
            // Text size scales linearly with the converted width, giving 20 at 84 and 10 at 42.
            // TextView.textSize takes scaled pixels.
            val txtSize = (20 * (size1 / 84f)).toFloat()
            findViewById<TextView>(R.id.tvLevel).textSize = txtSize
        }


    }
}
