/*
 * Exposes guild management actions for the current user as four lazily created LiveData streams.
 * organizeManagersList publishes the whole member model, searchMembers routes results or the
 * Throwable into separate success and error streams, and addAdmin and deleteMember write to one
 * shared result stream. Each request goes through GuildReposity with the user id from
 * UserInfoManager, and results are written with value, which LiveData accepts only on the main
 * thread.
 */
package com.galmeto.module.manage

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.GuildMemberListModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity

class ManagerListViewModel(application: Application) : BaseViewModel(application) {

    private val membersLazy = lazy {
        MutableLiveData<GuildMemberListModel>()
    }
    private val addOrDelLazy = lazy {
        MutableLiveData<Any>()
    }
    private val searchListLazy = lazy {
        MutableLiveData<List<GuildMemberListModel.MemeberBean>>()
    }
    /**
     * Typed as Any because it receives the Throwable from a failed search rather than a result.
     */
    private val searchErrorListLazy = lazy {
        MutableLiveData<Any>()
    }

    fun getSearchListLiveData(): MutableLiveData<List<GuildMemberListModel.MemeberBean>> {
        return searchListLazy.value
    }

    fun getSearchErrorListLiveData(): MutableLiveData<Any> {
        return searchErrorListLazy.value
    }

    fun getAddOrDelLiveData(): MutableLiveData<Any> {
        return addOrDelLazy.value
    }

    fun getMembersLiveData(): MutableLiveData<GuildMemberListModel> {
        return membersLazy.value
    }

    @SuppressLint("CheckResult")
    fun organizeManagersList() {
        getRepository(GuildReposity::class.java)
                .organizeMemberList(UserInfoManager.getUserId(), "", "1")
                .subscribe({ getMembersLiveData().value = it }, { e: Throwable -> e.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun searchMembers(searchId: String) {
        getRepository(GuildReposity::class.java)
                .searchMemberList(UserInfoManager.getUserId(), searchId, "1")
                .subscribe({ getSearchListLiveData().value = it }, { getSearchErrorListLiveData().value = it })
    }

    @SuppressLint("CheckResult")
    fun addAdmin(addUid: String) {
        getRepository(GuildReposity::class.java)
                .addOrgAdmin(UserInfoManager.getUserId(), addUid)
                .subscribe({ getAddOrDelLiveData().value = it }, { e: Throwable -> e.message?.asToast(getApplication()) })
    }

    @SuppressLint("CheckResult")
    fun deleteMember(delUid: String) {
        // The current user id is passed twice, as both the first and second arguments to
        // delOrgMember.
        getRepository(GuildReposity::class.java)
                .delOrgMember(UserInfoManager.getUserId(), UserInfoManager.getUserId(), delUid)
                .subscribe({ getAddOrDelLiveData().value = it }, { e: Throwable -> e.message?.asToast(getApplication()) })
    }

}
