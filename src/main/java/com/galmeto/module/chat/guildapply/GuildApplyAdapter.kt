/*
 * Shows each ApplyMemberModel in a chat_guildapply_list_item row. The quick adapter's convert
 * hands the item to the view holder, which fills in the name, avatar and level and registers the
 * refuse and agree buttons as child-click targets. Clicks on those buttons then go to the
 * OnItemChildClickListener that the hosting RecyclerView sets up.
 */
package com.galmeto.module.chat.guildapply

import android.view.View
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.widget.GlideImageView
import com.galmeto.base.bean.ApplyMemberModel
import com.galmeto.base.widget.SmallUserLevelView
import com.galmeto.module.chat.R
import kotlinx.android.extensions.LayoutContainer

class GuildApplyAdapter: BaseQuickAdapter<ApplyMemberModel, GuildApplyAdapter.ApplyViewHolder>(R.layout.chat_guildapply_list_item, mutableListOf()){
    override fun convert(helper: ApplyViewHolder?, item: ApplyMemberModel?) {
        bindHolder(helper, item)
    }

    protected fun bindHolder(holder: ApplyViewHolder?, model: ApplyMemberModel?) {
        holder?.bindData(model)
    }

    inner class ApplyViewHolder(override val containerView: View?) : BaseViewHolder(containerView), LayoutContainer {
        fun bindData(model: ApplyMemberModel?) {
            model?.let {
                itemView.findViewById<TextView>(R.id.nameTv).text = it.nickname
                // The same small circle drawable is shown while the avatar loads and when the
                // avatar value is null.
                itemView.findViewById<GlideImageView>(R.id.headIv).loadUrl(it.avatar, RequestOptions().placeholder(R.drawable.default_circle_small).fallback(R.drawable.default_circle_small));
                itemView.findViewById<SmallUserLevelView>(R.id.levelIv).setLevel(it.level.toString());
                // Registering these ids is what lets the list's child-click listener receive taps
                // on the two buttons; nothing is registered when the model is null.
                addOnClickListener(R.id.refuseBtn)
                addOnClickListener(R.id.agreeBtn)
            }

        }
    }
}
