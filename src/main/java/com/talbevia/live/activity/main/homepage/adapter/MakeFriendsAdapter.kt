/*
 * Binds cells of the make-friends grid. Unlike the popular-hosts adapter, it loads the room cover
 * into ivCover. It also hides the sign and location views entirely when their strings are empty,
 * instead of showing them blank. The star badge comes from the base class.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.text.TextUtils
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.widget.SquareImageView
import java.util.ArrayList

class MakeFriendsAdapter : BaseLiveOptionAdapter(R.layout.item_make_friends, ArrayList()) {

    override fun convert(helper: BaseViewHolder?, item: LiveModel?) {
        bindTransitionName(helper!!, item!!)
    }

    override fun bindTransitionName(helper: BaseViewHolder, item: LiveModel) {
        super.bindTransitionName(helper, item)

        ImageLoader.with(mContext).
                setUrl(item.cover).
                setLoadingRes(R.drawable.default_square_big).
                setFallbackRes(R.drawable.default_square_big).
                setDiskCacheStrategy(DiskCacheStrategy.ALL).
                into(helper.itemView.findViewById<SquareImageView>(R.id.ivCover))
        helper.itemView.findViewById<TextView>(R.id.tvAnchorName).text = item.host.username
        // TextUtils.isEmpty treats null and "" alike, so either one hides the sign. The else
        // branch restores VISIBLE for reused cells.
        if (TextUtils.isEmpty(item.sign)) {
            helper.itemView.findViewById<TextView>(R.id.tvAnchorSign).visibility = View.GONE
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvAnchorSign).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvAnchorSign).text = item.sign
        }
        showAnchorType(item.starLevel, helper.itemView.findViewById(R.id.ivAnchorType))
        // The lock icon shows only when isSecret() is true. It is set back to GONE otherwise,
        // because views are reused.
        if (item.isSecret()) helper.itemView.findViewById<ImageView>(R.id.ivLock).visibility = View.VISIBLE
        else helper.itemView.findViewById<ImageView>(R.id.ivLock).visibility = View.GONE
        if (TextUtils.isEmpty(item.lbs.address)) {
            helper.itemView.findViewById<TextView>(R.id.tvAnchorLocation).visibility = View.GONE
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvAnchorLocation).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvAnchorLocation).text = item.lbs.address
        }
        // The font file is read from the app's assets on every bind.
        val type = Typeface.createFromAsset(mContext!!.getAssets(), "DINCond-Bold.otf")
        helper.itemView.findViewById<TextView>(R.id.tvOnlineNumber).setTypeface(type)
        helper.itemView.findViewById<TextView>(R.id.tvOnlineNumber).text = item.watchCount
    }
}
