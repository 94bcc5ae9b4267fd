/*
 * Runs the group chat screen on top of BaseChatActivity. It observes the view model's LiveData to
 * set the title from the group name and to switch the input box into or out of banned mode. The
 * menu opens guild details, and the red-envelope action launches the send screen for a result that
 * comes back as a chat message. EventBus handlers rename the title, pass messages sent elsewhere
 * to the view model, and close the screen when the guild is destroyed.
 */
package com.galmeto.module.chat

import android.app.Activity
import androidx.lifecycle.Observer
import android.content.Intent
import android.view.MenuItem
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.quararen.ut.helper.RequestCodeCreator
import com.calrovel.live.silent.BannedChatHelper
import com.galmeto.base.bean.RedEnvelopesInfo
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.event.EventGuildDestroy
import com.galmeto.base.event.EventMessageSend
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.msg.custom.BannedMessage
import com.galmeto.base.msg.custom.RedEnvelopesMessage
import com.galmeto.base.msg.system.UnBannedMessage
import com.galmeto.base.service.redenvelopes.EnvelopesConfig
import com.galmeto.chatinput.ChatInputView
import com.galmeto.chatinput.bean.OperateAction
import com.tencent.TIMGroupDetailInfo
import java.util.ArrayList
import org.greenrobot.eventbus.Subscribe

@Route(path = "/message/group_chat")
class GroupChatActivity : BaseChatActivity<GroupChatViewModel>() {

    /**
     * Generated once per activity instance; onActivityResult compares against it to recognise a
     * return from the red-envelope send screen.
     */
    private val redEnvelopeRequestCode = RequestCodeCreator.generate()

    override fun observeLiveData() {
        super.observeLiveData()
        // Fires each time a group detail is published; a null value leaves the current title
        // unchanged.
        viewModel.convInfoLiveData.observe(this, Observer<TIMGroupDetailInfo> { info ->
            if (info != null) {
                title = info.groupName
            }
        })

        // Reacts only when the banned uid equals the current user, so bans on other members leave
        // the input alone; the remaining time comes from BannedChatHelper.formatLeftTime.
        viewModel.bannedLiveData.observe(this, Observer<BannedMessage> { message ->
            if (message != null && message!!.forbidden_uid == UserInfoManager.getUserId()) {
                findViewById<ChatInputView>(R.id.inputView).setBannedMode(true)
                findViewById<ChatInputView>(R.id.inputView).setBannedText(String.format("禁言中，约%s后解禁",
                        BannedChatHelper.formatLeftTime(message!!.times)))
                // 刷新禁言状态
                BannedChatHelper.getInstance().refreshBanStatus()
            }
        })

        // The observer ignores the message contents and turns banned mode off for any unban
        // published by the view model.
        viewModel.unbannedLiveData.observe(this, Observer<UnBannedMessage> { findViewById<ChatInputView>(R.id.inputView).setBannedMode(false) })
    }

    override fun requestMenuId(): Int {
        return R.menu.menu_chat_group
    }

    /**
     * Only groupDetail is handled here, by opening the guild details route; other items go to the
     * base class.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item!!.itemId == R.id.groupDetail) {
            PRouter.navigate(this, "/guild/GuildDetails")
            return true
        }
        return super.onMenuItemClick(item)
    }

    /**
     * Group chats get picture, camera and red-envelope actions, in that order.
     */
    override fun getOperateActions(): List<OperateAction> {
        val operateActions = ArrayList<OperateAction>()
        operateActions.add(OperateActionFactory.picAction)
        operateActions.add(OperateActionFactory.cameraAction)
        operateActions.add(OperateActionFactory.redEnvelopeAction)
        return operateActions
    }

    override fun onOperateActionClick(item: OperateAction): Boolean {
        // Shared actions are handled by the base class first; the red-envelope branch runs only
        // when it declines, and unknown actions return false.
        if (super.onOperateActionClick(item)) {
            return true
        }

        when (item.intent.action) {
            "action_redenvelopes" -> {
                val config = EnvelopesConfig(GuildInfoManager.getGroupId())
                // Member count is 0 until the group detail has loaded, e.g. the text then reads
                // with 0.
                config.des2 = String.format("公会共%s人", viewModel.memberCount)
                config.showMarkWord = true
                config.defaultMarkWord = "恭喜发财，大吉大利"
                config.showBottonLayout = true

                val postcard = ARouter.getInstance()
                        .build("/redenvelopes/send")
                        .withSerializable("EnvelopesConfig", config)
                // Starting with the request code routes the send result back to onActivityResult.
                postcard.navigation(this, redEnvelopeRequestCode)
                return true
            }
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both checks are needed: cancelled results and results for other request codes are
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == redEnvelopeRequestCode) {
            // The returned RedEnvelopesInfo is wrapped in a RedEnvelopesMessage and sent through
            // the view model.
            val message = data!!.getSerializableExtra("RedEnvelopesSendResult") as RedEnvelopesInfo
            viewModel?.sendMessage(RedEnvelopesMessage(message))
        }
    }

    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        // Only events whose message is modify_guild_name change the title, using the model's
        // string form.
        if ("modify_guild_name" == messageEvent.message) {
            title = messageEvent.model.toString()
        }
    }

    @Subscribe
    fun onEvent(event: EventMessageSend) {
        // Messages sent from other places are appended to this chat through the view model.
        viewModel?.onNewMessage(event.imMessage)
    }

    @Subscribe
    fun onEvent(event: EventGuildDestroy) {
        // A destroyed guild leaves nothing to chat in, so the screen closes.
        finish()
    }
}
