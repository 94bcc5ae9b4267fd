/*
 * Supplies the red-envelope dialogs behind IRedPackProvider, registered with ARouter so callers
 * can look it up by path. Each method only forwards its arguments, callbacks included, to a dialog
 * factory or constructor.
 */
package com.galmeto.module.redenvelopes

import android.app.Dialog
import android.content.Context
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.bean.RedEnvelopesInfo
import com.galmeto.base.bean.RedpacketModel
import com.galmeto.base.bean.RoomRedpackOpenResult
import com.galmeto.base.bridge.IRedPackProvider
import com.tencent.TIMMessage

@Route(path = "/redenvelopes/open")
class RedEnvelopesProviderImpl:IRedPackProvider {
    /**
     * Needs no setup, so the context, which may be null, is ignored.
     */
    override fun init(context: Context?) {
    }

    override fun getRoomSendDialog(
        auid: String,
        anick: String,
        sendFun: ((dialog: DialogFragment, redPacket: RedpacketModel) -> Unit)?
    ): DialogFragment = RedpackRoomSendDialog.newInstance(auid, anick, sendFun)

    /**
     * Code and result pass through unchanged; RedpackRoomOpenDialog interprets them.
     */
    override fun getRoomOpenDialog(code: Int, result: RoomRedpackOpenResult): DialogFragment =
        RedpackRoomOpenDialog.newInstance(code, result)

    /**
     * Unlike the room dialogs, this returns a plain Dialog built from the caller's context rather
     * than a DialogFragment.
     */
    override fun getOpenDialog(
        context: Context,
        msg: TIMMessage,
        info: RedEnvelopesInfo,
        changeFun: (() -> Unit)?
    ) :Dialog= RedEnvelopesOpenDialog(context, msg, info, changeFun)
}
