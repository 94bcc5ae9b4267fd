/*
 * Backs the main screen with lazily created LiveData holders that are filled from repository Rx
 * requests and, for unread state, from a chat listener. start() registers the unread listener and
 * the IM login callback, loads the user profile, and schedules two delayed tasks on the main
 * thread: the organization lookup and an IM login check, each after 1000 ms. stop() undoes both
 * registrations, so calls to start() and stop() are meant to come in pairs. The public load and
 * check methods each send one request and publish the result to their matching LiveData, or to
 * global config, and only print errors.
 */
package com.talbevia.live.activity.main

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import android.text.TextUtils
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.talbevia.live.utils.ActiveUtils
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.SpUtil
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.AvRoom
import com.galmeto.base.bean.IsRechargeModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.SignList
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.im.IMManager
import com.galmeto.module.chat.UnreadMsgHelper
import com.tencent.TIMConversationType
import com.tencent.TIMGroupManager
import com.tencent.TIMManager

class MainViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Each holder is wrapped in lazy, so a MutableLiveData exists only once a getter or a callback
     * first touches it, and the same instance is returned from then on.
     */
    private val userInfoLiveDataLazy = lazy { MutableLiveData<UserInfo>() }
    private val unreadCountLiveDataLazy = lazy { MutableLiveData<Int>() }
    private val updataLiveDataLazy = lazy { MutableLiveData<UpDataModel>() }
    private val avRoomLiveDataLazy = lazy {
        MutableLiveData<AvRoom>()
    }
    private val singListLiveDataLazy =
        lazy { MutableLiveData<SignList>() }
    private val fineQualityAnchorLiveDataLazy = lazy {
        MutableLiveData<LiveModel>()
    }
    private val enterModelLiveDataLazy = lazy {
        MutableLiveData<HomeSubPageViewModel.EnterRoomWrap>()
    }
    private val activeModelLiveDataLazy = lazy {
        MutableLiveData<ActiveModel>()
    }
    private val xiaobaoSwitchLiveDataLazy =
        lazy { MutableLiveData<Switch>() }
    private val isRechargeLiveDataLazy = lazy { MutableLiveData<IsRechargeModel>() }

    /**
     * Reading this getter forces the lazy value, so observers and the update code always share the
     * one instance.
     */
    val userInfoLiveData get() = userInfoLiveDataLazy.value

    val unreadCountLiveData get() = unreadCountLiveDataLazy.value

    val updataLiveData get() = updataLiveDataLazy.value

    val avRoomLiveData get() = avRoomLiveDataLazy.value

    val singListLiveData get() = singListLiveDataLazy.value

    val fineQualityAnchorLiveData get() = fineQualityAnchorLiveDataLazy.value

    val enterModelLiveData get() = enterModelLiveDataLazy.value

    val activeModel get() = activeModelLiveDataLazy.value

    val xiaobaoSwitchLiveData get() = xiaobaoSwitchLiveDataLazy.value

    val isRechargeLiveData get() = isRechargeLiveDataLazy.value

    /**
     * The call is held in a field so start() can remove a pending post of the same Runnable before
     * posting it again.
     */
    private val organizeUserTypeRunnable = Runnable {
        getOrganizeUserType()
    }

    /**
     * Logs in with the stored uid and sig only when IM is not already logged in and a login model
     * exists; in any other case the task does nothing.
     */
    private val imLoginCheckRunnable: Runnable = Runnable {
        if (!IMManager.getInstance().isLoggedIn) {
            UserInfoManager.getLoginModel()?.let {
                IMManager.getInstance().login2(it.uid.toString(), it.sig)
            }
        }
    }

    private val unreadMsgListener = object : UnreadMsgHelper.UnreadMsgListener {
        override fun onUnreadChanged(unread: Boolean) {
            // The boolean is turned into 1 or 0, so this LiveData carries an unread flag rather
            // than a real count; it is set through value, which LiveData only allows on the main
            // thread.
            unreadCountLiveData.value =
                if (unread) 1 else 0

        }
    }

    /**
     * Added to IMManager's callbacks in start() and removed in stop().
     */
    private val imLoginCallback = MainViewModelImLoginCallbackClosure()

    fun start() {
        UnreadMsgHelper.registerCallbacks().updateListener(unreadMsgListener, true)
        IMManager.getInstance().updateCallback(imLoginCallback, true)

        getUserInfo()

        // Removing before posting means that calling start() twice within a second leaves only one
        // pending lookup.
        MainThreadHelper.removeCallbacks(organizeUserTypeRunnable)
        MainThreadHelper.postDelayed(organizeUserTypeRunnable, 1000)

        // The removal runs even when forceOffline is set, so a check left pending by an earlier
        // start() is cancelled and not posted again.
        MainThreadHelper.removeCallbacks(imLoginCheckRunnable)

        if (!IMManager.forceOffline) {
            MainThreadHelper.postDelayed(imLoginCheckRunnable, 1000)
        }
    }

    /**
     * Passing false removes the callback and listener that start() added with true.
     */
    fun stop() {
        IMManager.getInstance().updateCallback(imLoginCallback, false)
        UnreadMsgHelper.registerCallbacks().updateListener(unreadMsgListener, false)
    }

    @SuppressLint("CheckResult")
    private fun getUserInfo() {
        getRepository(UserReposity::class.java)
            .getUserInfo(UserInfoManager.getUserId())
            .subscribe(
                {
                    // The shared UserInfoManager is updated before observers are told, so screens
                    // that read it inside their observer already get the new profile; on error
                    // only the stack trace is printed and the LiveData keeps its old value.
                    UserInfoManager.updateUserInfo(it)
                    userInfoLiveData.postValue(it)
                },
                {
                    it.printStackTrace()
                }
            )
    }

    /**
     * 获取机构类型
     */
    @SuppressLint("CheckResult")
    private fun getOrganizeUserType() {
        getRepository(UserReposity::class.java)
            .getOrganizeUserType(UserInfoManager.getUserId())
            .subscribe(
                { data ->
                    GuildInfoManager.updateOrganizeUserType(data)
                    // A conversation is quit only if it is a group and its peer matches neither
                    // the big group id nor the group_id just received, e.g. with group_id "g1",
                    // the big group and "g1" are kept and every other group is left.
                    val conversionList = TIMManager.getInstance().conversionList
                    // Leave every group except the big group and the user's own organization group
                    for (timConversation in conversionList) {
                        if (timConversation.type === TIMConversationType.Group && !TextUtils.equals(
                                timConversation.peer,
                                EnvironmentConfig.IMSDK_BIGGROUDID
                            ) && !TextUtils.equals(timConversation.peer, data.group_id)
                        ) {
                            TIMGroupManager.getInstance().quitGroup(timConversation.peer, null)
                        }
                    }
                },
                { }, {
                    // This third callback runs on completion, not on error, so the unread count is
                    // refreshed only after a successful pass over the conversations.
                    UnreadMsgHelper.registerCallbacks().refreshUnreadCount()
                }
            )
    }


    /**
     * 检查app版本，是否更新
     */
    @SuppressLint("CheckResult")
    fun checkUpdate() {
        getRepository(ConfigReposity::class.java)
            .getVersion("android", "new")
            .doFinally {
            }
            .subscribe(
                {
                    // Assigned with value, so observers receive the version model and decide for
                    // themselves whether to prompt.
                    updataLiveData.value = it
                },
                {
                    it.printStackTrace()
                }
            )
    }

    /**
     * 获取连麦级别
     */
    @SuppressLint("CheckResult")
    fun loadLinkMicLevel() {
        getRepository(RoomReposity::class.java)
            .getLimitGameLv(UserInfoManager.getUserId())
            .subscribe(
                {
                    // Both levels are written to global EnvironmentConfig rather than to LiveData,
                    // so any code that reads them sees the values once this call succeeds.
                    EnvironmentConfig.linkMicLevel = it.msg_level
                    EnvironmentConfig.sanguoGameLevel = it.game_level
                },
                {
                    it.printStackTrace()
                }
            )
    }

    /**
     * 获取热门排行的开关
     */

    @SuppressLint("CheckResult")
    fun loadHotTopSwitch() {
        // The switch is requested by the key "hotTopLock" together with the app's version code as
        // a string.
        getRepository(ConfigReposity::class.java)
            .getSwitchs(
                UserInfoManager.getUserId(),
                "hotTopLock",
                AppUtil.getVersionCode(AppCache.getContext()).toString()
            )
            .subscribe(
                {
                    xiaobaoSwitchLiveData.value = it
                },
                {
                    it.printStackTrace()
                }
            )
    }


    /**
     * 充值状态
     */
    @SuppressLint("CheckResult")
    fun loadRechargeStatus() {
        getRepository(ConfigReposity::class.java)
            .isRecharge(UserInfoManager.getUserId())
            .subscribe(
                {
                    // On failure nothing is published, so observers see no change to the recharge
                    // state.
                    isRechargeLiveData.value = it
                },
                {
                    it.printStackTrace()
                }
            )
    }

    /**
     * 签到列表
     */
    @SuppressLint("CheckResult")
    fun loadSignInList() {
        getRepository(UserReposity::class.java)
            .signinLog(UserInfoManager.getUserId())
            .subscribe(
                {
                    val status = it.status
                    // Published only when today's sign-in is not yet done; if it is, observers get
                    // nothing and the earlier value remains.
                    if (!status.isTodaySignIn) {
                        singListLiveData.value = it
                    }
                },
                {
                    it.printStackTrace()
                }
            )
    }

    /**
     * 获取精品主播
     */

    @SuppressLint("CheckResult")
    fun checkFineQualityAnchor() {
        // The flag defaults to true, so the request goes out unless the preference has been saved
        // as false.
        if (!SpUtil.getInstance(SPConstant.AppConfig.spName)
                .getBoolean(
                    SPConstant.AppConfig.KEY_NEED_FIRST_PUSH,
                    true
                )
        ) {
            return
        }
        getRepository(UserReposity::class.java)
            .fineQualityAnchor(UserInfoManager.getUserId())
            .subscribe(
                {
                    fineQualityAnchorLiveData.value = it
                },
                {
                    it.printStackTrace()
                }
            )
    }

    /**
     * 获取精品主播直播间的房间信息
     */
    @SuppressLint("CheckResult")
    fun enterLiveRoom(liveModel: LiveModel) {
        // withShowLoading is applied with this view model, and the response is paired with the
        // given LiveModel so observers get both the anchor and the room data.
        getRepository(LiveReposity::class.java)
            .getEntenModel(
                liveModel.host.uid,
                liveModel.avRoomId,
                "",
                UserInfoManager.getUserId()
            )
            .withShowLoading(this)
            .subscribe(
                {
                    enterModelLiveData.value = HomeSubPageViewModel.EnterRoomWrap(
                        liveModel,
                        it
                    )
                },
                {
                    it.printStackTrace()
                    // Besides the stack trace, the error message is shown as a toast, but only
                    // when it is not null.
                    it.message?.asToast(getApplication())
                }
            )

    }

    /**
     * 获取活动信息
     */
    @SuppressLint("CheckResult")
    fun loadActiveModel() {
        getRepository(ConfigReposity::class.java)
            .getActiveModel(UserInfoManager.getUserId())
            .subscribe(
                {

                    // An activity is published only when both url and img are non-empty.
                    if (!TextUtils.isEmpty(it.url) && !TextUtils.isEmpty(it.img)) {
                        val lastShownActiveDialogTime =
                            SpUtil.getInstance(SPConstant.AppConfig.spName)
                                .getString(
                                    SPConstant.AppConfig.KEY_LAST_SHOW_ACTIVE_DIALOG,
                                    ""
                                )
                        // An empty stored time counts as never shown, so the activity is shown at
                        // once; otherwise ActiveUtils.shouldShowAgain decides. This method does
                        // not write the time back.
                        if (lastShownActiveDialogTime.isEmpty()) {
                            activeModel.value = it
                        } else {
                            if (ActiveUtils.shouldShowAgain(lastShownActiveDialogTime)) {
                                activeModel.value = it
                            }
                        }
                    }
                },
                {
                    it.printStackTrace()
                }
            )
    }

    /**
     * Has an empty body, so calling it changes no state.
     */
    @SuppressLint("CheckResult")
    fun reset() {
    }
}
