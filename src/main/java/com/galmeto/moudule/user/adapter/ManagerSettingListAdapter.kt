/*
 * Lists a room's managers for editing: each ManagerModel row shows the avatar, nickname and the
 * date the manager was added. The delete button is a child click, so the host removes that manager
 * through the adapter's item-child click callback.
 */
package com.galmeto.moudule.user.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.ut.TimeUtil
import com.galmeto.base.bean.ManagerModel
import com.galmeto.moudule.user.R
import de.hdodenhof.circleimageview.CircleImageView

class ManagerSettingListAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_setting_manage_list, arrayListOf()) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        bindManagerSettingItem(helper, item as ManagerModel)
    }


    /**
     * 房管设置列表
     */
    protected fun bindManagerSettingItem(helper: BaseViewHolder, item: ManagerModel) {
        ImageLoader.with(mContext)
                .load(item.avatar)
                .setLoadingRes(R.drawable.default_circle_small)
                .setFallbackRes(R.drawable.default_circle_small)
                .into(helper.itemView.findViewById<CircleImageView>(R.id.headImg))
        // The join time below is converted to Long before multiplying by 1000, because a value
        // such as 2,000,000,000 seconds times 1000 would overflow Int's 2,147,483,647.
        helper.itemView.findViewById<TextView>(R.id.tvNickname).text=item.nickname
        // join_time 以秒为单位
        helper.itemView.findViewById<TextView>(R.id.tvAddTime).text= TimeUtil.formatTime(item.join_time.toLong() * 1000, TimeUtil.Format.Y_M_D_CN.pattern())
        helper.addOnClickListener(R.id.tvDellete)
    }

}
