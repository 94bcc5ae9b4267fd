/*
 * Binds grid cells for popular hosts. Each bind first picks a layout mode from two ConstantCacha
 * flags and the cell's adapter position. It then sets square mode, margins and ivGoldCover
 * visibility, and writes the layout params back. Only after that does it load the avatar and fill
 * the badge, lock, name, location and viewer count.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.widget.SqareFrameLayout
import com.galmeto.base.widget.SquareCardView
import com.galmeto.base.widget.SquareImageView
import java.util.ArrayList

class HotAnchorAdapter : BaseLiveOptionAdapter(R.layout.item_hot_anchor, ArrayList()) {

    override fun convert(helper: BaseViewHolder?, item: LiveModel?) {
        bindTransitionName(helper!!, item!!)
    }

    override fun bindTransitionName(helper: BaseViewHolder, item: LiveModel) {
        super.bindTransitionName(helper, item)

        val hot = helper.getView<SqareFrameLayout>(R.id.item_hot)
        val card = helper.getView<SquareCardView>(R.id.item_card)
        val cover = helper.getView<SquareImageView>(com.fanqie.live.R.id.ivCover)
        val gold = helper.getView<SquareImageView>(R.id.ivGoldCover)
        val flBottom = helper.getView<FrameLayout>(R.id.flBottom)
        val ivAnchorType = helper.getView<ImageView>(com.fanqie.live.R.id.ivAnchorType)

        // These casts assume flBottom and ivAnchorType sit directly inside a FrameLayout. The same
        // param objects are changed below and then set back on the views.
        val lp = flBottom!!.layoutParams as FrameLayout.LayoutParams
        val lpAnchorType = ivAnchorType!!.layoutParams as FrameLayout.LayoutParams

        // Only positions 1 and 2 take the non-square layout, and only when isXBCharge is true and
        // isReCharge is false. For example, position 2 with isReCharge true takes the else branch.
        if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge && (helper.position == 1 || helper.position == 2)) {
            hot.isSqareView(false)
            card.isSqareView(false)
            cover.isSqareView(false)
            gold.isSqareView(false)

            // Margins on LayoutParams are in pixels, not dp.
            lp.bottomMargin = 100
            lp.rightMargin = 15
            lp.leftMargin = 15

            lpAnchorType.topMargin =50
            lpAnchorType.rightMargin =50
            gold!!.visibility = View.VISIBLE
        } else {
            gold!!.visibility = View.GONE
            hot.isSqareView(true)
            card.isSqareView(true)
            cover.isSqareView(true)
            gold.isSqareView(true)

            lp.bottomMargin = 0
            lp.rightMargin = 0
            lp.leftMargin = 0


            lpAnchorType.topMargin =20
            lpAnchorType.rightMargin =20
        }

        // Setting the params again makes the views apply the changed margins.
        flBottom!!.layoutParams = lp
        ivAnchorType!!.layoutParams = lpAnchorType

        // The ivCover view gets the host's avatar here, not the room cover, and it is cached on
        // disk.
        ImageLoader.with(mContext).
                setUrl(item.host.avatar).
                setDiskCacheStrategy(DiskCacheStrategy.ALL).
                setLoadingRes(R.drawable.default_square_middle).
                setFallbackRes(R.drawable.default_square_middle).
                into(helper.itemView.findViewById<SquareImageView>(R.id.ivCover))
        showAnchorType(item.starLevel, helper.itemView.findViewById(R.id.ivAnchorType))
        if (item.isSecret()) helper.itemView.findViewById<ImageView>(R.id.ivLock).visibility = View.VISIBLE
        else helper.itemView.findViewById<ImageView>(R.id.ivLock).visibility = View.GONE
        helper.itemView.findViewById<TextView>(R.id.tvAnchorName).text = item.host.username
        helper.itemView.findViewById<TextView>(R.id.tvAnchorLocation).text = item.lbs.address
        val type = Typeface.createFromAsset(mContext!!.getAssets(), "DINCond-Bold.otf")
        helper.itemView.findViewById<TextView>(R.id.tvOnlineNumber).setTypeface(type)
        helper.itemView.findViewById<TextView>(R.id.tvOnlineNumber).text = item.watchCount
        // Asks for a new layout pass so the cell is measured again after the square-mode and
        // margin changes above.
        helper.itemView.requestLayout()
    }
}
