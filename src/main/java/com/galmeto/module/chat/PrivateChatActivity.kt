/*
 * Runs the one-to-one chat screen on top of BaseChatActivity. Follow and block status changes
 * rebuild the options menu, and the peer's nickname becomes the title. A user-type listener is
 * registered with GuildInfoManager during setup and unregistered in onDestroy; whenever it fires,
 * the input's action list is rebuilt so the invite-to-guild action appears only for users ranked
 * above Normal.
 */
package com.galmeto.module.chat

import androidx.lifecycle.Observer
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.quararen.toast.ToastUtil
import com.quararen.ut.callback.Callback
import com.galmeto.base.bean.OrganizeUserTypeBean
import com.galmeto.base.bean.UinfoModelWrap
import com.galmeto.base.constants.UserType
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.chatinput.ChatInputView
import com.galmeto.chatinput.bean.OperateAction
import java.util.ArrayList

@Route(path = "/message/private_chat")
class PrivateChatActivity : BaseChatActivity<PrivateChatViewModel>() {

    override fun observeLiveData() {
        super.observeLiveData()
        // Both observers only recreate the options menu; the values themselves are read when the
        // menu is rebuilt.
        viewModel.followStatuLiveData.observe(this, Observer<Boolean> { invalidateOptionsMenu() })
        viewModel.blackStatuLiveData.observe(this, Observer<Boolean> { invalidateOptionsMenu() })
        viewModel.userInfoLiveData.observe(this, Observer<UinfoModelWrap> { data ->
            title = data!!.nickname
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        super.setViewData(savedInstanceState)
        // Passing true registers the listener; onDestroy passes false with the same instance to
        // remove it.
        GuildInfoManager.registUserTypeListener(userTypeChangeListener,true)
    }

    override fun getOperateActions(): List<OperateAction> {
        val operateActions = ArrayList<OperateAction>()
        operateActions.add(OperateActionFactory.picAction)
        operateActions.add(OperateActionFactory.cameraAction)
        // Only users whose type value exceeds Normal get the invite action.
        if (GuildInfoManager.getUserType() > UserType.Normal.type) {
            operateActions.add(OperateActionFactory.inviteGuildAction)
        }
        return operateActions
    }

    override fun onOperateActionClick(item: OperateAction): Boolean {
        if (super.onOperateActionClick(item)) {
            return true
        }
        when (item.intent.action) {
            "action_invite_guild" -> {
                // Rechecked at click time because the user type can change after the action list
                // was built; otherwise a short toast is shown.
                if (GuildInfoManager.getUserType() > UserType.Normal.type) {
                    viewModel?.inviteToGuild()
                } else {
                    ToastUtil.makeShortText(this, "请先加入公会")
                }
                // The click is consumed in both branches.
                return true
            }
        }
        return false
    }

    override fun onInputHide() {
        super.onInputHide()
        // Hiding the input reloads the organize user type through the view model.
        viewModel.loadOrganizeUserType()
    }

    private val userTypeChangeListener = object : Callback<OrganizeUserTypeBean>{
        override fun onCallback(bean: OrganizeUserTypeBean?) {
            // A null bean is ignored; otherwise the action list is rebuilt from the current user
            // type.
            bean?.let {
                findViewById<ChatInputView>(R.id.inputView).setOperateActions(getOperateActions())
            }
        }
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so GuildInfoManager no longer holds this listener or
        // the activity behind it.
        GuildInfoManager.registUserTypeListener(userTypeChangeListener,false)
        super.onDestroy()
    }
}
