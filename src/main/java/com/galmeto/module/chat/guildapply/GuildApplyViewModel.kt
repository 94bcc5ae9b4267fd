/*
 * Holds a guild's pending membership applications for a screen. loadApplyList fetches the current
 * user's list into applyListLiveData. dealApply sends a decision for one applicant and posts that
 * applicant to applyResultLiveData so the view can update. When the decision type is 1, it also
 * sends an invite-accept message into the guild's group chat. Request errors go to the inherited
 * message LiveData.
 */
package com.galmeto.module.chat.guildapply

import android.app.Application
import androidx.lifecycle.MutableLiveData
import android.os.Bundle
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.ApplyMemberModel
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.msg.MessageSender
import com.galmeto.base.msg.custom.GuildInviteAcceptMessage
import com.galmeto.base.service.guild.GuildReposity
import com.tencent.TIMConversationType
import com.tencent.TIMMessage
import com.tencent.TIMValueCallBack
import io.reactivex.functions.Consumer

class GuildApplyViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data){
    val applyListLiveData: MutableLiveData<List<ApplyMemberModel>> by lazy {
        MutableLiveData<List<ApplyMemberModel>>()
    }
    val applyResultLiveData: MutableLiveData<ApplyMemberModel> by lazy {
        MutableLiveData<ApplyMemberModel>()
    }
    fun loadApplyList(){
        val request = getRepository(GuildReposity::class.java)
                .getApplyList(UserInfoManager.getUserId())
        request.subscribe({ applyListLiveData.value = it }, {
            message.value = it.message
            // Setting the current value again notifies observers even when the request fails.
            applyListLiveData.value = applyListLiveData.value
        })
    }

    fun dealApply(item: ApplyMemberModel, type: Int){
        val request = getRepository(GuildReposity::class.java)
                .dealGuildApply(item.uid, GuildInfoManager.getOrganizeUserType()!!.organize_id, "", "list", type)
        request.subscribe(Consumer<Any>{
            // Only type 1 sends the chat message, and it does so before the result is posted.
            if(type == 1){
                sendAcceptMessage(item)
            }
            applyResultLiveData.setValue(item)
        }, Consumer<Throwable>{
            message.value = it.message
        })
    }

    private fun sendAcceptMessage(model: ApplyMemberModel){
        val message = GuildInviteAcceptMessage(model.uid, model.nickname, GuildInfoManager.getGroupId())
        // Both callbacks are empty, so the result of the send never reaches the view.
        MessageSender.sendMessage(TIMConversationType.Group, GuildInfoManager.getGroupId(), message, object: TIMValueCallBack<TIMMessage> {
            override fun onSuccess(msg: TIMMessage) {
            }

            override fun onError(code: Int, desc: String) {
            }

        })
    }
}
