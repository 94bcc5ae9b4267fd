package com.galmeto.module.chat.conv

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.quararen.prouter.PRouter
import com.quararen.ut.callback.Callback
import com.quararen.widget.GlideImageView
import com.galmeto.base.BaseApplication
import com.galmeto.base.bean.ApplyMemberModel
import com.galmeto.base.bean.OfficialMsgBean
import com.galmeto.base.bean.OrganizeUserTypeBean
import com.galmeto.base.constants.UserType
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.Utility
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.galmeto.emoji.EmotionHelper
import com.galmeto.im.IMManager
import com.galmeto.im.MessageReceiver
import com.galmeto.im.msg.IMMessage
import com.galmeto.module.chat.R
import com.galmeto.module.chat.bean.ConversationItem
import com.galmeto.module.chat.ext.formatMessageTime
import com.galmeto.module.chat.ext.toConversationItem
import com.tencent.TIMCallBack
import com.tencent.TIMConversationType
import com.tencent.TIMGroupDetailInfo
import com.tencent.TIMValueCallBack

import java.util.Collections

import kotlinx.android.extensions.LayoutContainer

/**
 * Description : 会话列表头部
 *
 * */
class ConversationHeadViewHolder(override val containerView: View?) :
    View.OnClickListener,
    LayoutContainer {

    fun unregisterListeners(){
        IMManager.getInstance().updateCallback(loginCallback, false)
        MessageReceiver.getInstance().removeGroupListener(groupMsgListener)
        GuildInfoManager.registUserTypeListener(userTypeChangeListener, false)
    }

    private val userTypeChangeListener = object : Callback<OrganizeUserTypeBean> {
        override fun onCallback(bean: OrganizeUserTypeBean?) {
            bean?.let { updateUserType(it.organize_user_type, it.group_id) }
        }
    }

    private val loginCallback = object : TIMCallBack {
        override fun onSuccess() {
            loadGroupDetail()
        }

        override fun onError(code: Int, desc: String?) {
        }

    }

    private val groupMsgListener = object : MessageReceiver.GroupMsgListener {
        override fun onGroupMessage(message: IMMessage<*>?, groupId: String?) {
            if (TextUtils.equals(this@ConversationHeadViewHolder.groupId, groupId)) {
                message?.let { msg ->
                    val timMessage = msg.getTimMessage()
                    val conversation = timMessage.conversation
                    val item = conversation.toConversationItem()
                    bindConversation(item)
                }
            }
        }
    }

    private var groupId: String? = null

    // Runs after the listeners above are created, so they can be registered here
    init {
        containerView?.apply {
            findViewById<ConstraintLayout>(R.id.noticeView).setOnClickListener(this@ConversationHeadViewHolder)
            findViewById<ConstraintLayout>(R.id.serverView).setOnClickListener(this@ConversationHeadViewHolder)
            findViewById<ConstraintLayout>(R.id.guildApplyView).setOnClickListener(this@ConversationHeadViewHolder)
            findViewById<ConstraintLayout>(R.id.guildMsgView).setOnClickListener(this@ConversationHeadViewHolder)
        }
        updateUserType(GuildInfoManager.getUserType(), GuildInfoManager.getGroupId())
        IMManager.getInstance().updateCallback(loginCallback, true)
        GuildInfoManager.registUserTypeListener(userTypeChangeListener, true)
    }

    private fun updateUserType(userType: Int, groupId: String) {
        this.groupId = groupId
        if (userType >= UserType.GuildPresident.type) {
            containerView?.findViewById<ConstraintLayout>(R.id.guildApplyView)
                ?.visibility = View.VISIBLE
        } else {
            containerView?.findViewById<ConstraintLayout>(R.id.guildApplyView)
                ?.visibility = View.GONE
        }
        if (userType > UserType.Normal.type) {
            containerView?.findViewById<ConstraintLayout>(R.id.guildMsgView)
                ?.visibility = View.VISIBLE
            loadGroupDetail()
            MessageReceiver.getInstance()
                .addGroupListener(groupMsgListener, Collections.singletonList(groupId))
        } else {
            containerView?.findViewById<ConstraintLayout>(R.id.guildMsgView)
                ?.visibility = View.GONE
            MessageReceiver.getInstance().removeGroupListener(groupMsgListener)
        }
    }

    fun bindOfficialMsg(bean: OfficialMsgBean?) {
        if (bean != null) {
            containerView?.findViewById<TextView>(R.id.noticeContentTv)
                ?.text = bean.title
            containerView?.findViewById<TextView>(R.id.noticeTimeTv)
                ?.visibility = View.VISIBLE
            containerView?.findViewById<TextView>(R.id.noticeTimeTv)
                ?.text = bean.init_time.times(1000).formatMessageTime()
            if (bean.unreadCount <= 0) {
                containerView?.findViewById<TextView>(R.id.noticeUnreadCountTv)
                    ?.visibility = View.GONE
            } else {
                containerView?.findViewById<TextView>(R.id.noticeUnreadCountTv)
                    ?.visibility = View.VISIBLE
                containerView?.findViewById<TextView>(R.id.noticeUnreadCountTv)
                    ?.text = bean?.unreadCount.toString()
            }
        } else { //没有官方公告消息
            containerView?.findViewById<TextView>(R.id.noticeContentTv)
                ?.text = "还没收到过官方公告"
            containerView?.findViewById<TextView>(R.id.noticeTimeTv)
                ?.visibility = View.GONE
            containerView?.findViewById<TextView>(R.id.noticeUnreadCountTv)
                ?.visibility = View.GONE
        }
    }

    fun bindApplyMember(model: ApplyMemberModel?) {
        if (model != null) {
            containerView?.findViewById<TextView>(R.id.guildApplyContentTv)
                ?.text = model.nickname
            containerView?.findViewById<TextView>(R.id.guildApplyTimeTv)
                ?.visibility = View.VISIBLE
            containerView?.findViewById<TextView>(R.id.guildApplyTimeTv)
                ?.text = model.init_time.times(1000).formatMessageTime()
            if (model.unreadCount <= 0) {
                containerView?.findViewById<TextView>(R.id.guildApplyUnreadCountTv)
                    ?.visibility = View.GONE
            } else {
                containerView?.findViewById<TextView>(R.id.guildApplyUnreadCountTv)
                    ?.visibility = View.VISIBLE
                containerView?.findViewById<TextView>(R.id.guildApplyUnreadCountTv)
                    ?.text = model.unreadCount.toString()
            }
        } else { //没有公会申请消息
            containerView?.findViewById<TextView>(R.id.guildApplyContentTv)
                ?.text = "还没收到公会申请"
            containerView?.findViewById<TextView>(R.id.guildApplyTimeTv)
                ?.visibility = View.GONE
            containerView?.findViewById<TextView>(R.id.guildApplyUnreadCountTv)
                ?.visibility = View.GONE
        }
    }

    private fun loadGroupDetail() {
        val groupId = this.groupId
        if (TextUtils.isEmpty(groupId)) {
            return
        }

        GuildInfoManager.getGroupDetailInfo(groupId!!, object : TIMValueCallBack<TIMGroupDetailInfo?> {
            override fun onError(code: Int, desc: String?) {
            }

            override fun onSuccess(info: TIMGroupDetailInfo?) {
                info?.apply {
                    containerView?.findViewById<TextView>(R.id.guildMsgNameTv)
                        ?.text = groupName
                    containerView?.findViewById<GlideImageView>(R.id.guildMsgHeadIv)
                        ?.loadImage(faceUrl, RequestOptions().placeholder(R.drawable.chat_avatar_group).fallback(R.drawable.chat_avatar_group).circleCrop())
                }
            }
        })

    }

    fun bindConversation(item: ConversationItem?) {
        conversationItem = item
        item?.apply {
            var contentStr = if (this.hasDraft) {
                SpannableStringBuilder(this.draftStr)
            } else SpannableStringBuilder(this.message)
            contentStr = EmotionHelper.applyEmotions(context, contentStr)
            if (this.hasDraft) {
                val sb = SpannableStringBuilder("[草稿] ")
                sb.append(contentStr)
                sb.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_ff4444)),
                        0, 4,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                contentStr = sb
            }
            containerView?.findViewById<TextView>(R.id.guildMsgContentTv)
                ?.text = contentStr

            containerView?.findViewById<TextView>(R.id.guildMsgTimeTv)
                ?.visibility = View.VISIBLE
            containerView?.findViewById<TextView>(R.id.guildMsgTimeTv)
                ?.text = this.time.times(1000L).formatMessageTime()
            if (this.unreadMessageNum <= 0) {
                containerView?.findViewById<TextView>(R.id.guildMsgUnreadCountTv)
                    ?.visibility = View.GONE
            } else {
                containerView?.findViewById<TextView>(R.id.guildMsgUnreadCountTv)
                    ?.visibility = View.VISIBLE
                containerView?.findViewById<TextView>(R.id.guildMsgUnreadCountTv)
                    ?.text = this.timConversation.unreadMessageNum.toString()
            }
        }
    }

    private var conversationItem: ConversationItem? = null

    private val context: Context
        get() = containerView!!.context


    override fun onClick(v: View?) {
        when (v) {
            containerView?.findViewById<ConstraintLayout>(R.id.noticeView) -> {
                PRouter.navigate(context, "/message/official")
            }
            containerView?.findViewById<ConstraintLayout>(R.id.serverView) -> {
                UserInfoManager.getUserInfo()?.apply {
                    CustomerserviceManager.openCustomerService(context, UserInfoManager.getUserId().toString(), UserInfoManager.getUserName(),
                            UserInfoManager.getUserInfo()?.avatar, "", "官方客服", Utility.getPhoneBrand() + Utility.getBuildVersion(), "平台 ${BaseApplication.appId}渠道 ${BaseApplication.chanic}")
                }
            }
            containerView?.findViewById<ConstraintLayout>(R.id.guildApplyView) -> {
                PRouter.navigate(context, "/message/guild_apply")
            }
            containerView?.findViewById<ConstraintLayout>(R.id.guildMsgView) -> {
                val startConversation = ARouter.getInstance()
                        .build("/message/group_chat")
                        .withSerializable("conv_type", TIMConversationType.Group)
                        .withString("conv_peer", groupId)
                PRouter.navigate(context, startConversation)
            }
        }
    }

}
