/*
 * Loads the current user's guild member list through GuildReposity and publishes only its admin
 * entries to a lazily created LiveData that the UI observes; errors are printed and leave the
 * LiveData unchanged.
 */
package com.galmeto.module.manage

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.GuildMemberListModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity

class ManageViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Created on first access, so observers and organizeManagersList share one instance.
     */
    private val managersListLazy = lazy {
        MutableLiveData<List<GuildMemberListModel.MemeberBean>>()
    }

    fun getManagersListLiveData(): MutableLiveData<List<GuildMemberListModel.MemeberBean>> {
        return managersListLazy.value
    }

    @SuppressLint("CheckResult")
    fun organizeManagersList() {
        getRepository(GuildReposity::class.java)
                .organizeMemberList(UserInfoManager.getUserId(), "", "1")
                .subscribe({ getManagersListLiveData().value = it.admin }, { e: Throwable -> e.printStackTrace() })
    }

}
