/*
 * Loads the current user's guild details and sends upgrade, dissolve and member-leave requests
 * through GuildReposity. Every call except leave uses the user id from UserInfoManager. Each
 * method subscribes to its repository call and writes the success result into its own lazily
 * created LiveData for the screen to observe. On failure it toasts the error message, and shows
 * nothing when that message is null. Only the dissolve path also posts an EventGuildDestroy on the
 * EventBus.
 */
package com.galmeto.module.detail

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.GuildDetailsModel
import com.galmeto.base.event.EventGuildDestroy
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity
import org.greenrobot.eventbus.EventBus

class GuildDetailsViewModel(application: Application) : BaseViewModel(application) {
    val createLiveData by lazy { MutableLiveData<GuildDetailsModel>() }

    @SuppressLint("CheckResult")
    fun loadMyOrganizeInfo() {
        // The result is cast to GuildDetailsModel before it is stored, so createLiveData only ever
        // holds that type.
        getRepository(GuildReposity::class.java)
            .myOrganizeInfo(UserInfoManager.getUserId())
            .subscribe({ createLiveData.value = it as GuildDetailsModel }, {
                it.message?.asToast(getApplication())
            })
    }

    val updateOrganizeLiveData by lazy { MutableLiveData<Any>() }

    @SuppressLint("CheckResult")
    fun upgradeOrganize() {
        getRepository(GuildReposity::class.java).upgradeOrganize(UserInfoManager.getUserId())
            .subscribe({
                updateOrganizeLiveData.value = it
            }, {
                it.message?.asToast(getApplication())
            })
    }

    val destroyOrganize by lazy { MutableLiveData<Any>() }

    @SuppressLint("CheckResult")
    fun dissolveOrganize() {
        getRepository(GuildReposity::class.java).destroyOrganize(UserInfoManager.getUserId())
            .subscribe({
                // The bus event is posted before destroyOrganize is set, so EventBus subscribers
                // are notified ahead of this LiveData's observers.
                EventBus.getDefault().post(EventGuildDestroy())
                destroyOrganize.value = it
            }, {
                it.message?.asToast(getApplication())
            })
    }

    val leaveOrganizeLiveData by lazy { MutableLiveData<Any>() }

    @SuppressLint("CheckResult")
    fun leaveOrganizeMember(
        organize_id: String, leave_id: String, out_form: String
    ) {
        // Unlike the other calls, the ids come from the caller instead of UserInfoManager and are
        // passed on unchanged.
        getRepository(GuildReposity::class.java).leaveOrganizeMember(
            organize_id, leave_id, out_form
        )
            .subscribe({
                leaveOrganizeLiveData.value = it
            }, {
                it.message?.asToast(getApplication())
            })
    }

}
