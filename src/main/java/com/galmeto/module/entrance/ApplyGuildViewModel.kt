/*
 * Fetches the guild list, searches it by name and sends a join request, all through GuildReposity
 * for the current user. Listing and searching both call organizeList, the first with an empty
 * query and the second with the caller's text. They publish to separate LiveData, so a search
 * never overwrites the full list. List and search failures are only printed, while a failed
 * application toasts its message.
 */
package com.galmeto.module.entrance

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import android.view.View
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.GuildListModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity

class ApplyGuildViewModel(application: Application) : BaseViewModel(application) {
    val guildListLiveData by lazy { MutableLiveData<List<GuildListModel>>() }

    @SuppressLint("CheckResult")
    fun loadOrganizeList() {
        getRepository(GuildReposity::class.java)
            .organizeList(UserInfoManager.getUserId(), "")
            .subscribe({ guildListLiveData.value = it as List<GuildListModel> }, { it.printStackTrace() })
    }

    /**
     * @param search 发送空查询公会列表，发送公会名称查询搜索列表
     */
    @SuppressLint("CheckResult")
    fun searchGuildList(search: String) {
        getRepository(GuildReposity::class.java)
            .organizeList(UserInfoManager.getUserId(), search)
            .subscribe({ searchGuildListLiveData.value = it as List<GuildListModel> }, { it.printStackTrace() })
    }

    val searchGuildListLiveData by lazy { MutableLiveData<List<GuildListModel>>() }

    val applyGuildLiveData by lazy { MutableLiveData<GuildListModel>() }
    val applyButtonLiveData by lazy { MutableLiveData<View>() }

    @SuppressLint("CheckResult")
    fun applyGuild(model:GuildListModel, applyBtn: View) {
        getRepository(GuildReposity::class.java)
            .organizeApply(UserInfoManager.getUserId(), model.uid)
            .subscribe(
                {
                    // On success both the guild that was applied for and the button that was
                    // tapped are published, model first, so the screen can mark that guild and
                    // update that exact button.
                    applyGuildLiveData.value = model
                    applyButtonLiveData.value = applyBtn
                }, {
                    it.message?.asToast(getApplication())
                }
            )
    }
}
