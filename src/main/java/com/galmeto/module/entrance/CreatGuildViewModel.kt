/*
 * Loads and posts guild data for the guild creation screen. createGuild sends the current user's
 * id with the name, cover and statement through editOrganizeDatum, and getOrganizeInfo fetches one
 * guild for that user. Each result is written into a lazily created LiveData that the view
 * observes. LiveData.setValue must run on the main thread, so these callbacks rely on the
 * repository stream emitting there.
 */
package com.galmeto.module.entrance

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.CreateGuildModel
import com.galmeto.base.bean.GuildInfoModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity

class CreatGuildViewModel(application: Application) : BaseViewModel(application) {
    val createLiveData by lazy {
        MutableLiveData<CreateGuildModel>()
    }

    val messageLiveData by lazy {
        MutableLiveData<String>()
    }

    val guildInfoLiveData by lazy {
        MutableLiveData<GuildInfoModel>()
    }

    @SuppressLint("CheckResult")
    fun createGuild(guildName: String, guildCover: String, guildStatement: String) {
        // The user id is read from UserInfoManager at call time rather than passed in by the
        // caller.
        getRepository(GuildReposity::class.java)
            .editOrganizeDatum(
                UserInfoManager.getUserId(),
                guildName,
                guildCover,
                guildStatement
            ).subscribe({
                createLiveData.value = it
            }, {
                // Throwable.message can be null, so observers of messageLiveData may receive null.
                messageLiveData.value = it.message
            })
    }

    @SuppressLint("CheckResult")
    fun getOrganizeInfo(organize_id: String) {
        getRepository(GuildReposity::class.java).getOrganizeInfo(
            UserInfoManager.getUserId(),
            organize_id
        ).subscribe({
            // Lookup failures only print a stack trace, so guildInfoLiveData keeps its previous
            // value.
            guildInfoLiveData.value = it
        }, { it.printStackTrace() })
    }
}
