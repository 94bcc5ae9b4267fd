/*
 * Drives the red envelope screens: each public method calls RedEnvelopesReposity and routes a
 * success into one of three LiveData holders, while failures post text to the inherited message
 * LiveData. Calls are independent, and observers read results from the holders rather than from
 * return values.
 */
package com.galmeto.module.redenvelopes

import android.app.Application
import androidx.lifecycle.MutableLiveData
import android.os.Bundle
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.RedEnvelopesAssignConfig
import com.galmeto.base.bean.RedEnvelopesInfo
import com.galmeto.base.bean.RedEnvelopesOpenDetail
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.redenvelopes.RedEnvelopesReposity
import io.reactivex.functions.Consumer

class RedEnvelopesViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {
    /**
     * Created on first access, so every observer and callback shares one instance per ViewModel.
     */
    val redConfigLiveData by lazy {
        MutableLiveData<RedEnvelopesAssignConfig>()
    }
    val sendLiveData by lazy {
        MutableLiveData<RedEnvelopesInfo>()
    }
    val groupDetailLiveData by lazy {
        MutableLiveData<RedEnvelopesOpenDetail>()
    }
    fun loadRedConfig(){
        getRepository(RedEnvelopesReposity::class.java)
            .getRedConfig()
            .subscribe(Consumer {
            redConfigLiveData.value = it
        }, Consumer {
            message.value = it.message
        })
    }

    /**
     * Amounts and counts are passed through as strings without checks here, along with the current
     * user id from UserInfoManager.
     */
    fun sendGroupRedpack(groupId: String, totalMoney: String,
                         totalNum: String, sendWord: String) {
        getRepository(RedEnvelopesReposity::class.java)
            .sendGroupRed(UserInfoManager.getUserId(),
                groupId,
                totalMoney,
                totalNum,
                sendWord)
            .subscribe(Consumer {
                sendLiveData.value = it
            }, Consumer {
                // Unlike the other loaders, this error text gets a fixed prefix before the
                // exception message.
                message.value = "红包发送失败:${it.message}"
            })
    }

    fun loadGroupDetail(groupId: String?, redId: String?) {
        // Missing ids skip the request and publish null, so observers must handle a null detail.
        if (groupId == null || redId == null) {
            groupDetailLiveData.value = null
            return
        }
        getRepository(RedEnvelopesReposity::class.java)
            .getGroupRedList(UserInfoManager.getUserId(),
                groupId,
                redId)
            .subscribe(Consumer {
            groupDetailLiveData.value = it
        }, Consumer {
            message.value = it.message
        })
    }
}
