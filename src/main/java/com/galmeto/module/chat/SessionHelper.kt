/*
 * Hooks chat session handling into the IM UI kit and loads pages of message history. init installs
 * a listener that opens the user home page of a message's user when the kit reports a received
 * message, and it registers the unread-count callbacks. getMessageList asks a conversation for up
 * to 20 messages relative to the given message. It parses and reverses them, drops text messages
 * that are not plain, and hands the list or the error to the optional callback.
 */
package com.galmeto.module.chat

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.galmeto.im.IMUIKit
import com.galmeto.im.MessageReceiver
import com.galmeto.im.SessionEventListener
import com.galmeto.im.msg.IMMessage
import com.galmeto.im.msg.TextMessage
import com.tencent.TIMConversation
import com.tencent.TIMElemType
import com.tencent.TIMMessage
import com.tencent.TIMValueCallBack

object SessionHelper {

    fun init() {
        setSessionListener()
        UnreadMsgHelper.callbacks.registerCallbacks()
    }

    private fun setSessionListener() {
        IMUIKit.setEventListener(object : SessionEventListener {
            override fun onMessageReceived(context: Context, message: IMMessage<*>) {
                // The user id is converted to Int and passed as the "uid" extra on the route.
                PRouter.navigate(context, ARouter.getInstance().build("/userCenter/userHome").withInt("uid", message.userId.toInt()))
            }

            // Sent-message events are ignored.
            override fun onMessageSent(context: Context, message: IMMessage<*>) {
            }
        })
    }


    fun getMessageList(conv: TIMConversation, message: TIMMessage?, back: TIMValueCallBack<in List<IMMessage<*>?>>?) {

        conv.getMessage(20, message, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onSuccess(list: List<TIMMessage>?) {
                // A null list from the conversation reaches the callback as null rather than as an
                // empty list.
                back?.onSuccess(convertMessages(list))
            }

            override fun onError(code: Int, desc: String?) {
                back?.onError(code, desc)
            }

            private fun convertMessages(messages: List<TIMMessage>?): List<IMMessage<*>?>? {
                messages ?: return null
                // Parsed messages in reversed order; text messages are kept only when displayable
                val parsed = messages.map { MessageReceiver.parseMessage(it) }.reversed().toMutableList()
                val result = ArrayList<IMMessage<*>?>()
                parsed.forEach {
                    val message = it
                    // Messages of any other type are kept without further checks.
                    if (message.msgType != TIMElemType.Text) {
                        result.add(message)
                        return@forEach
                    }

                    // For example, parsed messages [image, plain text, non-plain text] produce a
                    // result of two.
                    if ((message as TextMessage).isPlain()) {
                        result.add(message)
                        return@forEach
                    }
                }

                return result
            }
        })
    }
}
