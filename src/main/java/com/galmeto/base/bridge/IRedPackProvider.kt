/*
 * Declares a routed provider contract for red-pack dialogs: a room send dialog, a room open-result
 * dialog, and an open dialog for a red pack carried by a chat message, all shown by the caller.
 */
package com.galmeto.base.bridge

import android.app.Dialog
import android.content.Context
import androidx.fragment.app.DialogFragment

import com.alibaba.android.arouter.facade.template.IProvider
import com.galmeto.base.bean.RedEnvelopesInfo
import com.galmeto.base.bean.RedpacketModel
import com.galmeto.base.bean.RoomRedpackOpenResult
import com.tencent.TIMMessage

interface IRedPackProvider :IProvider{
    fun getRoomSendDialog(auid: String,anick:String,sendFun:((fragment: DialogFragment,model:RedpacketModel)->Unit)?): DialogFragment
    fun getRoomOpenDialog(code: Int, result: RoomRedpackOpenResult): DialogFragment
    fun getOpenDialog(
        context: Context,
        msg: TIMMessage,
        info: RedEnvelopesInfo,
        changeFun: (()->Unit)?
    ):Dialog

}
