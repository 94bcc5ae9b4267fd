/*
 * Binds each item of the newest live list into a card: convert unwraps the nullable holder and
 * item and passes them to bindTransitionName, which runs the parent's binding first and then fills
 * the cover, host name, location and lock icon.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.widget.SquareImageView

class NewestAdapter : BaseLiveOptionAdapter(R.layout.item_newest_anchor, mutableListOf()) {

    override fun convert(helper: BaseViewHolder?, item: LiveModel?) {
        // Both arguments are forced non-null, so a null holder or item throws here.
        bindTransitionName(helper!!, item!!)
    }


    override fun bindTransitionName(helper: BaseViewHolder, item: LiveModel) {
        super.bindTransitionName(helper, item)

        ImageLoader.with(mContext)
                    .setLoadingRes(R.drawable.default_square_middle)
                    .setFallbackRes(R.drawable.default_square_middle)
                .setUrl(item.cover)
                .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                .into(helper.itemView.findViewById<SquareImageView>(R.id.ivCover))
        helper.itemView.findViewById<TextView>(R.id.tvAnchorName).text = item.host.username
        helper.itemView.findViewById<TextView>(R.id.tvAnchorLocation).text = item.lbs.address

        // Both branches set visibility because recycled rows keep the previous item's state, so a
        // secret item followed by a public one would otherwise still show the lock.
        if(item.isSecret){
            helper.itemView.findViewById<ImageView>(R.id.ivLock).visibility = View.VISIBLE
        }else{
            helper.itemView.findViewById<ImageView>(R.id.ivLock).visibility = View.GONE
        }
    }

}
