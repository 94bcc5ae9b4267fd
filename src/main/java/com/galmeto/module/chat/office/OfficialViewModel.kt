/*
 * Holds state for official messages. markRead sends the current user id and a page number to the
 * official-message repository to mark messages read, then publishes the returned messages through
 * OfficialMsgBeanLiveData.
 */
package com.galmeto.module.chat.office

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import android.os.Bundle
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.OfficialMessageBean
import com.galmeto.base.bean.OfficialMsgBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.official.OfficialReposity

class OfficialViewModel(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {
    val officialListLiveData by lazy {

        MutableLiveData<List<OfficialMessageBean>>()
    }


    val OfficialMsgBeanLiveData by lazy {
        MutableLiveData<List<OfficialMsgBean>>()
    }

    @SuppressLint("CheckResult")
    fun markRead(page: Int) {
        getRepository(OfficialReposity::class.java).markOfficialMessageRead(UserInfoManager.getUserId(), page).subscribe({ it ->

            OfficialMsgBeanLiveData.value = it

        }, {
            // On failure observers receive null rather than an empty list, so they must handle a
            // null value.
            OfficialMsgBeanLiveData.value = null
        })
    }


    fun reset() {

    }
}
