/*
 * A FrameLayout that inflates its own layout when constructed, then shows a name and a cover image
 * chosen by a level number. Every constructor funnels into the three-argument one, so the children
 * exist before setDate looks them up.
 */
package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.galmeto.base.R

class BigGuildView : FrameLayout {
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
        // Attaching to this view makes the inflated children its own, which is what lets setDate
        // find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.view_guide_big, this, true)
    }

    /**
     * Levels outside 1 to 4 match no branch, so the cover keeps its previous image while the name
     * still updates.
     */
    fun setDate(level: Int, name: String) {
        findViewById<TextView>(R.id.tvGuideName).text = name
        when (level) {
            1 -> {
                findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_society_big_1)
            }
            2 -> {
                findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_society_big_2)
            }
            3 ->
                findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_society_big_3)
            4 ->
                findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_society_big_4)

        }
    }


}
