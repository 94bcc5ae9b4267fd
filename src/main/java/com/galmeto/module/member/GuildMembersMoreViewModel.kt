/*
 * Loads a guild's member list, removes members and follows them through repositories, and
 * publishes each outcome to a LiveData the screen observes. Each LiveData is made on the first
 * call to its getter, so observers and setters share one instance.
 */
package com.galmeto.module.member

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import android.text.TextUtils
import android.widget.Toast

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.bean.GuildMemberListModel
import com.galmeto.base.constants.CODE_OK
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity
import com.galmeto.base.service.user.UserReposity

/**
 * 公会成员更多列表
 */
class GuildMembersMoreViewModel(application: Application) : BaseViewModel(application) {

    /**
     * The getters read this lazy value, which creates the LiveData on first access and returns the
     * same one afterwards.
     */
    private val membersListLiveDataLazy = lazy { MutableLiveData<GuildMemberListModel>() }
    private val leaveLiveDataLazy = lazy { MutableLiveData<GuildMemberListModel.MemeberBean>() }
    private val followLiveDataLazy = lazy { MutableLiveData<GuildMemberListModel.MemeberBean>() }
    /**
     * Signal only, carrying no data; set only when a follow response reports isYaMedals.
     */
    private val showYaMedalsLiveDataLazy = lazy { MutableLiveData<Unit>() }

    fun getMembersListLiveData(): MutableLiveData<GuildMemberListModel> {
        return membersListLiveDataLazy.value
    }

    fun getLeaveLiveData(): MutableLiveData<GuildMemberListModel.MemeberBean> {
        return leaveLiveDataLazy.value
    }

    fun getFollowlLiveData(): MutableLiveData<GuildMemberListModel.MemeberBean> {
        return followLiveDataLazy.value
    }

    fun getShowYaMedalsLiveData(): MutableLiveData<Unit> {
        return showYaMedalsLiveDataLazy.value
    }

    @SuppressLint("CheckResult")
    fun organizeMemberList(searchId: String, isNew: String) {
        getRepository(GuildReposity::class.java)
            .organizeMemberList(UserInfoManager.getUserId(), searchId, isNew)
            .subscribe({
                getMembersListLiveData().value = it
            }, {
                // On failure nothing is posted, so observers keep the last list they received.
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun leaveMember(memberBean: GuildMemberListModel.MemeberBean, out_form: String) {
        getRepository(GuildReposity::class.java)
            .leaveOrganizeMember(UserInfoManager.getUserId().toString(), memberBean.uid, out_form)
            .subscribe({
                // Emits the bean passed in rather than the response, so the observer can tell
                // which member left.
                getLeaveLiveData().value = memberBean
            }, {
                // A toast appears only when the error has a message.
                it.message?.asToast(getApplication<Application>())
            })
    }


    @SuppressLint("CheckResult")
    fun follow(memeberBean: GuildMemberListModel.MemeberBean, type: String) {
        getRepository(UserReposity::class.java)
            .followUser(UserInfoManager.getUserId(), type, memeberBean.uid, "")
            .map {
                // A response with any code other than CODE_OK becomes a RenovaceException, which
                // sends it to the error branch below so its message is toasted instead of being
                // treated as success.
                if (CODE_OK != it.code) {
                    throw RenovaceException(it.code, it.message)
                }
                it
            }
            .subscribe({
                // The two flags are checked separately, so one response can fire both the medal
                // signal and the follow update.
                if (it.isYaMedals) {
                    getShowYaMedalsLiveData().value = Unit
                }
                if (it.isData) {
                    getFollowlLiveData().value = memeberBean
                }
            }, {
                it.printStackTrace()
                // The toast is skipped when the message is null or empty.
                it.message?.takeIf { !TextUtils.isEmpty(it) }?.let { message ->
                    Toast.makeText(
                        getApplication<Application>(),
                        message, Toast.LENGTH_SHORT
                    ).apply {
                        show()
                    }
                }
            })
    }

}
