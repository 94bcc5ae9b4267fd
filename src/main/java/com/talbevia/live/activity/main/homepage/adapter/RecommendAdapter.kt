/*
 * Binds recommended live items: convert unwraps nulls and calls bindTransitionName, which fills
 * the name, a combined location and viewer line, and the host avatar, then tags the avatar for
 * shared transitions and registers the follow button for child clicks.
 */
package com.talbevia.live.activity.main.homepage.adapter

import androidx.core.view.ViewCompat
import android.widget.TextView
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.galmeto.base.bean.LiveModel
import de.hdodenhof.circleimageview.CircleImageView

class RecommendAdapter : BaseLiveOptionAdapter(R.layout.item_recomend_anchor, mutableListOf()) {
    override fun convert(helper: BaseViewHolder?, item: LiveModel?) {
        bindTransitionName(helper!!, item!!)
    }

    override fun bindTransitionName(helper: BaseViewHolder, item: LiveModel) {
        helper.itemView.findViewById<TextView>(R.id.tvName).text = item.host.username
        // Parts are prepended, so the line reads address·distance·count; for example, address
        // "Xi'an", distance "3" and 120 viewers give "Xi'an·3km·120" plus the suffix, and any
        // empty part is skipped.
        var s = "${item.watchCount}人观看"
        if (!item.distance.isNullOrEmpty()) {
            s = item.distance + "km·" + s
        }
        if (!item.lbs.address.isNullOrEmpty()) {
            s = item.lbs.address + "·" + s
        }
        helper.itemView.findViewById<TextView>(R.id.tvLocateAndWatcher).text = s

        ImageLoader.with(mContext)
                .setUrl(item.host.avatar)
                .setLoadingRes(R.drawable.default_circle_small)
                .setFallbackRes(R.drawable.default_circle_small)
                .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                .into(helper.itemView.findViewById<CircleImageView>(R.id.ivCover))
        // The avatar view takes the cover URL, not the avatar URL, as its transition name.
        ViewCompat.setTransitionName(helper.itemView.findViewById<CircleImageView>(R.id.ivCover), item.cover)
        helper.addOnClickListener(R.id.tvFollow)
    }
}
