/*
 * Decides how a viewer enters a live room and reports each outcome through one of three LiveData
 * fields the screen observes. Managers request entry directly with secret "1". Other users first
 * have the host's blacklist searched, which leads to the blacklist dialog, the password dialog for
 * a secret room, or an entry request with an empty secret. A successful entry is published
 * together with the tapped listing, and request errors are printed and shown as a toast.
 */
package com.galmeto.live.room.ViewerActivity

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity

open class FamliyLiveListViewModel(application: Application) : BaseViewModel(application) {

    /**
     * 进入房间
     */
    private val entenModelLiveDataDelegate = lazy { MutableLiveData<EnterRoomWrap>() }
    val entenModelLiveData: MutableLiveData<EnterRoomWrap>
        by entenModelLiveDataDelegate

    /**
     * 黑名单弹窗
     */
    private val blackDialogLiveDataDelegate = lazy { MutableLiveData<Unit>() }
    val blackDialogLiveData: MutableLiveData<Unit>
        by blackDialogLiveDataDelegate

    /**
     * 加密房间弹窗
     */
    private val showSecretDialogLiveModelDelegate = lazy { MutableLiveData<LiveModel>() }
    val showSecretDialogLiveModel: MutableLiveData<LiveModel>
        by showSecretDialogLiveModelDelegate

    /**
     * 进入房间
     */
    fun enterLive(liveModel: LiveModel) {
        //1.普通用户和VIP用户进房间:除黑名单,加密房间
         //2.管理员进房间:除黑名单
        UserInfoManager.getUserInfo()?.let {
            // When no user info is cached, the let block is skipped, so no request is made and no
            // LiveData is set.
            if (it.isManager()) {
                enterRoom(liveModel, "1")
            } else {
                checkBlacklist(liveModel)
            }
        }
    }

    /**
     * 进入房间
     */
    @SuppressLint("CheckResult")
    fun enterRoom(liveModel: LiveModel, secret: String) {
        getRepository(LiveReposity::class.java)
                .getEntenModel(liveModel.host.uid, liveModel.avRoomId, secret, UserInfoManager.getUserId())
                .withShowLoading(this)
                .subscribe({
                    entenModelLiveData.value = EnterRoomWrap(liveModel, it)
                }, {
                    it.printStackTrace()
                    it.message?.asToast(getApplication())
                })
    }


    /**
     * Pairs the tapped listing with the entry response, so an observer gets both from a single
     * value.
     */
    class EnterRoomWrap(val liveModel: LiveModel, val entenModel: EntenModel)

    /**
     * 查询黑名单
     */
    @SuppressLint("CheckResult")
    private fun checkBlacklist(liveModel: LiveModel) {
        getRepository(LiveReposity::class.java)
                .getGroupManage(0, liveModel.host.uid, liveModel.host.uid, "blacklist", "search", UserInfoManager.getUserId())
                .withShowLoading(this)
                .subscribe({
                    // A count of zero means the current user was not found on this host's
                    // blacklist; any other count opens the blacklist dialog instead.
                    if (it.countNum == 0) {
                        if (liveModel.isSecret()) {//加密房间
                            showSecretDialogLiveModel.value = liveModel
                        } else {
                            // An open room is entered with an empty secret, unlike the manager
                            // path, which passes "1".
                            enterRoom(liveModel, "")
                        }
                    } else {
                        // Unit carries no data; setting it only signals the observer to show the
                        // blacklist dialog.
                        blackDialogLiveData.value = Unit
                    }
                }, {
                    it.printStackTrace()
                    it.message?.asToast(getApplication())
                })
    }
}
