/*
 * Binds medal rows for an achievement list. convert casts each item to
 * AchievementModel.MedalsItemsBean.ItemsBean and hands it to bindAchievementItem. That method
 * loads the medal image, fills the name and how-to-obtain text, and turns the fractional progress
 * into a percentage shown both as text and on the progress bar. The percentage picks one of three
 * status-button states: not obtained, obtained and worn with the current user's avatar shown, or
 * obtained and not worn. Only obtained medals register the status button as a child click, so the
 * host gets wear or take-off taps through the adapter's item-child click callback.
 */
package com.galmeto.moudule.user.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.AchievementModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.R
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Items are typed Any, so the data list must hold only ItemsBean objects; any other type makes the
 * cast in convert throw ClassCastException.
 */
class AchievementAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_achievement_list, arrayListOf()) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        bindAchievementItem(helper, item as AchievementModel.MedalsItemsBean.ItemsBean)
    }

    /**
     * 成就勋章
     */
    @SuppressLint("ResourceAsColor")
    protected fun bindAchievementItem(helper: BaseViewHolder, item: AchievementModel.MedalsItemsBean.ItemsBean) {
        ImageLoader.with(mContext)
                .load(item.img)
                .setLoadingRes(R.drawable.default_circle_small)
                .setFallbackRes(R.drawable.default_circle_small)
                .into(helper.itemView.findViewById<ImageView>(R.id.achieveImg))
        helper.itemView.findViewById<TextView>(R.id.tvAchieveName).text=item.medals
        helper.itemView.findViewById<TextView>(R.id.tvAchieveContent).text="获取方式：${item.desctxt}"
        // process is read as a fraction of one and scaled, with toInt truncating: 0.456 gives 45,
        // and 0.999 gives 99, which still lands in the not-obtained branch.
        val process=(item.process.toDouble()*100).toInt()
        helper.itemView.findViewById<TextView>(R.id.tvProgressNum).text="${process}%"
        // Every branch below sets avatar visibility and button text because rows are recycled and
        // would otherwise keep another medal's state.
        helper.itemView.findViewById<ProgressBar>(R.id.achieveProgressBar).progress=process
        //勋章进度
        if (process==100){
            helper.itemView.findViewById<TextView>(R.id.tvStatusTip).setTextColor(mContext.resources.getColor(R.color.white))
            helper.itemView.findViewById<TextView>(R.id.tvStatusTip).setBackgroundResource(R.drawable.bg_rectangle_efd56a_6)
            helper.addOnClickListener(R.id.tvStatusTip)
            if (item.isOnWeared){
                //勋章已佩戴
                helper.itemView.findViewById<CircleImageView>(R.id.headImg).visibility=View.VISIBLE
                //获取用户头像
                val userInfo = UserInfoManager.getUserInfo()
                ImageLoader.with(mContext)
                        .load(userInfo?.avatar)
                        .setLoadingRes(R.drawable.default_circle_small)
                        .setFallbackRes(R.drawable.default_circle_small)
                        .into(helper.itemView.findViewById<CircleImageView>(R.id.headImg))
                helper.itemView.findViewById<TextView>(R.id.tvStatusTip).text="取下"
            }else{
                helper.itemView.findViewById<CircleImageView>(R.id.headImg).visibility=View.GONE
                helper.itemView.findViewById<TextView>(R.id.tvStatusTip).text="佩戴"
            }
        }else{
            helper.itemView.findViewById<CircleImageView>(R.id.headImg).visibility=View.GONE
            helper.itemView.findViewById<TextView>(R.id.tvStatusTip).text="未获得"
            helper.itemView.findViewById<TextView>(R.id.tvStatusTip).setTextColor(mContext.resources.getColor(R.color.color_bcbcbc))
            helper.itemView.findViewById<TextView>(R.id.tvStatusTip).setBackgroundResource(R.drawable.bg_rectangle_fff9f9f9_6)
        }
    }
}
