/*
 * Lists room managers with buttons for manager settings, mute management and blacklist management.
 * bindManagerListItem compares the signed-in user's uid from UserInfoManager with each row's uid.
 * The matching row is labelled as owner and shows the set-manager button; other rows are labelled
 * as manager and hide it. All three buttons are registered as child clicks on every row, and the
 * host reacts through the adapter's item-child click callback.
 */
package com.galmeto.moudule.user.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.ManagerModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.R
import de.hdodenhof.circleimageview.CircleImageView

class ManagerListAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_manager_list, arrayListOf()) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        bindManagerListItem(helper, item as ManagerModel)
    }


    /**
     * 管理列表，设置，禁言管理，黑名单管理
     */
    protected fun bindManagerListItem(helper: BaseViewHolder, item: ManagerModel) {
        ImageLoader.with(mContext)
                .load(item.avatar)
                .setLoadingRes(R.drawable.default_circle_small)
                .setFallbackRes(R.drawable.default_circle_small)
                .into(helper.itemView.findViewById<CircleImageView>(R.id.headImg))
        helper.itemView.findViewById<TextView>(R.id.tvRoomName).text=item.nickname;
        // userInfo is dereferenced with !! below, so binding expects a signed-in user to be
        // present.
        val userInfo = UserInfoManager.getUserInfo()
        //是否是自己
        if (userInfo!!.uid==item.uid){
            helper.itemView.findViewById<TextView>(R.id.tvMyStatus).text="房主"
            helper.itemView.findViewById<TextView>(R.id.tvSetManager).visibility= View.VISIBLE
        }else{
            helper.itemView.findViewById<TextView>(R.id.tvMyStatus).text="房管"
            helper.itemView.findViewById<TextView>(R.id.tvSetManager).visibility= View.GONE
        }
        helper.addOnClickListener(R.id.tvSetManager)
        helper.addOnClickListener(R.id.tvDumbManage)
        helper.addOnClickListener(R.id.tvBlacklistManage)
    }
}
