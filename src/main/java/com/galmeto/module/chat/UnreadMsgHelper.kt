package com.galmeto.module.chat

import android.text.TextUtils
import com.galmeto.base.env.EnvironmentConfig
import com.quararen.ut.MainThreadHelper
import com.tencent.TIMManager
import com.tencent.TIMMessageListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Whether the user has unread messages (the red dot on main and the message entry): counted over the IM
 * conversations, the big group aside, whenever a message arrives or a screen asks, and told to the listeners.
 */
class UnreadMsgHelper private constructor() {

    interface UnreadMsgListener {
        fun onUnreadChanged(unread: Boolean)
    }

    private val listeners = CopyOnWriteArrayList<UnreadMsgListener>()
    private var registered = false

    private val messageListener = TIMMessageListener {
        MainThreadHelper.post { refreshUnreadCount() }
        false
    }

    /** Starts following the incoming messages (once); returns the helper. */
    fun registerCallbacks(): UnreadMsgHelper {
        if (!registered) {
            registered = true
            TIMManager.getInstance().addMessageListener(messageListener)
        }
        return this
    }

    /** Adds ([add] true) or removes a listener; an added one is told the current state. */
    fun updateListener(listener: UnreadMsgListener, add: Boolean) {
        if (add) {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
            listener.onUnreadChanged(hasUnread())
        } else {
            listeners.remove(listener)
        }
    }

    /** Counts the unread messages again and tells the listeners. */
    fun refreshUnreadCount() {
        val unread = hasUnread()
        for (listener in listeners) {
            listener.onUnreadChanged(unread)
        }
    }

    private fun hasUnread(): Boolean {
        for (conversation in TIMManager.getInstance().conversionList) {
            if (TextUtils.equals(conversation.peer, EnvironmentConfig.IMSDK_BIGGROUDID)) {
                continue
            }
            if (conversation.unreadMessageNum > 0) {
                return true
            }
        }
        return false
    }

    companion object {
        val callbacks: UnreadMsgHelper by lazy { UnreadMsgHelper() }

        fun getInstance(): UnreadMsgHelper = callbacks

        fun registerCallbacks(): UnreadMsgHelper = callbacks.registerCallbacks()
    }
}
