/*
 * Shows a popup menu for one conversation row with three actions: toggle pinning, mark as read,
 * and delete. Each click first changes the item or the IM SDK state, then hands the same
 * ConversationItem to the matching optional callback so the caller can refresh its list. The pin
 * title is chosen once at construction, so it only reflects topType as it was then.
 */
package com.galmeto.module.chat.conv

import android.content.Context
import androidx.appcompat.widget.PopupMenu
import android.view.MenuItem
import android.view.View
import com.quararen.widget.PopMenuSupport
import com.galmeto.module.chat.R
import com.galmeto.module.chat.bean.ConversationItem
import com.tencent.TIMManager

class ConversationPopMenu(private var mContext: Context, private var anchorView: View,
                          private var convItem: ConversationItem,
                          private var topFun: ((ConversationItem) -> Unit)? = null,
                          private var markReadFun: ((ConversationItem) -> Unit)? = null,
                          private var delFun: ((ConversationItem) -> Unit)? = null) {

    var popMenu = PopMenuSupport(mContext, anchorView)


    init {
        popMenu.inflateMenu(R.menu.chat_menu_conversation)
        popMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.topMenu -> {
                        // Only flips between 1 and 0; any other topType, such as 2, stays
                        // unchanged, but topFun is still called.
                        if (convItem.topType == 1) {
                            convItem.topType = 0
                        } else if (convItem.topType == 0) {
                            convItem.topType = 1
                        }
                        topFun?.invoke(convItem)
                    }

                    R.id.markRedMenu -> {
                        convItem.timConversation.setReadMessage()
                        markReadFun?.invoke(convItem)

                    }

                    R.id.deleteMenu -> {
                        TIMManager.getInstance().deleteConversation(convItem.convType, convItem.peer)
                        delFun?.invoke(convItem)
                    }
                }
                // Returning true marks every click as handled, including ids not matched above.
                return true
            }
        })
        // Any value other than 1, including 2, gets the same title as 0.
        if (convItem.topType == 1) {
            popMenu.setItemTitle(R.id.topMenu, "取消置顶")
        } else {
            popMenu.setItemTitle(R.id.topMenu, "置顶聊天")
        }
    }

    fun show() {
        popMenu.show()
    }

    /**
     * Calls showAtPosition, so this displays the menu at the given offsets instead of only storing
     * them.
     */
    fun setOffset(offsetX: Int, offsetY: Int) {
        popMenu.showAtPosition(offsetX, offsetY)
    }

}
