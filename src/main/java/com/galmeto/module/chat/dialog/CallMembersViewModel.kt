/*
 * Loads the current user's guild member list and member search results through the guild
 * repository, and puts each result into its own LiveData for observers. Both requests pass the
 * stored user id. Errors are only printed, so observers get no update when a request fails.
 */
package com.galmeto.module.chat.dialog

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.GuildMemberListModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity

class CallMembersViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Created lazily on first access. Holds the most recent full member list, replaced whole on
     * each successful load.
     */
    val membersListLiveData: MutableLiveData<GuildMemberListModel> by lazy { MutableLiveData<GuildMemberListModel>() }

    val searchListLiveData: MutableLiveData<List<GuildMemberListModel.MemeberBean>> by lazy { MutableLiveData<List<GuildMemberListModel.MemeberBean>>() }

    @SuppressLint("CheckResult")
    fun organizeMemberList() {
        getRepository(GuildReposity::class.java).organizeMemberList(
            UserInfoManager.getUserId(),
            "",
            "0"
        )
            .subscribe({
                // Assigning value is only allowed on the main thread, so this relies on the
                // repository's stream delivering results there.
                membersListLiveData.value = it
            }, {
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun searchManagersList(searchId: String) {
        getRepository(GuildReposity::class.java).searchMemberList(
            UserInfoManager.getUserId(),
            searchId,
            "0"
        )
            .subscribe({
                // Each search result replaces the previous list instead of adding to it.
                searchListLiveData.value = it
            }, {
                it.printStackTrace()

            })
    }
}
