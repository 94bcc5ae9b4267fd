/*
 * Renders a fans ranking. convert casts each item to GuardianModel, and bindFansRankItem derives
 * the rank from the item's index in the adapter data rather than from a field. The top three get
 * medal icons and the rest get a number, followed by the nickname, level badge, pearl count and
 * avatar. The follow button and the whole row container are registered as child clicks for the
 * host to handle.
 */
package com.galmeto.moudule.user.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.GuardianModel
import com.galmeto.base.widget.SmallUserLevelView
import com.galmeto.moudule.user.R
import de.hdodenhof.circleimageview.CircleImageView

class FansRankAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_fans_ranking, arrayListOf()) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        bindFansRankItem(helper, item as GuardianModel)
    }


     /**
         * 粉丝榜单
         */
    protected fun bindFansRankItem(helper: BaseViewHolder, item: GuardianModel) {
        // indexOf compares with equals, so the rank shown depends entirely on the order of the
        // adapter's data list.
        var position = mData.indexOf<Any>(item)
        helper.itemView.findViewById<TextView>(R.id.tvNickName).text=item.nickname
        // Indices 0 to 2 show an icon and hide the number; because rows are recycled, both
        // branches toggle both views.
        if (position < 3) {
            helper.itemView.findViewById<ImageView>(R.id.rankNumImg).visibility=View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvRankNum).visibility=View.GONE
            when (position) {
                0 -> helper.itemView.findViewById<ImageView>(R.id.rankNumImg).setImageResource(R.drawable.ranking_icon_order_1)
                1 -> helper.itemView.findViewById<ImageView>(R.id.rankNumImg).setImageResource(R.drawable.ranking_icon_order_2)
                2 -> helper.itemView.findViewById<ImageView>(R.id.rankNumImg).setImageResource(R.drawable.ranking_icon_order_3)
            }
        } else {
            helper.itemView.findViewById<ImageView>(R.id.rankNumImg).visibility=View.GONE
            helper.itemView.findViewById<TextView>(R.id.tvRankNum).visibility=View.VISIBLE
            // Displayed ranks are one-based: index 3 shows "4", index 9 shows "10".
            helper.itemView.findViewById<TextView>(R.id.tvRankNum).text="${position+1}"
        }
        helper.itemView.findViewById<SmallUserLevelView>(R.id.ivUserLevel).setLevel(item.level.toString())
        helper.itemView.findViewById<TextView>(R.id.tvZhenZhuNum).text="珍珠:"+item.numval
        ImageLoader.with(mContext)
                .load(item.avatar)
                .setLoadingRes(R.drawable.default_circle_small)
                .setFallbackRes(R.drawable.default_circle_small)
                .into(helper.itemView.findViewById<CircleImageView>(R.id.headImg))
        helper.addOnClickListener(R.id.tvFollow)
        helper.addOnClickListener(R.id.ll_fans_item)
    }

}
