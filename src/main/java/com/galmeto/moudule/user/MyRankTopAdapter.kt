/*
 * Binds each string in the list as an image source into the circular ivAvatar of an item_rank_top
 * row; the list starts empty, and convert hands every bound item to loadAvatar, which passes it to
 * ImageLoader.
 */
package com.galmeto.moudule.user

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import de.hdodenhof.circleimageview.CircleImageView

class MyRankTopAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_rank_top, ArrayList()) {


    override fun convert(helper: BaseViewHolder, item: String) {

        loadAvatar(helper, item)
    }


    protected fun loadAvatar(helper: BaseViewHolder, item: String) {

        ImageLoader.with(mContext)
                .load(item)
                .into(helper.itemView.findViewById<CircleImageView>(R.id.ivAvatar))
    }
}
