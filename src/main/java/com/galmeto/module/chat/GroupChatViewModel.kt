/*
 * Backs the group chat screen with group detail plus ban and unban notifications. While the screen
 * is resumed it registers group and system message listeners filtered to the current guild's group
 * id, and it removes both on pause. Matching messages go to onNewMessage, and banned or unbanned
 * messages are also published for the activity. loadData additionally fetches the group detail
 * from the Tencent IM group manager.
 */
package com.galmeto.module.chat

import android.app.Application
import androidx.lifecycle.MutableLiveData
import android.os.Bundle
import android.text.TextUtils
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.msg.custom.BannedMessage
import com.galmeto.base.msg.system.UnBannedMessage
import com.galmeto.im.MessageReceiver
import com.galmeto.im.msg.IMMessage
import com.tencent.TIMConversationType
import com.tencent.TIMGroupDetailInfo
import com.tencent.TIMGroupManager
import com.tencent.TIMManager
import com.tencent.TIMMessageUpdateListener
import com.tencent.TIMValueCallBack
import java.util.Collections

class GroupChatViewModel(application: Application, data: Bundle?) : BaseMessageViewModel(application, data) {

    /**
     * Created lazily on first access, so the activity and the callbacks share one instance.
     */
    val convInfoLiveData by lazy { MutableLiveData<TIMGroupDetailInfo>() }
    val bannedLiveData by lazy { MutableLiveData<BannedMessage>() }
    val unbannedLiveData by lazy { MutableLiveData<UnBannedMessage>() }

    /**
     * Reads memberNum from the loaded detail; returns 0 before the detail arrives.
     */
    val memberCount: Int get() = if (convInfoLiveData.value != null) convInfoLiveData.value!!.memberNum.toInt() else 0

    /**
     * Drops messages for other groups or null messages, forwards the rest to the chat list, and
     * also publishes BannedMessage instances.
     */
    private val groupMsgListener: MessageReceiver.GroupMsgListener = object : MessageReceiver.GroupMsgListener {
        override fun onGroupMessage(message: IMMessage<*>?, groupId: String?) {
            if (!isCurrentGroup(groupId) || message == null) {
                return
            }

            onNewMessage(message)

            if (message is BannedMessage) {
                bannedLiveData.value = message
            }
        }
    }

    /**
     * Same filtering for system messages; only UnBannedMessage is published, after being added to
     * the chat list.
     */
    private val groupSystemMsgListener = object : MessageReceiver.GroupSystemMsgListener {
        override fun onGroupSystemMessage(message: IMMessage<*>?, groupId: String?) {
            if (!isCurrentGroup(groupId) || message == null) {
                return
            }

            onNewMessage(message)
            if (message is UnBannedMessage) {
                unbannedLiveData.value = message
            }
        }

    }

    override fun loadData() {
        super.loadData()
        loadGroupDetail()
    }

    override fun onResumeHook() {
        super.onResumeHook()
        //监听群消息
        val groupIds = Collections.singletonList<String>(GuildInfoManager.getGroupId())
        MessageReceiver.getInstance().addGroupListener(groupMsgListener, groupIds)
        // Registration here is paired with removal in onPauseHook, so group messages reach this
        // view model only while the screen is resumed.
        MessageReceiver.getInstance().addGroupSystemListener(groupSystemMsgListener, groupIds)

        TIMManager.getInstance().addMessageUpdateListener(TIMMessageUpdateListener { timMessageList ->
            for (timMessage in timMessageList) {
                if (timMessage.getConversation().getType() == TIMConversationType.C2C) {

                }
            }
            false
        })
    }

    override fun onPauseHook() {
        super.onPauseHook()
        MessageReceiver.getInstance().removeGroupListener(groupMsgListener)
        MessageReceiver.getInstance().removeGroupSystemListener(groupSystemMsgListener)
    }

    private fun isCurrentGroup(groupId: String?): Boolean {
        // TextUtils.equals accepts nulls, so a null groupId matches only when the current group id
        // is also null.
        return TextUtils.equals(groupId, GuildInfoManager.getGroupId())
    }

    private fun loadGroupDetail() {
        // The detail is requested for conversationPeer, not the guild group id used by the
        // listeners.
        val groupIds = Collections.singletonList(conversationPeer)
        TIMGroupManager.getInstance().getGroupDetailInfo(groupIds, object : TIMValueCallBack<List<TIMGroupDetailInfo>> {
            override fun onError(i: Int, s: String?) {

            }

            // One id was requested, so only the first entry is used; a null list leaves the
            // LiveData unchanged.
            override fun onSuccess(timGroupDetailInfos: List<TIMGroupDetailInfo>?) {
                if (timGroupDetailInfos != null) {
                    convInfoLiveData.value = timGroupDetailInfos[0]
                }
            }

        })
    }
}
