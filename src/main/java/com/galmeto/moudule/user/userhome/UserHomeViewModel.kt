/*
 * Loads a user's home page, toggles following, and decides how to enter a live room, publishing
 * each outcome through LiveData for the view to observe. Each action subscribes to a repository
 * stream; success sets a LiveData, and failure prints the stack trace and shows the error message
 * as a toast. Room entry starts at enterRoom: managers go straight to enterRoomWithSecret, while
 * others pass through checkBlacklist, which either signals the blacklist dialog, hands secret
 * rooms to a dialog, or enters directly.
 */
package com.galmeto.moudule.user.userhome

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.constants.CODE_OK
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.user.UserReposity
import io.reactivex.functions.Consumer

class UserHomeViewModel(application: Application) : BaseViewModel(application) {

    val homePageLiveData: MutableLiveData<UserHomePageModel> by lazy {
        MutableLiveData<UserHomePageModel>()
    }

    val followLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val showYaMedalsLiveData: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }

    val entenModelLiveData: MutableLiveData<EnterRoomWrap> by lazy {
        MutableLiveData<EnterRoomWrap>()
    }

    val blackDialogLiveData: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }

    val showSecretDialogLiveModel: MutableLiveData<LiveModel> by lazy {
        MutableLiveData<LiveModel>()
    }

    /**
     * Pairs the room with its fetched EntenModel so one observer of entenModelLiveData receives
     * both.
     */
    class EnterRoomWrap(val liveModel: LiveModel, val entenModel: EntenModel)

    @SuppressLint("CheckResult")
    fun loadUserHomePage(page: Int) {
        getRepository(UserReposity::class.java).userHomePage(page, UserInfoManager.getUserId()).subscribe(Consumer {
            homePageLiveData.value = it
        }, Consumer<Throwable> {
            it.printStackTrace()
            it.message?.asToast(getApplication<Application>())
        })
    }

    @SuppressLint("CheckResult")
    fun follow(follow: Boolean, id: Int) {
        getRepository(UserReposity::class.java).followUser(
                UserInfoManager.getUserId(), if (follow) "follow" else "cancel", id.toString(), ""
        ).map {
            // A non-OK code becomes a RenovaceException, so the error consumer toasts its message
            // and neither success LiveData is set.
            if (CODE_OK != it.code) throw RenovaceException(it.code, it.message)
            return@map it
        }.subscribe(Consumer {
            // The two flags are checked independently, so one response can signal medals, a follow
            // change, both or neither.
            if (it.isYaMedals) showYaMedalsLiveData.value = Unit
            // Publishes the requested state, so the view learns whether it followed or cancelled.
            if (it.isData) followLiveData.value = follow
        }, Consumer<Throwable> {
            it.printStackTrace()
            it.message?.asToast(getApplication<Application>())
        })
    }

    /**
     * If getUserInfo returns null, nothing runs and no LiveData fires.
     */
    fun enterRoom(liveModel: LiveModel) {
        // Managers skip the blacklist and secret checks
        UserInfoManager.getUserInfo()?.run {
            if (isManager) enterRoomWithSecret(liveModel, "1")
            else checkBlacklist(liveModel)
        }
    }

    @SuppressLint("CheckResult")
    fun enterRoomWithSecret(liveModel: LiveModel, secret: String) {
        getRepository(LiveReposity::class.java).getEntenModel(
            liveModel.host.uid, liveModel.avRoomId, secret, UserInfoManager.getUserId()
        ).withShowLoading(this).subscribe(Consumer {
            entenModelLiveData.value = EnterRoomWrap(liveModel, it)
        }, Consumer<Throwable> {
            it.printStackTrace()
            it.message?.asToast(getApplication<Application>())
        })
    }

    @SuppressLint("CheckResult")
    private fun checkBlacklist(liveModel: LiveModel) {
        // A room without a host exits silently, with no request and no dialog.
        liveModel.host ?: return
        getRepository(LiveReposity::class.java).getGroupManage(
            0, liveModel.host.uid, liveModel.host.uid, "blacklist", "search", UserInfoManager.getUserId()
        ).withShowLoading(this).subscribe(Consumer {
            // A zero count proceeds to entry; any other count shows the blacklist dialog instead.
            if (it.countNum == 0) {
                if (liveModel.isSecret) {
                    // Entry stops here for secret rooms; the room is handed to observers of this
                    // LiveData.
                    showSecretDialogLiveModel.setValue(liveModel)
                } else {
                    // Rooms that are not secret are entered with an empty secret.
                    enterRoomWithSecret(liveModel, "")
                }
            } else {
                blackDialogLiveData.value = Unit
            }
        }, Consumer<Throwable> {
            it.printStackTrace()
            it.message?.asToast(getApplication<Application>())
        })
    }
}
