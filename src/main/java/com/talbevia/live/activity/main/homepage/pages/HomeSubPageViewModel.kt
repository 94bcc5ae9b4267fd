/*
 * Loads home sub-page data (live lists, followed anchors, banners, a shop switch) from
 * repositories and publishes each result on a LiveData field that the page observes. Entering a
 * room is a chain of steps: enterRoom sends managers straight to enterRoomWithSecret; everyone
 * else goes through checkBlacklist, which either stops at a dialog or calls enterRoomWithSecret
 * with an empty secret. Following an anchor runs the response through FollowCheck, so a non-OK
 * code reaches the error handler, and then bumps the cached concern count. Subscriptions are not
 * kept, so nothing here cancels them.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import android.text.TextUtils
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.FollowResponse
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.Switch
import com.galmeto.base.constants.CODE_OK
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.GpsTracker
import io.reactivex.functions.Function

class HomeSubPageViewModel(application: Application): BaseViewModel(application) {
    val anchorLiveData by lazy { MutableLiveData<List<LiveModel>>() } // 主播列表数据
    val followPlayingLiveData by lazy(HomeSubPageViewModelFollowPlayingLiveDataClosure2) // 关注
    val anchorErrorLiveData by lazy { MutableLiveData<Unit>() } // 主播数据获取失败
    val bannerLiveData by lazy { MutableLiveData<List<BannerModel>>() } // Banner 数据
    val followLiveData by lazy { MutableLiveData<LiveModel>() } // 关注成功callback
    val shopSwitchLiveData by lazy(HomeSubPageViewModelShopSwitchLiveDataClosure2) // 商城模块开关数据
    val showYaMedalsLiveData by lazy(HomeSubPageViewModelShowYaMedalsLiveDataClosure2)
    val entenModelLiveData by lazy { MutableLiveData<EnterRoomWrap>() }
    val blackDialogLiveData by lazy { MutableLiveData<Unit>() }
    val showSecretDialogLiveModel by lazy(HomeSubPageViewModelShowSecretDialogLiveModelClosure2)
    /**
     * Created once in init; its coordinates are read each time loadLiveList is called with the
     * "sjtj" tag.
     */
    private var gpsTracker: GpsTracker? = null
    init {
        gpsTracker = GpsTracker(application)
    }

    @SuppressLint("CheckResult")
    fun loadLiveList(tag: String) {
        // Only the "sjtj" tag uses newFollowList, which also sends the user's longitude and
        // latitude as strings. Every other tag is passed straight to liveList. Both paths share
        // anchorLiveData and anchorErrorLiveData, so an observer cannot tell which request
        // produced a result.
        if(tag == "sjtj"){
          getRepository(LiveReposity::class.java)
                  .newFollowList(UserInfoManager.getUserId().toString(), gpsTracker?.longitude.toString(), gpsTracker?.latitude.toString())
                  .subscribe({
                      anchorLiveData.value = it
                  }, {
                      // Failure posts only Unit, and the error itself is dropped.
                      anchorErrorLiveData.value = Unit
                  })
        }else{
            getRepository(LiveReposity::class.java).liveList(UserInfoManager.getUserId().toString(), tag)
                    .subscribe({
                        anchorLiveData.value = it
                    }, {
                        anchorErrorLiveData.value = Unit
                    })
        }
    }

    @SuppressLint("CheckResult")
    fun loadFollowingList() {
        // Calls the same liveList endpoint as loadLiveList with the fixed tag "gz", but the result
        // goes to followPlayingLiveData rather than anchorLiveData.
        getRepository(LiveReposity::class.java).liveList(UserInfoManager.getUserId().toString(), "gz")
                .subscribe({t->
                    followPlayingLiveData.value = t
                }, HomeSubPageViewModelGetFollowPlayingClosure2)
    }

    @SuppressLint("CheckResult")
    fun getBanner() {
        getRepository(LiveReposity::class.java).getHotLiveBanner(UserInfoManager.getUserId().toString())
                .subscribe({
                    bannerLiveData.value = it
                }, HomeSubPageViewModelGetBannerClosure2)
    }


    @SuppressLint("CheckResult")
    fun followAnchor(liveModel: LiveModel) {
        getRepository(UserReposity::class.java).followUser(UserInfoManager.getUserId(), "follow", liveModel.host.uid, "")
                .map(FollowCheck)
                .subscribe({
                    // The two flags are checked separately, so one response can fire both the
                    // medal event and the follow callback.
                    if (it?.isYaMedals == true){
                        showYaMedalsLiveData.value = Unit
                    }
                    if(it?.isData == true){
                        followLiveData.value = liveModel
                    }
                    // Increments the cached count locally: "4" becomes "5", and a null or empty
                    // value counts as 0, so it becomes "1". If no user info is cached, the write
                    // is skipped.
                    val concern = UserInfoManager.getUserInfo()?.concern
                    val count = if (TextUtils.isEmpty(concern)) 0 else concern!!.toInt()
                    UserInfoManager.getUserInfo()?.concern = (count + 1).toString()
                }, {
                    it.printStackTrace()
                    it.message?.asToast(getApplication())
                })
    }

    /**
     * Passes the response through unchanged only when its code equals CODE_OK. Otherwise it throws
     * RenovaceException, which RxJava turns into an error, so followAnchor skips its success
     * branch and shows the message as a toast.
     */
    private object FollowCheck : Function<FollowResponse, FollowResponse> {
        override fun apply(t: FollowResponse): FollowResponse {
            // 业务数据校验
            if (CODE_OK != t.code) {
                throw RenovaceException(t.code, t.message)
            }
            return t
        }
    }


    /**
     * Nothing happens when no user info is cached. Managers skip the blacklist check and always
     * send "1" as the secret.
     */
    fun enterRoom(liveModel: LiveModel){
        UserInfoManager.getUserInfo()?.apply {
            if (this.isManager){
                enterRoomWithSecret(liveModel, "1")
            }else {
                checkBlacklist(liveModel)
            }
        }
    }

    @SuppressLint("CheckResult")
    fun enterRoomWithSecret(liveModel: LiveModel, secret: String){
        getRepository(LiveReposity::class.java).getEntenModel(liveModel.host.uid, liveModel.avRoomId, secret, UserInfoManager.getUserId())
                .withShowLoading(this)
                .subscribe({
                    // For secret rooms, the stream URL from the response overwrites the one on the
                    // passed model, which changes the caller's object before it is wrapped.
                    if (liveModel.isSecret){
                        liveModel.steamurl = it.steamurl
                    }
                    entenModelLiveData.value= EnterRoomWrap(liveModel, it)
                }, {
                    it.printStackTrace()
                    it.message?.asToast(getApplication())
                })
    }

    @SuppressLint("CheckResult")
    private fun checkBlacklist(liveModel: LiveModel){
        // The host uid is passed in two positions. A countNum of zero lets entry continue. Any
        // other count shows the blacklist dialog and stops the flow.
        getRepository(LiveReposity::class.java).getGroupManage(0, liveModel.host.uid, liveModel.host.uid, "blacklist", "search", UserInfoManager.getUserId())
                .withShowLoading(this)
                .subscribe({
                    // 黑名单
                    if (it.countNum == 0){
                        if (liveModel.isSecret){
                            // Nothing in this class continues entry after this dialog is posted;
                            // it goes on only if enterRoomWithSecret is called again.
                            showSecretDialogLiveModel.value = liveModel
                        }else {
                            enterRoomWithSecret(liveModel, "")
                        }
                    }else {
                        blackDialogLiveData.value = Unit
                    }
                }, {
                    it.printStackTrace()
                    it.message?.asToast(getApplication())
                })
    }

    @SuppressLint("CheckResult")
    fun getShopSwitch() {
        // Requests the "shopSwitch" key and sends the app's version code as a string.
        getRepository(ConfigReposity::class.java)
                .getSwitchs(UserInfoManager.getUserId(), "shopSwitch",  AppUtil.getVersionCode(AppCache.getContext()).toString())
                .subscribe({
                    shopSwitchLiveData.value = it
                }, HomeSubPageViewModelGetShopSwitchClosure2)
    }


    @SuppressLint("CheckResult")
    fun recordListStatistics(posi: String,type: String){
        // The parameters arrive as (posi, type) but reach the repository as (type, posi). Errors
        // are only printed.
        getRepository(UserReposity::class.java).liveListStatistics(UserInfoManager.getUserId(),type,posi)
                .subscribe({}, {
                    it.printStackTrace()
                })
    }

    /**
     * Pairs the tapped model with the room-entry response, so the observer receives both in one
     * value.
     */
    class EnterRoomWrap(val liveModel: LiveModel, val entenModel: EntenModel)
}
