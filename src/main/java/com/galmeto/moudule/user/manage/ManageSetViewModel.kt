/*
 * Wraps the repository calls that manage admins and per-room manager lists, each made for the
 * signed-in user, whose id is sent as a string. Each call subscribes to its repository result and
 * writes it into one of four LiveData fields that screens observe: full lists, search results, the
 * removed item and the added item. Search results have their own field, so a search never replaces
 * the main list. On failure, no LiveData is updated.
 */
package com.galmeto.moudule.user.manage

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.ManagerModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class ManageSetViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Both fetch methods write here, so whichever request finishes last decides what observers
     * see.
     */
    val manageLiveData by lazy { MutableLiveData<List<ManagerModel>>() }
    val searchLModeliveData by lazy { MutableLiveData<List<ManagerModel>>() }
    /**
     * Holds the model the caller passed in rather than a server reply, so observers can drop that
     * exact row.
     */
    val delModelLiveData by lazy { MutableLiveData<ManagerModel>() }
    val addModelLiveData by lazy { MutableLiveData<ManagerModel>() }


    @SuppressLint("CheckResult")
    fun fetchRoomManagers(index: Int) {
        // Unlike the other calls, an error here is only printed, so the screen shows no message
        // and keeps its old list.
        getRepository(UserReposity::class.java)
            .getGroupadminList(UserInfoManager.getUserId().toString(), "", index)
            .subscribe({
                manageLiveData.value = it

            }, {
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun searchRoomManagers(index: Int, searchId: String) {
        getRepository(UserReposity::class.java)
            .searchGroupadminList(UserInfoManager.getUserId().toString(), searchId, index)
            .subscribe({
                searchLModeliveData.value = it
            }, {
                // A throwable with a null message shows no toast.
                it.message?.asToast(getApplication())

            })

    }

    @SuppressLint("CheckResult")
    fun addManager(index: Int, adminUid: String) {
        // An empty id sends no request and emits nothing.
        if (adminUid.isEmpty()) return

        getRepository(UserReposity::class.java)
            .addGroupadmin(UserInfoManager.getUserId().toString(), adminUid, index)
            .subscribe({
                addModelLiveData.value = it
            }, {
                it.message?.asToast(getApplication())

            })
    }

    @SuppressLint("CheckResult")
    fun removeManager(index: Int, model: ManagerModel) {

        getRepository(UserReposity::class.java)
            .delGroupadmin(UserInfoManager.getUserId().toString(), model.uid, index)
            .subscribe({
                // Set only after the server call succeeds, so a failed removal leaves the list
                // unchanged.
                delModelLiveData.value = model
            }, {
                it.message?.asToast(getApplication())

            })

    }

    @SuppressLint("CheckResult")
    fun fetchManagerList(roomUid: String, uid: Int, commandType: String) {
        // The room id comes from the caller, while the signed-in user's id is still sent as the
        // second argument.
        getRepository(UserReposity::class.java)
            .getManagerGroupList(roomUid, UserInfoManager.getUserId().toString(), uid, commandType, "")
            .subscribe({
                manageLiveData.value = it
            }, {
                it.printStackTrace()
                it.message?.asToast(getApplication())
            })

    }

    @SuppressLint("CheckResult")
    fun removeManagerFromList(roomUid: String, index: Int, commandType: String, model: ManagerModel) {

        getRepository(UserReposity::class.java)
            .delManagerGroupList(roomUid, UserInfoManager.getUserId().toString(), index, commandType, model.uid)
            .subscribe({
                // As in removeManager, the given model is emitted rather than the server reply.
                delModelLiveData.value = model
            }, {
                it.message?.asToast(getApplication())
            })
    }


    @SuppressLint("CheckResult")
    fun searchManagerList(roomUid: String, index: Int, commandType: String, uid: String) {
        getRepository(UserReposity::class.java)
            .searchManagerGroupList(roomUid, UserInfoManager.getUserId().toString(), index, commandType, uid)
            .subscribe({
                searchLModeliveData.value = it
            }, {
                it.message?.asToast(getApplication())

            })

    }
}
