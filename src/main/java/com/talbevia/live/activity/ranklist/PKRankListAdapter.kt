/*
 * Binds each PK ranking row. It loads two circle-cropped avatars, one for the viewer side and one
 * for the anchor side, with a shared placeholder. It fills both names and the formatted PK value,
 * then shows a rank number taken from the item's place in the adapter's data list. The list starts
 * empty and gets its contents from setNewData.
 */
package com.talbevia.live.activity.ranklist

import android.widget.ImageView
import android.widget.TextView
import com.talbevia.live.R
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.PKRankModel
import com.galmeto.base.utils.Utility

class PKRankListAdapter : BaseQuickAdapter<PKRankModel.ListBean, BaseViewHolder>(
    R.layout.item_pk_rank_item,
    arrayListOf()
) {

    override fun convert(helper: BaseViewHolder?, item: PKRankModel.ListBean) {
        // helper is non-null-asserted here, so a null holder throws a NullPointerException.
        bindRankItem(helper!!, item)
    }

    protected fun bindRankItem(helper: BaseViewHolder, item: PKRankModel.ListBean) {
        ImageLoader.with(mContext)
            .setLoadingRes(R.drawable.default_circle_small)
            .setFallbackRes(R.drawable.default_circle_small)
            .setUrl(item.uid_avatar)
            .setTransformation(CircleCrop())
            .into(helper.itemView.findViewById<ImageView>(R.id.ivViewerAvatar))
        ImageLoader.with(mContext)
            .setLoadingRes(R.drawable.default_circle_small)
            .setFallbackRes(R.drawable.default_circle_small)
            .setUrl(item.auid_avatar)
            .setTransformation(CircleCrop())
            .into(helper.itemView.findViewById<ImageView>(R.id.ivAnchorAvatar))

        helper.itemView.findViewById<TextView>(R.id.tvViewerName).text = item.uid_nickname
        helper.itemView.findViewById<TextView>(R.id.tvViewerNum).text =
            "PK值:${Utility.numformat2(item.pk_number)}"
        helper.itemView.findViewById<TextView>(R.id.tvAnchorName).text = item.auid_nickname
        // The rank is the item's index in data plus one, so the third entry shows "3". indexOf
        // compares with equals, so equal items share the rank of the first one.
        helper.itemView.findViewById<TextView>(R.id.tvTop).text = "${data.indexOf(item) + 1}"
    }
}
