/*
 * Lists fans or followed users. convert casts each item to CpncernModel, and bindFansFollowItem
 * fills the avatar, nickname, signature text and level badge, then styles the follow button from
 * isIs_concern. The avatar and the follow button are registered as child clicks, so the host
 * decides through the adapter's item-child click callback whether a tap opens the profile or
 * changes following.
 */
package com.galmeto.moudule.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.CpncernModel
import com.galmeto.base.widget.SmallUserLevelView
import com.galmeto.moudule.user.R
import de.hdodenhof.circleimageview.CircleImageView

class FansFollowAdapter() : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_fans_follow, arrayListOf()) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        bindFansFollowItem(helper, item as CpncernModel)
    }


    /**
     * 粉丝关注，关注对方的列表
     */
    protected fun bindFansFollowItem(helper: BaseViewHolder, item: CpncernModel) {
        ImageLoader.with(mContext)
                .load(item.avatar)
                .setLoadingRes(R.drawable.default_circle_small)
                .setFallbackRes(R.drawable.default_circle_small)
                .into(helper.itemView.findViewById<CircleImageView>(R.id.ivCover))

        helper.setText(R.id.tvNickName, item.nickname)
        helper.setText(R.id.tvUserID, item.sign)
        helper.addOnClickListener(R.id.ivCover)
        helper.addOnClickListener(R.id.tvFollow)
        // The follow button's text, color and background are all set in both branches below,
        // because recycled rows would otherwise keep the previous user's followed or unfollowed
        // look.
        helper.itemView.findViewById<SmallUserLevelView>(R.id.ivUserLevel).setLevel(item.level.toString())

        //是否已关注
        if (item.isIs_concern) {
            helper.setText(R.id.tvFollow, R.string.str_followed)
            helper.setTextColor(R.id.tvFollow, mContext.resources.getColor(R.color.color_BCBCBC))
            helper.setBackgroundRes(R.id.tvFollow, R.drawable.shape_search_unfollow)
        } else {
            helper.addOnClickListener(R.id.tvFollow)
            helper.setText(R.id.tvFollow, R.string.str_follow)
            helper.setTextColor(R.id.tvFollow, mContext.resources.getColor(R.color.color_ffff4444))
            helper.setBackgroundRes(R.id.tvFollow, R.drawable.shape_search_follow)
        }
    }

}
