/*
 * Loads pages of a user's fans or followed users from repositories and hands each result or
 * failure to a registered listener. Follow requests go through the same repository pattern, and
 * their outcomes are published through LiveData. The listener should be set before loading,
 * because results that arrive while it is null are dropped.
 */
package com.galmeto.moudule.user.fanslistfollow

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.bean.CpncernModel
import com.galmeto.base.constants.CODE_OK
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.fansfollowlist.FansFollowListReposity
import com.galmeto.base.service.user.UserReposity

class FansListFollowViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {

    /**
     * Holds the followed model and whether the request type was exactly "follow"; any other type
     * string gives false.
     */
    val followLiveData: MutableLiveData<FollowWrap> by lazy { MutableLiveData<FollowWrap>() }
    /**
     * When null, load results and load errors are silently discarded.
     */
    private var listener: FollowFansListner? = null

    class FollowWrap(val cpncernModel: CpncernModel, val follow: Boolean)
    /**
     * 关注接口返回 isYaMedals 时发出通知
     */
    val showYaMedalsLiveData: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }

    fun setListener(listner: FollowFansListner) {
        this.listener = listner
    }

    fun loadFansList(uid: Int, page: Int) {
        getRepository(FansFollowListReposity::class.java)
                .getFansList(uid, UserInfoManager.getUserId(),page)
                .subscribe({
                    // Copies each entry's isFollow into is_concern before the page reaches the
                    // listener; a null data list skips this step.
                    it.data?.let {
                        for (data in it) {
                            data.is_concern = data.isFollow
                        }
                    }
                    listener?.onFetchDataFinish(it.npi,it.data)
                }, {
                    listener?.onFetchDataError()
                })
    }

    /**
     * Unlike loadFansList, entries are passed on without touching is_concern.
     */
    fun loadConcernList(uid: Int, page: Int) {
        getRepository(FansFollowListReposity::class.java)
                .getMyConcernList(uid, UserInfoManager.getUserId(),page)
                .subscribe({
                    listener?.onFetchDataFinish(it.npi,it.data)
                }, {
                    listener?.onFetchDataError()
                })
    }

    @SuppressLint("CheckResult")
    fun followUser(cpncernModel: CpncernModel, type: String) {
        getRepository(UserReposity::class.java)
                .followUser(UserInfoManager.getUserId(), type,cpncernModel.uid,"")
                .map {
                    // Turns a non-OK code into RenovaceException, so it reaches the error callback
                    // below instead of the success branch.
                    if (CODE_OK != it.code) {
                        throw RenovaceException(it.code, it.message)
                    }
                    it
                }
                .subscribe({
                    // The medal notice and the follow update are checked separately, so one
                    // response can trigger both, either or neither.
                    if (it.isYaMedals) {
                        showYaMedalsLiveData.value = Unit
                    }
                    if (it.isData) {
                        followLiveData.value = FollowWrap(cpncernModel, type == "follow")
                    }
                }, {
                    it.printStackTrace()
                    // Errors with an empty or null message are only printed, with no toast.
                    if (!TextUtils.isEmpty(it.message)) {
                        Toast.makeText(getApplication<Application>(),  it.message!!, Toast.LENGTH_SHORT).show()
                    }
                })
    }

    interface FollowFansListner {

        fun onFetchDataError()

        fun onFetchDataFinish(npi: Int, list: List<CpncernModel>)

    }

}
