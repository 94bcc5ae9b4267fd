/*
 * Dialog of actions against one user: mute or unmute in the guild, kick from the guild, report,
 * blacklist, or cancel. Arguments built by newInstance are read in init. Results arrive through
 * BlackReportViewModel LiveData observers, which keep forbidden and targetId current. init calls
 * the view model through loadBannedState, so createViewModelAndObserveLiveData must run before
 * init, or the lateinit access throws.
 */
package com.galmeto.moudule.user.dialog

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.constants.AppConstant
import com.galmeto.base.constants.RouterConstant
import com.galmeto.base.dialog.ItemListDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.msg.custom.GuildLeaveMessage
import com.galmeto.moudule.user.R
import com.tencent.TIMConversationType
import com.tencent.TIMManager
import com.tencent.TIMMessage
import com.tencent.TIMValueCallBack
import kotlinx.android.synthetic.main.dialog_black_report.*

class BlackReporDialog : ItemListDialog() {

    // Assigned in createViewModelAndObserveLiveData; any read before that throws
    // UninitializedPropertyAccessException.
    lateinit var viewModel: BlackReportViewModel

    var uid: Int = 0
    var name : String = ""
    var isMyMember  : Boolean = false
    // Written by the mute-state observers and read by the tvNoSay click handler to choose between
    // unmuting and opening the mute page.
    @Volatile
    private var forbidden = false
    // Id from the mute-status response, later passed to unforbiddenTalk. It stays empty until
    // bannedTalkData emits.
    private var targetId = ""

    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    companion object {
        /**
         * Stores the target's id, name and membership flag in the arguments Bundle, so they
         * outlive fragment recreation; init reads them back under the same keys.
         */
        fun newInstance(uid: Int, name: String,isMyMember :Boolean): BlackReporDialog {

            val args = Bundle()
            args.putInt("uid", uid)
            args.putString("name", name)
            args.putBoolean("isMyMember",isMyMember)

            val fragment = BlackReporDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_black_report
    }

    override fun createViewModelAndObserveLiveData() {
        viewModel = ViewModelProviders.of(this).get(BlackReportViewModel::class.java)
        // Each emission sends the leave message to the guild group and then closes the dialog.
        viewModel.kickOutLiveData().observe(this, Observer {
            // 发送踢人消息
            sendLeaveMessage()
            dismiss()
        })
        viewModel.unforbiddenLiveData.observe(this, Observer {
            // 解除禁言
            forbidden = false
            updateMuteLabel(forbidden)
        })
        viewModel.bannedTalkData.observe(this, Observer {
            // A null payload resets the state to not muted with an empty target id.
            targetId = it?.id ?: ""
            forbidden = it?.is_forbidden ?: false
            updateMuteLabel(forbidden)
        })
    }

    override fun init() {
       // Without arguments, uid stays 0 and no mute status is requested. A missing name key throws
       // on the !!.
       arguments?.run {
           uid = getInt("uid")
           name = getString("name")!!
           isMyMember = getBoolean("isMyMember")
           loadBannedState()
       }

        // These entries are only ever made visible here, so for non-members their visibility comes
        // from the layout.
        if (isMyMember){
            tvOutLabour.visibility = View.VISIBLE
            tvNoSay.visibility = View.VISIBLE
        }


        tvNoSay.setOnClickListener {
            if (forbidden) {
                // 此时解禁
                unbanTarget()
            } else {
                // 禁言
                val webModel = WebTransportModel()
                // For example, uid 42 ends the URL with "&banned=42"; the web page is where the
                // mute duration is chosen.
                webModel.url = EnvironmentConfig.HOST_WEB_URL + RouterConstant.Web.GuildSilentTalk + "?organize_id=" + AppConstant.Guild.organize_id + "&banned=" + uid
                webModel.title = "禁言时长"

                val postcard = ARouter.getInstance().build("/web/web").withSerializable("web_url_model", webModel)
                PRouter.navigate(context, postcard)
            }
            // Runs after both branches, so the dialog closes as soon as the unmute request or the
            // web page is started.
            dismiss()
        }

        tvOutLabour.setOnClickListener {
            viewModel.leaveOrganize(uid.toString(),name)
        }

        rePort.setOnClickListener {
            // Opens the report-reason list as a child dialog; only a String selection is sent, as
            // the reason together with uid.
            ItemListDialog.newInstance(ConstantCacha.repostList).also {
                it.show(childFragmentManager)
            }.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, obj: Any) {
                    if (obj is String) {
                        viewModel.reportUser(obj,uid)
                    }
                }
            })
        }

        tvCancel.setOnClickListener {
            dismiss()
        }

        tvBlack.setOnClickListener {
            viewModel.addToBlackList(uid)
        }
    }

    @Synchronized
    private fun updateMuteLabel(forbidden: Boolean) {
        // The label names the action the next tap takes: unmute while muted, mute otherwise.
        tvNoSay!!.text = if (forbidden) "解除禁言" else "群内禁言"
    }

    private fun loadBannedState() {
        viewModel.checkIsForbidden(uid.toString())
    }

    private fun unbanTarget() {
        viewModel.unforbiddenTalk(targetId)
    }

    private fun sendLeaveMessage() {
        // 发送踢人消息
        TIMManager.getInstance()
                .getConversation(TIMConversationType.Group, GuildInfoManager.getGroupId())
                .sendMessage(GuildLeaveMessage(uid.toString(),name, GuildInfoManager.getGroupId()).buildTimMsg(), object : TIMValueCallBack<TIMMessage> {
                    override fun onSuccess(timMessage: TIMMessage) {

                    }

                    override fun onError(code: Int, desc: String) {

                    }
                })
    }
}
