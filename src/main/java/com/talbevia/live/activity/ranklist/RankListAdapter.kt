/*
 * Binds one ranking row: the rank number, avatar, nickname, a value subtitle, and either a
 * user-level or family-level badge. The posi key given to the constructor ("consume", "spend" or
 * "family") picks the subtitle wording and which badge shows.
 */
package com.talbevia.live.activity.ranklist

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.RankingListModel
import com.galmeto.base.ext.coinNumformat
import com.galmeto.base.widget.SmallUserLevelView
import de.hdodenhof.circleimageview.CircleImageView

class RankListAdapter(val posi: String)
    : BaseQuickAdapter<RankingListModel, BaseViewHolder>(R.layout.item_rank_list, ArrayList()) {

    override fun convert(holder: BaseViewHolder, item: RankingListModel) {
        convertItem(holder, item)
    }

    protected fun convertItem(helper: BaseViewHolder, item: RankingListModel) {
        // indexOf compares with equals and returns the first match, so an entry equal to an
        // earlier one shows that earlier rank.
        val pos = 1 + this.data.indexOf(item)
        // The font is loaded from assets on every bind, and createFromAsset throws if the file is
        // missing.
        val typeface = Typeface.createFromAsset(mContext!!.assets, "DINCond-Bold.otf")
        helper.itemView.findViewById<TextView>(R.id.tvPosition).typeface = typeface
        // The shown rank is offset by 3. For example, data index 0 gives pos 1 and displays 4, so
        // this list numbers rows from fourth place.
        helper.itemView.findViewById<TextView>(R.id.tvPosition).text = (pos + 3).toString()
        ImageLoader.with(mContext)
                .setLoadingRes(R.drawable.default_circle_small)
                .setFallbackRes(R.drawable.default_circle_small)
                .setUrl(item.avatar)
                .into(helper.itemView.findViewById<CircleImageView>(R.id.tvAvatar))

        helper.itemView.findViewById<TextView>(R.id.tvName).text = item.nickname
        // This resource-based text is kept only when posi is none of the three keys below, since
        // each case replaces it.
        var subTitle = if (posi == "family") {
            "${mContext.getString(R.string.coin_value)}${item.numval.coinNumformat()}"
        } else {
            "${mContext.getString(R.string.charm_value)}${item.numval.coinNumformat()}"
        }
        // Each case sets both badge visibilities, because a recycled holder may still show the
        // other kind of badge.
        when(posi) {
            "consume" -> {
                subTitle = "魅力值${item.numval.coinNumformat()}"
                helper.itemView.findViewById<ImageView>(R.id.ivFamilyLevel).visibility = View.GONE
                helper.itemView.findViewById<SmallUserLevelView>(R.id.ivUserLevel).visibility = View.VISIBLE
                helper.itemView.findViewById<SmallUserLevelView>(R.id.ivUserLevel).setLevel(item.level.toString())
            }
            "spend" -> {
                subTitle = "消费值${item.numval.coinNumformat()}"
                helper.itemView.findViewById<ImageView>(R.id.ivFamilyLevel).visibility = View.GONE
                helper.itemView.findViewById<SmallUserLevelView>(R.id.ivUserLevel).visibility = View.VISIBLE
                helper.itemView.findViewById<SmallUserLevelView>(R.id.ivUserLevel).setLevel(item.level.toString())
            }
            "family" -> {
                subTitle = "财富值${item.numval.coinNumformat()}"
                helper.itemView.findViewById<ImageView>(R.id.ivFamilyLevel).visibility = View.VISIBLE
                helper.itemView.findViewById<SmallUserLevelView>(R.id.ivUserLevel).visibility = View.GONE
                var levelRes = 0
                // A null familyLevel is treated as empty. Any value other than A, B or C leaves
                // levelRes at 0, so no flag image is shown.
                when(item.familyLevel ?: "") {
                    "A" -> {
                        levelRes = R.drawable.flag_icon_level_family_small_1
                    }
                    "B" -> {
                        levelRes = R.drawable.flag_icon_level_family_small_2
                    }
                    "C" -> {
                        levelRes = R.drawable.flag_icon_level_family_small_3
                    }
                }

                helper.itemView.findViewById<ImageView>(R.id.ivFamilyLevel).setImageResource(levelRes)
            }
        }

        helper.itemView.findViewById<TextView>(R.id.tvSubTitle).text = subTitle

    }
}
