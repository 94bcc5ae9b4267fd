/*
 * Backs a one-to-one chat screen. On load it checks the blacklist, fetches the peer's profile and
 * refreshes the current user's organize type, publishing profile, follow and block state through
 * LiveData. Incoming private messages reach onNewMessage only while the listener is registered,
 * between onResumeHook and onPauseHook. Follow, block, report and guild-invite actions call
 * repositories with the current user id and the peer; on success they update LiveData, show a
 * toast or send a message, and errors go to ToastConsumer.
 */
package com.galmeto.module.chat

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import android.os.Bundle
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.ToastConsumer
import com.galmeto.base.bean.UinfoModelWrap
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.msg.custom.GuildInviteMessage
import com.galmeto.base.service.guild.GuildReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.im.MessageReceiver
import com.galmeto.im.msg.IMMessage
import io.reactivex.functions.Consumer

@SuppressLint("CheckResult")
class PrivateChatViewModel(application: Application, data: Bundle?) : BaseMessageViewModel(application, data) {

    /**
     * Each LiveData is created on first access through its public getter.
     */
    private val userInfoLiveDataLazy = lazy { MutableLiveData<UinfoModelWrap>() }
    val userInfoLiveData: MutableLiveData<UinfoModelWrap>
        get() = userInfoLiveDataLazy.value

    // 关注状态
    private val followStatuLiveDataLazy = lazy { MutableLiveData<Boolean>() }
    val followStatuLiveData: MutableLiveData<Boolean>
        get() = followStatuLiveDataLazy.value

    private val blackStatuLiveDataLazy = lazy { MutableLiveData<Boolean>() }
    val blackStatuLiveData: MutableLiveData<Boolean>
        get() = blackStatuLiveDataLazy.value

    /**
     * The non-null assertion throws if conversationPeer is still null, so every request below
     * needs the conversation peer set first.
     */
    private val peer: String
        get() = conversationPeer!!

    /**
     * An unknown state counts as not followed, so toggling before requestUserInfo succeeds sends
     * "follow".
     */
    private val followed: Boolean
        get() = followStatuLiveData.value?:false
    val blacked: Boolean
        get() = blackStatuLiveData.value?:false


    override fun loadData() {
        super.loadData()
        checkBlackList()
        requestUserInfo()
        loadOrganizeUserType()
    }

    /**
     * Forwards each incoming C2C message to onNewMessage.
     */
    private val privateChatListener = object : MessageReceiver.C2CPrivateListener {
        override fun onC2CMessage(message: IMMessage<*>?) {
            onNewMessage(message)
        }
    }

    override fun onResumeHook() {
        super.onResumeHook()
        // The listener is added here and removed on pause, so messages that arrive while paused
        // are not delivered through it.
        MessageReceiver.getInstance().addPrivateListener(privateChatListener)
    }

    override fun onPauseHook() {
        super.onPauseHook()
        MessageReceiver.getInstance().removePrivateListener(privateChatListener)
    }


    fun loadOrganizeUserType() {
        getRepository(UserReposity::class.java).getOrganizeUserType(UserInfoManager.getUserId())
            .subscribe({
                GuildInfoManager.updateOrganizeUserType(it)
            }, {
            })
    }


    private fun requestUserInfo() {
        getRepository(UserReposity::class.java).getUinfo(peer, UserInfoManager.getUserId())
            .subscribe({
                userInfoLiveData.value = it
                // Seeds the follow state from the server's isMyconcern so toggleFollow flips the
                // real value.
                followStatuLiveData.value = it.isMyconcern
            }, {
            })
    }

    /**
     * 检查是否被拉黑了
     */
    private fun checkBlackList() {
        // peer.toInt() throws NumberFormatException if the peer id is not numeric.
        getRepository(UserReposity::class.java).optionBlackList(UserInfoManager.getUserId(), peer.toInt(), "check")
            .subscribe({
            }, {
            })
    }


    fun toggleFollow() {
        // The target state is computed before the request and stored only on success. For example,
        // followed true sends "cancel" and then sets false, while a failure leaves the state
        // unchanged.
        val isFollow = !followed
        getRepository(UserReposity::class.java).followUser(
            UserInfoManager.getUserId(),
            if (isFollow) "follow" else "cancel",
            peer,
            ""
        ).subscribe({
            followStatuLiveData.value = isFollow
        }, ToastConsumer(this))
    }


    fun toggBlack() {
        // Same flip pattern: with blacked false it sends "add" and, on success, sets true.
        val isBlack = !blacked
        getRepository(UserReposity::class.java).optionBlackList(
            UserInfoManager.getUserId(),
            peer.toInt(),
            if (isBlack) "add" else "cancel"
        ).subscribe({
            blackStatuLiveData.value = isBlack
        }, ToastConsumer(this))
    }

    fun reportUser() {
        getRepository(UserReposity::class.java).reportUser(
            UserInfoManager.getUserId(),
            peer.toInt(), "举报"
        ).subscribe({
            ToastUtil.makeShortText(AppCache.getContext(), "举报成功")
        }, ToastConsumer(this))
    }


    fun inviteToGuild() {
        getRepository(GuildReposity::class.java).inviteOrganize(UserInfoManager.getUserId(), peer.toInt())
            .subscribe({
                // The server's invite result is wrapped in a GuildInviteMessage and sent into this
                // conversation.
                sendMessage(GuildInviteMessage(it))
            }, ToastConsumer(this))
    }

}
