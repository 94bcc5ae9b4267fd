/*
 * Builds and updates the banner's dot indicators. Each dot is inflated unselected. On a page
 * change, the new dot is marked selected and sized to 6dp square. The previous dot is deselected
 * and shrunk to 5dp.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talbevia.live.R
import com.calvetro.view.IndicatorAdapter
import com.quararen.ut.ViewUtil

class IndicatorItemAdapter(private val context: Context) : IndicatorAdapter {

    override fun createIndicatorView(position: Int, viewGroup: ViewGroup): View {
        val indicator = LayoutInflater.from(context)
                .inflate(R.layout.item_indicator_banner, viewGroup, false)
        indicator.isSelected = false
        return indicator
    }

    override fun updateIndicator(position: Int, select: View, lastSelect: View) {
        select.isSelected = true
        val currentIndicatorLayoutParams = select.layoutParams
        currentIndicatorLayoutParams.width = ViewUtil.dp2px(6f)
        currentIndicatorLayoutParams.height = ViewUtil.dp2px(6f)

        lastSelect.isSelected = false
        val oldIndicatorLayoutParams = lastSelect.layoutParams
        oldIndicatorLayoutParams.width = ViewUtil.dp2px(5f)
        oldIndicatorLayoutParams.height = ViewUtil.dp2px(5f)
        // The edited params are assigned back so both views are laid out at their new sizes.
        // Changing the selected flag only changes the drawable state.
        select.layoutParams = currentIndicatorLayoutParams
        lastSelect.layoutParams = oldIndicatorLayoutParams
    }
}
