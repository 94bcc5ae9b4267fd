/*
 * Shared base for the home page live-room list adapters. Each bound row gets the room's cover
 * string as its shared-element transition name. Subclasses override bindTransitionName, call super
 * first, and then fill their own views. The class also maps a host's star level to a badge image.
 */
package com.talbevia.live.activity.main.homepage.adapter

import androidx.core.view.ViewCompat
import android.view.View
import android.widget.ImageView
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.LiveModel

abstract class BaseLiveOptionAdapter(layout: Int, liveModels: MutableList<LiveModel>) : BaseQuickAdapter<LiveModel, BaseViewHolder>(layout, liveModels) {

    override fun convert(helper: BaseViewHolder?, item: LiveModel?) {
        bindTransitionName(helper!!, item!!)
    }

    protected open fun bindTransitionName(helper: BaseViewHolder, item: LiveModel) {
        ViewCompat.setTransitionName(
                helper!!.itemView,
                item.cover
        )
    }

    /**
     * Levels 2, 3 and 4 each show their own badge. Any other value, such as 0 or 5, hides the view
     * with GONE, so a recycled row does not keep an old badge.
     */
    fun showAnchorType(starLevel: Int, ivAnchorType: ImageView) {
        when (starLevel) {
            2 -> {
                ivAnchorType.visibility = View.VISIBLE
                ivAnchorType.setImageResource(R.drawable.autag_icon_super)
            }
            3 -> {
                ivAnchorType.setImageResource(R.drawable.autag_icon_angel)
                ivAnchorType.visibility = View.VISIBLE
            }
            4 -> {
                ivAnchorType.visibility = View.VISIBLE
                ivAnchorType.setImageResource(R.drawable.autag_icon_charm)
            }
            else -> {
                ivAnchorType.visibility = View.GONE
            }
        }
    }
}
