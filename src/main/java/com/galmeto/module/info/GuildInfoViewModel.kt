/*
 * Fetches one guild's details and sends a join request for the current user, posting results to
 * LiveData. A failed lookup is only logged, while a failed apply shows its message as a toast
 * through the application context.
 */
package com.galmeto.module.info

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import android.view.View
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.GuildInfoModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity

class GuildInfoViewModel(application: Application) : BaseViewModel(application) {
    val guildInfoLiveData by lazy {
        MutableLiveData<GuildInfoModel>()
    }

    val applyButtonLiveData by lazy {
        MutableLiveData<View>()
    }

    @SuppressLint("CheckResult")
    fun getOrganizeInfo(organize_id: String) {
        getRepository(GuildReposity::class.java).getOrganizeInfo(
            UserInfoManager.getUserId(),
            organize_id
        ).subscribe({
            guildInfoLiveData.value = it
        }, { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun applyToGuild(organizeId: String, applyBtn: View) {
        getRepository(GuildReposity::class.java).organizeApply(
            UserInfoManager.getUserId(),
            organizeId
        ).subscribe({
            applyButtonLiveData.value = applyBtn
        }, { it.message?.asToast(this.getApplication()) })
    }
}
