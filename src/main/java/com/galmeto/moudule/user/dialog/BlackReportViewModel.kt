/*
 * ViewModel behind a user action dialog that can report or blacklist a user, remove a guild
 * member, check a member's mute status and lift a mute. Each action calls a repository stream and,
 * on success, sets one or more LiveData fields that the dialog observes. On failure it shows the
 * error message as a toast when there is one. A successful report, blacklist or removal also sets
 * dissMissLiveData, which tells the dialog to close.
 */
package com.galmeto.moudule.user.dialog

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.BannedTalkBean
import com.galmeto.base.event.EventMessageSend
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.msg.custom.GuildLeaveMessage
import com.galmeto.base.service.guild.GuildReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.im.msg.IMMessage
import com.tencent.TIMConversationType
import com.tencent.TIMManager
import com.tencent.TIMMessage
import com.tencent.TIMValueCallBack
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class BlackReportViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Carries no data. Observers only react to the emission, which happens after a successful
     * report, blacklist or guild removal.
     */
    val dissMissLiveData: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }

    val unforbiddenLiveData: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }

    val bannedTalkData: MutableLiveData<BannedTalkBean> by lazy { MutableLiveData<BannedTalkBean>() }

    /**
     * Private lazy holder. It is exposed through kickOutLiveData(), so the LiveData is created on
     * first access.
     */
    private val kickOutLazy = lazy { MutableLiveData<Unit>() }

    /** Fires when a member has been asked to leave the guild (leaveOrganize). */
    fun kickOutLiveData(): MutableLiveData<Unit> = kickOutLazy.value

    @SuppressLint("CheckResult")
    fun reportUser(reason: String, userId: Int) {
        // The reporter is always the logged-in user's id. withShowLoading ties the request to this
        // ViewModel's loading indicator, which checkIsForbidden, leaveOrganize and unforbiddenTalk
        // do not use.
        getRepository(UserReposity::class.java).reportUser(UserInfoManager.getUserId(), userId, reason)
                .withShowLoading(this)
                .subscribe(Consumer {
                    ///举报成功
                    dissMissLiveData.value = Unit
                    "举报成功".asToast(getApplication())
                }, Consumer {
                    // If the error has no message, no toast is shown, but the stack trace is still
                    // printed.
                    it.message?.asToast(getApplication())
                    it.printStackTrace()
                })
    }

    @SuppressLint("CheckResult")
    fun checkIsForbidden(memberId: String) {

        getRepository(GuildReposity::class.java)
                .checkIsForbidden(memberId)
                .subscribe(Consumer {
                    // The BannedTalkBean result is passed to observers unchanged.
                    bannedTalkData.value = it
                }, Consumer {
                    it.message?.asToast(getApplication())
                }
                )
    }

    @SuppressLint("CheckResult")
    fun addToBlackList(userId: Int) {
        getRepository(UserReposity::class.java).optionBlackList(UserInfoManager.getUserId(), userId, "add")
                .withShowLoading(this)
                .subscribe(Consumer {
                    dissMissLiveData.value = Unit
                    "拉黑成功".asToast(getApplication())
                }, Consumer {
                    it.message?.asToast(getApplication())
                    it.printStackTrace()
                })
    }

    @SuppressLint("CheckResult")
    fun leaveOrganize(leaveUid: String, name: String) {

        // The !! throws before any request is made when no user info is stored. The operator uid
        // comes from that info, and the last argument is always "organize".
        getRepository(GuildReposity::class.java).leaveOrganizeMember(UserInfoManager.getUserInfo()!!.uid, leaveUid, "organize")
                .subscribe(Consumer {
                    // The group leave notice is sent first and asynchronously, so the dialog
                    // closes and the kick signal fires without waiting for delivery.
                    sendLeaveMessage(leaveUid, name)
                    dissMissLiveData.value = Unit
                    kickOutLiveData().value = Unit
                    "已请离工会".asToast(getApplication())
                }, Consumer {
                    it.message?.asToast(getApplication())
                })
    }

    @SuppressLint("CheckResult")
    fun unforbiddenTalk(bannedId: String) {
        getRepository(GuildReposity::class.java)
                .unforbiddenTalk(UserInfoManager.getUserId(), bannedId)
                .subscribe(Consumer {
                    unforbiddenLiveData.value = it
                    "解禁成功".asToast(getApplication())
                }, Consumer {
                    it.message?.asToast(getApplication())
                }
                )
    }

    private fun sendLeaveMessage(uid: String, name: String) {
        // The same guild group id selects the conversation and is stored in the message itself.
        val conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, GuildInfoManager.getGroupId())
        val msg = GuildLeaveMessage(uid, name, GuildInfoManager.getGroupId())
        val timMessage = msg.buildTimMsg()
        conversation.sendMessage(timMessage, object : TIMValueCallBack<TIMMessage> {
            override fun onSuccess(timMessage: TIMMessage) {
                // EventBus subscribers hear about the sent message only after the IM send
                // succeeds.
                EventBus.getDefault().post(EventMessageSend(msg as IMMessage<*>))
            }

            override fun onError(code: Int, s: String) {
            }

        })
    }
}
