/*
 * Fetches the current user's manager list from the user repository and publishes it through a
 * lazily created LiveData. Calling getManagerList starts the request, and observers of
 * getManageLiveData receive the list when it arrives.
 */
package com.galmeto.moudule.user.manage

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.ManagerModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import io.reactivex.functions.Consumer

class RoomManageViewModel(app: Application) : BaseViewModel(app) {

    private val manageLiveDataLazy = lazy {
        MutableLiveData<List<ManagerModel>>()
    }

    @SuppressLint("CheckResult")
    fun getManagerList() {
        // The user id is sent as a string. On failure only the stack trace is printed, so the
        // LiveData keeps whatever value it already held.
        getRepository(UserReposity::class.java).getManager(UserInfoManager.getUserId().toString()).subscribe(
                Consumer { getManageLiveData().value = it },
                Consumer { it.printStackTrace() }
        )
    }

    fun getManageLiveData(): MutableLiveData<List<ManagerModel>> {
        return manageLiveDataLazy.value
    }
}
