/*
 * Shows blocked users. convert casts each item to BlackListModel.ListBean and binds its avatar,
 * with a default circle drawable as loading and fallback image, and its nickname. The unblock
 * button is registered as a child click, so the host handles unblocking through the adapter's
 * item-child click callback.
 */
package com.galmeto.moudule.user.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.BlackListModel
import com.galmeto.moudule.user.R
import de.hdodenhof.circleimageview.CircleImageView

class BlackListAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_black_list, arrayListOf()) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        bindBlackListItem(helper, item as BlackListModel.ListBean)
    }

    /**
     * 黑名单列表
     */
    protected fun bindBlackListItem(helper: BaseViewHolder, item: BlackListModel.ListBean) {
        ImageLoader.with(mContext)
                .load(item.avatar)
                .setLoadingRes(R.drawable.default_circle_small)
                .setFallbackRes(R.drawable.default_circle_small)
                .into(helper.itemView.findViewById<CircleImageView>(R.id.ivAvatar))
        helper.itemView.findViewById<TextView>(R.id.tvName).text=item.nickname
        helper.addOnClickListener(R.id.tvUnBlack)
    }
}
