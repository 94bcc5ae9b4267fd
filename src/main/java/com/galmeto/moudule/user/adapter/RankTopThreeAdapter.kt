/*
 * Binds each list entry to the item_rank_top layout by loading the entry's avatar URL into the
 * circular ivAvatar view. Entries are stored as Any and cast to UserHomePageModel.InvesterBean
 * when bound.
 */
package com.galmeto.moudule.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.moudule.user.R
import de.hdodenhof.circleimageview.CircleImageView

class RankTopThreeAdapter: BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_rank_top, mutableListOf<Any>()) {
    override fun convert(helper: BaseViewHolder?, item: Any) {
        // A null holder, or an entry of any other type, throws at this point.
        loadAvatar(helper!!,item as UserHomePageModel.InvesterBean)
    }

    protected fun loadAvatar(helper: BaseViewHolder, item: UserHomePageModel.InvesterBean) {
        ImageLoader.with(mContext).load(item.avatar)
                .into(helper.itemView.findViewById<CircleImageView>(R.id.ivAvatar))
    }
}
