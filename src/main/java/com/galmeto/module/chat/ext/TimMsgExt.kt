/*
 * Turns an IM conversation into a ConversationItem for the chat list, reduces a message to display
 * text, reads draft text, and formats timestamps as relative labels. toConversationItem reads up
 * to 20 recent messages. It keeps one-to-one chats only if some message has a plain-text summary,
 * and keeps only the group whose id matches GuildInfoManager. Both kinds are built from msgs[0],
 * summarised by getMessageSummary.
 */
package com.galmeto.module.chat.ext

import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.im.MessageReceiver
import com.galmeto.im.msg.TextMessage
import com.galmeto.module.chat.bean.ConversationItem
import com.tencent.TIMConversation
import com.tencent.TIMConversationType
import com.tencent.TIMElemType
import com.tencent.TIMMessage

import java.text.SimpleDateFormat
import java.util.Calendar

fun TIMConversation.toConversationItem(): ConversationItem? {
    // A null or empty result means the conversation gets no list item.
    val msgs = getLastMsgs(20)
    if (msgs == null || msgs.isEmpty()) {
        return null
    }
    when (type) {
        TIMConversationType.C2C -> {
            // Removes every message whose summary fails checkPlainText, changing the returned list
            // in place.
            val iterator = msgs.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (!TextMessage.checkPlainText(getMessageSummary(next))) {
                    iterator.remove()
                }
            }
            // When nothing is left, setReadMessage is called before returning null.
            if (msgs.isEmpty()) {
                setReadMessage()
                return null
            }

            // After filtering, the first remaining message supplies the summary and timestamp.
            val lastMsg = msgs[0]
            val convItem = ConversationItem()
            convItem.timConversation = this
            convItem.peer = peer
            convItem.hasDraft = hasDraft()
            convItem.draftStr = getDraftText()
            convItem.message = getMessageSummary(lastMsg)
            convItem.time = lastMsg.timestamp()

            return convItem
        }
        TIMConversationType.Group -> {
            // Group messages are not filtered. A group whose peer differs from GuildInfoManager's
            // id skips this block and reaches the final return null.
            if (GuildInfoManager.getGroupId().equals(peer)) {
                val lastMsg = msgs[0]

                val msgSummary = getMessageSummary(lastMsg)
                val convItem = ConversationItem()
                convItem.timConversation = this
                convItem.peer = peer
                convItem.hasDraft = hasDraft()
                convItem.draftStr = getDraftText()
                convItem.message = msgSummary
                convItem.time = lastMsg.timestamp()
                return convItem
            }
        }
        TIMConversationType.System -> {
            return null
        }
        else -> return null
    }
    return null
}

fun TIMConversation.getDraftText(): String {
    val draftMsg = draft
    // The draft's user-defined bytes are decoded as UTF-8 by Kotlin's String(ByteArray).
    val userDefinedData = draftMsg.userDefinedData
    return String(userDefinedData)
}


/**
 * Only the first element's type is checked. Images and sounds get fixed labels, custom and
 * group-system elements use the parsed message's convShowContent, and all other types use the
 * first element's text.
 */
private fun getMessageSummary(message: TIMMessage): String {

    // A message with no elements gets an empty summary.
    if (message.elementCount.toInt() <= 0) {
        return ""
    }
    val timElem = message.getElement(0)
    when (timElem.type) {

        TIMElemType.Image -> {
            return "[图片]"
        }
        TIMElemType.Sound -> {
            return "[语音]"
        }
        TIMElemType.Custom -> {
            // If parsing returns null, control leaves the when and falls back to the text read
            // below.
            MessageReceiver.parseMessage(message)?.let {
                return it.convShowContent
            }
        }
        TIMElemType.GroupSystem -> {
            MessageReceiver.parseMessage(message)?.let {
                return it.convShowContent
            }
        }
        else -> {}
    }
    val elem = message.msg.getElem(0)
    return String(elem.text.content)
}


/**
 * 显示时间的进行格式化
 *
 * @param msTime 毫秒时间戳
 * @return 格式化后的时间文本
 */
fun Long.formatMessageTime(): String {
    val msTime = this
    // Both calendars use the default time zone. Only the year and the day-of-year are compared,
    // not the hour.
    val srcCalendar = Calendar.getInstance()
        .apply {
            timeInMillis = msTime
        }
    val curCalendar = Calendar.getInstance()

    val srcYear = srcCalendar.get(Calendar.YEAR)
    val srcDay = srcCalendar.get(Calendar.DAY_OF_YEAR)
    val currYear = curCalendar.get(Calendar.YEAR)
    val currDay = curCalendar.get(Calendar.DAY_OF_YEAR)

    srcCalendar.clear()
    curCalendar.clear()

    val diffYear = currYear - srcYear
    // A different year, or a negative same-year day difference, falls through to the full format.
    // For example, year difference 1 with current day 1 and source day 365 prints the full date,
    // not the yesterday label.
    when {
        diffYear == 0 -> {
            when (currDay - srcDay) {
                // A day difference of 0 gives the today label, and 1 gives the yesterday label.
                // For example, current day 102 and source day 100 give 2, which selects MM/dd.
                0 -> {//算“当天”
                    //今天 22:21
                    return SimpleDateFormat("今天 HH:mm").format(msTime)
                }
                1 -> {//算“昨天”
                    //昨天 22:21
                    return SimpleDateFormat("昨天 HH:mm").format(msTime)
                }
                in 2..Int.MAX_VALUE -> {//算“近期”：
                    // 1.发送时间【在昨天之前】，并且是【同一年内】的信息
                    //12/10 22:21
                    return SimpleDateFormat("MM/dd HH:mm").format(msTime)
                }
            }
        }
    }
    //显示2020年12月15日 22:22
    return SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(msTime)

}
