/*
 * Binds rows of the followed-hosts list. After the base class sets the cover as the transition
 * name, only the host's avatar is loaded into the circular ivAvatar view. The same small circle
 * drawable serves as both the loading image and the fallback.
 */
package com.talbevia.live.activity.main.homepage.adapter

import com.talbevia.live.R
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.LiveModel
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList

class FollowPlayingAdapter : BaseLiveOptionAdapter(R.layout.item_follow_palying, ArrayList()) {

    override fun convert(helper: BaseViewHolder?, item: LiveModel?) {
        bindTransitionName(helper!!, item!!)
    }

    override fun bindTransitionName(helper: BaseViewHolder, item: LiveModel) {
        super.bindTransitionName(helper, item)
        ImageLoader.with(mContext).
                setUrl(item.host.avatar).
                setLoadingRes(R.drawable.default_circle_small).
                setFallbackRes(R.drawable.default_circle_small).
                into(helper.itemView.findViewById<CircleImageView>(R.id.ivAvatar))
    }
}
