/*
 * Backs one IM conversation screen, with the peer and conversation type taken from the Bundle.
 * Init resolves the TIMConversation through TIMManager, and loadData then pulls a page of
 * messages, loads the draft and marks everything read. Each send goes through sendMessage: it
 * first emits the message on newMsgLiveData so it shows at once, then builds the TIM message and
 * hands it to the SDK. SDK send errors are posted to the inherited message LiveData.
 */
package com.galmeto.module.chat

import android.app.Application
import androidx.lifecycle.MutableLiveData
import android.os.Bundle
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.ut.AppCache
import com.galmeto.im.msg.IMMessage
import com.galmeto.im.msg.PicMessage
import com.galmeto.im.msg.TextMessage
import com.galmeto.im.msg.VoiceMessage
import com.tencent.TIMConversation
import com.tencent.TIMConversationType
import com.tencent.TIMManager
import com.tencent.TIMMessage
import com.tencent.TIMMessageDraft
import com.tencent.TIMValueCallBack
import java.io.File

abstract class BaseMessageViewModel(application: Application, data: Bundle?) :
        BaseViewModel(application, data) {
    //单聊对方帐号id
    protected val conversationPeer: String?

    //会话类型
    private val conversationType: TIMConversationType

    //当前会话
    private val mConversation: TIMConversation
    private val draftLazy = lazy { MutableLiveData<String>() }
    private val msgListLazy = lazy { MutableLiveData<List<IMMessage<out Any>>?>() }
    private val newMsgLazy = lazy { MutableLiveData<IMMessage<out Any>?>() }
    /**
     * Paging cursor for SessionHelper.getMessageList; it is null on the first load, and after each
     * non-empty result it holds element 0's TIMMessage.
     */
    private var lastTimMessage: TIMMessage? = null

    init {
        // Throws if the Bundle is null, and the cast below fails unless "conv_type" holds a
        // TIMConversationType.
        conversationPeer = data!!.getString("conv_peer")
        conversationType = data.getSerializable("conv_type") as TIMConversationType
        mConversation = TIMManager.getInstance().getConversation(conversationType, conversationPeer)
    }

    val conversation: TIMConversation
        get() = mConversation

    /**
     * Messages are requested before the draft is read and before all messages are marked read; the
     * message list arrives later through its callback.
     */
    open fun loadData() {
        loadMessages()
        loadDraft()
        markAllRead()
    }

    private fun markAllRead() {
        //将所有消息标记为已读
        mConversation.setReadMessage()
    }

    private fun loadDraft() {
        val imMessageDraft = mConversation.draft
        imMessageDraft?.run {
            // The draft is stored as UTF-8 bytes in userDefinedData, the same encoding saveDraft
            // writes, so text round-trips.
            draftMessageLiveData.value = String(this.userDefinedData, Charsets.UTF_8)
        }
    }

    /**
     * 保存草稿
     */
    fun saveDraft(draftStr: String) {
        val imMessageDraft = TIMMessageDraft()
        imMessageDraft.userDefinedData = draftStr.toByteArray(Charsets.UTF_8)
        mConversation.draft = imMessageDraft
    }

    val draftMessageLiveData: MutableLiveData<String>
        get() = draftLazy.value

    val msgListLiveData: MutableLiveData<List<IMMessage<out Any>>?>
        get() = msgListLazy.value

    fun loadMessages() {
        SessionHelper.getMessageList(mConversation, lastTimMessage, object : TIMValueCallBack<Any> {
            override fun onSuccess(p0: Any?) {
                // The list is published before the cursor is updated, so observers see the page
                // before the next request's starting point changes.
                msgListLiveData.value = p0 as List<IMMessage<out Any>>?

                //取到timMsg 保存，下次拉取消息时传入
                msgListLiveData?.run {
                    value?.apply {
                        if (this.isNotEmpty()) {
                            lastTimMessage = this[0].timMessage
                        }
                    }
                }
            }

            // Failures are ignored, leaving the list LiveData and the cursor unchanged.
            override fun onError(p0: Int, p1: String?) {
            }
        })
    }

    val newMsgLiveData: MutableLiveData<IMMessage<out Any>?>
        get() = newMsgLazy.value

    /**
     * This locks on the view model instance, and setting value still needs the main thread. Only
     * messages from the other side are marked read.
     */
    @Synchronized
    fun onNewMessage(message: IMMessage<out Any>?) {
        if (message == null) {
            return
        }
        if (!message.isSelf) {
            message.setRead()
        }
        newMsgLiveData.value = message
    }

    fun sendText(text: String) {
        val msg = TextMessage(text)
        sendMessage(msg)
    }

    fun sendPicture(s: String?) {
        val file = File(s)
        if (file == null || !file.exists()) {
            message.value = AppCache.getContext().getString(R.string.chat_file_not_exist)
            return
        } else if (file.length() > 10 * 1024 * 1024L) {
            message.value = AppCache.getContext().getString(R.string.chat_file_too_large)

        } else {
            val picMessage = PicMessage(s, false)
            sendMessage(picMessage)
        }
    }

    fun sendVoice(path: String, duration: Long) {
        val voiceMessage = VoiceMessage(path, duration)
        sendMessage(voiceMessage)
    }
    /**
     * By default this runs the action at once; an override can wrap or withhold sends in C2C
     * conversations.
     */
    open fun runAddFriendAction(addFriendFun: () -> (Unit)) {
        addFriendFun.invoke()
    }

    fun sendMessage(imMessage: IMMessage<out Any>) {
        // C2C sends go through the add-friend hook, while other conversation types are shown and
        // sent directly.
        if (conversationType == TIMConversationType.C2C) {
            runAddFriendAction {
                onNewMessage(imMessage)
                doSendMessage(imMessage)
            }
        } else {
            onNewMessage(imMessage)
            doSendMessage(imMessage)
        }
    }

    private fun doSendMessage(message: IMMessage<out Any>) {
        mConversation.sendMessage(message.buildTimMsg(), object : TIMValueCallBack<Any> {
            override fun onSuccess(p0: Any?) {
                onSent(p0 as TIMMessage?)
            }

            override fun onError(code: Int, desc: String?) {
                // postValue is used because the SDK callback may not run on the main thread, and
                // the error code is shown when there is no description.
                this@BaseMessageViewModel.message.postValue(desc ?: code.toString())
            }

            fun onSent(message: TIMMessage?) {

            }
        })
    }

    /**
     * Unlike sendMessage, this emits nothing on newMsgLiveData, so no duplicate entry appears for
     * the resent message.
     */
    fun resendMessage(imMessage: IMMessage<out Any>) {
        mConversation.sendMessage(imMessage.buildTimMsg(), object : TIMValueCallBack<Any> {
            override fun onSuccess(p0: Any?) {
                onSent(p0 as TIMMessage?)
            }

            override fun onError(code: Int, desc: String?) {
                this@BaseMessageViewModel.message.postValue(desc ?: code.toString())
            }

            fun onSent(message: TIMMessage?) {

            }
        })
    }

    fun deleteMessage(imMessage: IMMessage<out Any>) {
        // Only the underlying TIM message is removed, if there is one; no LiveData is updated.
        imMessage.timMessage?.run {
            remove()
        }
    }

    /**
     * Empty by default, for subclasses to react to screen resume and pause.
     */
    open fun onResumeHook() {

    }

    open fun onPauseHook() {

    }
}
