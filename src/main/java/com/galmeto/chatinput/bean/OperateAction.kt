/*
 * Holds one operate action's title, icon resource id and launch Intent, plus a shared action name
 * constant.
 */
package com.galmeto.chatinput.bean

import android.content.Intent

class OperateAction(title: String, icon: Int, intent: Intent) {

    var title: String = title
    var icon: Int = icon
    var intent: Intent = intent

    /**
     * action 文本
     */
    companion object {
        const val Action_Text = "action_input_text"
    }
}
