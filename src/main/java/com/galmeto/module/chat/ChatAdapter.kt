/*
 * Backs a chat message list in which each view holder class from MsgViewHolderFactory gets its own
 * view type and each message is flagged for whether it shows a time tip. The flag is a message ID
 * held in msgIdSet. addMessagesAndTrack sets the flag by comparing each new item with the last
 * flagged one, and lastMessage carries that anchor across batches. removeMessage can pass a
 * removed message's flag to the neighbour that takes its place.
 */
package com.galmeto.module.chat

import android.view.View
import com.galmeto.im.msg.IMMessage
import com.galmeto.module.chat.vh.MsgViewHolderBase
import com.galmeto.module.chat.vh.MsgViewHolderFactory

class ChatAdapter : BaseMsgMultiTypeAdapter<IMMessage<out Any>>(ArrayList<IMMessage<out Any>>()) {

    interface ViewHolderEventListener {
        /**
         * 长按消息的响应处理。
         *
         * @param view     锚点View
         * @param holder   消息List项ViewHolder
         * @param message  长按消息
         * @return 如果需要消费长按事件，返回true；否则返回false。
         */
        fun onMessageLongClick(view: View, holder: MsgViewHolderBase<*>, message: IMMessage<*>): Boolean

        fun onMessageClick(message: IMMessage<*>)
    }

    private var eventListener: ViewHolderEventListener? = null
    var currentPeer: String? = null

    private var lastMessage: IMMessage<out Any>? = null
    private val timeGapThreshold = 5 * 60 * 1000L// 5 分钟
    private val viewHolderTypes: MutableMap<Class<out MsgViewHolderBase<*>>, Int> = HashMap()
    /**
     * IDs of messages whose item should show a time tip, read through getMessageKey.
     */
    private val msgIdSet: MutableSet<String> = HashSet()

    init {
        // View types are numbered from 1 upward in factory order, and all of them share one item
        // layout.
        var i = 0;
        MsgViewHolderFactory.getAllViewHolderClasses().forEach {
            addViewType(++i, R.layout.chat_message_item, it)

            /** 保存 */
            viewHolderTypes[it] = i
        }
    }

    override fun getDefItemViewType(position: Int): Int {
        // Throws if the item's view holder class was not registered in init.
        return viewHolderTypes[MsgViewHolderFactory.getViewHolderClass(getItem(position))]!!
    }

    /**
     * Offset by the header count, so this is -1 when there are no headers and no data.
     */
    fun getLastItemPosition() = headerLayoutCount + mData.size - 1

    fun setEventListener(eventListener: ViewHolderEventListener) {
        this.eventListener = eventListener
    }

    fun getEventListener(): ViewHolderEventListener? = eventListener

    fun clearMessages() {
        mData.clear()
    }

    fun addMessagesAndTrack(items: List<IMMessage<out Any>>, resetLast: Boolean, trackLast: Boolean) {
        // The gap is measured from the last flagged message, not the item just before it. For
        // timestamps 0, 200 and 400, only the first and third get a tip, since 400 - 0 reaches the
        // threshold.
        var prevMessage = if (resetLast) null else lastMessage

        items.forEach {
            if (shouldShowTimeTip(it, prevMessage)) {
                prevMessage = it
            }
        }

        // Without trackLast the stored anchor is left as it was, apart from any update made for
        // equal timestamps inside shouldShowTimeTip.
        if (trackLast) {
            lastMessage = prevMessage
        }
    }

    private fun shouldShowTimeTip(current: IMMessage<out Any>, message: IMMessage<out Any>?): Boolean {
        if (isTimeMessage(current)) {
            markPending(current, false)
            return false
        }

        if (message == null) {
            markPending(current, true)
            return true
        }
        // Scaling by 1000 matches the millisecond threshold. Timestamps 100 and 400 give 300000
        // and show a tip, while 100 and 399 give 299000 and do not. A negative delta gets no tip.
        val lastMsgTime = message.timMessage.timestamp() * 1000
        val currentMsgTime = current.timMessage.timestamp() * 1000
        val delta = (currentMsgTime - lastMsgTime)
        // An equal timestamp also shows a tip and moves lastMessage here directly, whatever
        // trackLast is.
        if (delta != 0L) {
            if (delta >= timeGapThreshold) {
                markPending(current, true)
                return true//需要显示时间
            } else {
                markPending(current, false)
                return false
            }
        } else {
            markPending(current, true)
            lastMessage = current
            return true//需要显示时间
        }
    }

    private fun markPending(message: IMMessage<out Any>, pending: Boolean) {
        if (pending)
            msgIdSet.add(message.timMessage.msgId)
        else
            msgIdSet.remove(message.timMessage.msgId)
    }

    private fun isTimeMessage(message: IMMessage<out Any>): Boolean {
        return false
    }

    fun getMessageKey(message: IMMessage<out Any>): Boolean {
        return msgIdSet.contains(message.timMessage.msgId)
    }

    fun removeMessage(message: IMMessage<out Any>, updateLast: Boolean) {
        var index = 0
        // This is a linear search, and only the first match is removed. If nothing matches, index
        // ends at dataCount and nothing is removed.
        for (item: IMMessage<out Any> in data) {
            if (item.isTheSame(message)) {
                break
            }
            index++
        }
        if (index < dataCount) {
            remove(index)
            if (updateLast) {
                updateLastAfterRemove(message, index)
            }

        }
    }

    private fun updateLastAfterRemove(message: IMMessage<out Any>, i: Int) {
        // Only a message that carried a tip passes it on. After removal, index i holds the item
        // that followed it, or i - 1 holds the one before if it was last.
        if (getMessageKey(message)) {
            markPending(message, false)
            val imMessage: IMMessage<out Any>
            if (dataCount > 0) {
                if (i == dataCount)
                    imMessage = getItem(i - 1)!!
                else
                    imMessage = getItem(i)!!
                if (isTimeMessage(imMessage)) {
                    markPending(imMessage, false)
                    if (lastMessage != null && lastMessage!!.isTheSame(message)) {
                        lastMessage = null
                        for (index in dataCount - 1 downTo 0) {
                            val imMsg = getItem(index)!!
                            if (getMessageKey(imMsg)) {
                                lastMessage = imMsg
                                return
                            }
                        }
                    }
                    return
                }
            } else {
                lastMessage = null
                return
            }
            // The neighbour takes over the tip and becomes the anchor, unless lastMessage points
            // to some other message.
            markPending(imMessage, true)
            if (!(lastMessage != null && !lastMessage!!.isTheSame(message))) {
                lastMessage = imMessage

            }
        }
    }
}
