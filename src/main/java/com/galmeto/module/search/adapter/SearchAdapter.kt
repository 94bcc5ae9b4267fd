/*
 * Binds each SearchModel search result into an item_search_result row: avatar, nickname, uid,
 * level badge and a follow button styled by isFollow. convert hands every row to bindItem. Taps
 * reach the host through the adapter's child-click callback, but only for the view ids bindItem
 * registers.
 */
package com.galmeto.module.search.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.widget.SmallUserLevelView
import com.galmeto.module.search.R
import de.hdodenhof.circleimageview.CircleImageView

class SearchAdapter : BaseQuickAdapter<SearchModel, BaseViewHolder>(
    R.layout.item_search_result, ArrayList<SearchModel>()
) {

    override fun convert(helper: BaseViewHolder, item: SearchModel) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: SearchModel) {
        // The same small circle drawable covers both the loading state and a failed or missing
        // avatar.
        ImageLoader.with(mContext).load(item.avatar)
            .setLoadingRes(R.drawable.default_circle_small)
            .setFallbackRes(R.drawable.default_circle_small)
            .into(helper.itemView.findViewById<CircleImageView>(R.id.searchCover))
        helper.setText(R.id.tvNickName, item.nickname)
        helper.setText(R.id.tvUserID, item.uid)
        // The avatar is registered on every row, whatever the follow state.
        helper.addOnClickListener(R.id.searchCover)
        // SmallUserLevelView takes the level as text, so the numeric level is turned into a string
        // first.
        helper.itemView.findViewById<SmallUserLevelView>(R.id.fmLevel)
            .setLevel(item.level.toString())
        // Followed rows register no click on tvFollow, so the button shows as a grey label on a
        // transparent background.
        if (item.isFollow) {//关注过了
            helper.setText(R.id.tvFollow, R.string.str_followed)
            helper.setTextColor(
                R.id.tvFollow,
                mContext.resources.getColor(R.color.color_BCBCBC)
            )
            helper.setBackgroundRes(R.id.tvFollow, R.color.transparent)
        } else {
            // Only unfollowed rows register tvFollow for child clicks, so a tap here means a
            // follow request.
            helper.addOnClickListener(R.id.tvFollow)
            helper.setText(R.id.tvFollow, R.string.str_follow)
            helper.setTextColor(
                R.id.tvFollow,
                mContext.resources.getColor(R.color.color_ffff4444)
            )
            helper.setBackgroundRes(R.id.tvFollow, R.drawable.shape_search_follow)
        }
    }
}
