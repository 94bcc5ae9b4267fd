/*
 * Exposes live-room network operations to the UI. Each public method subscribes to one repository
 * request and, on success, publishes the result into one of the public LiveData fields for
 * observers to read, while most failures are only printed. The room-list load instead delivers its
 * result straight to a passed-in NewChatRoomView, and the enter-exception and leave-room calls
 * ignore their replies. Most requests add the current user id from UserInfoManager. The methods
 * share no state with each other, so callers may invoke them in any order.
 */
package com.galmeto.live.room;

import android.annotation.SuppressLint;
import android.app.Application;
import androidx.lifecycle.MutableLiveData;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.bean.EntenModel;
import com.galmeto.base.bean.IsRechargeModel;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.PushUrlModel;
import com.galmeto.base.bean.UinfoModelWrap;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.live.LiveReposity;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.service.user.UserReposity;
import com.galmeto.live.room.listener.NewChatRoomView;

import java.util.List;

public class LiveRoomViewModel extends BaseViewModel {
    /**
     * Each LiveData holds only the latest successful result. A failed request leaves the previous
     * value in place, except entenModel, which is reset to null.
     */
    public MutableLiveData<PushUrlModel> smallPlayUrl = new MutableLiveData<>();
    public MutableLiveData<UinfoModelWrap> uinfo = new MutableLiveData<>();
    public MutableLiveData<String> destroyGroupResult = new MutableLiveData<>();
    public MutableLiveData<PushUrlModel> linkPushUrl = new MutableLiveData<>();
    public MutableLiveData<PushUrlModel> bigPlayUrl = new MutableLiveData<>();
    public MutableLiveData<Boolean> inBlackList = new MutableLiveData<>();
    public MutableLiveData<EntenModel> entenModel = new MutableLiveData<>();
    public MutableLiveData<IsRechargeModel> rechargeModel = new MutableLiveData<>();


    public LiveRoomViewModel(@NonNull Application application, @Nullable Bundle savedStateHandle) {
        super(application, savedStateHandle);
    }


    /**
     * The returned subscription handle is not kept, which is what the CheckResult suppression
     * silences here and on every loader below. The constant third argument differs from the ones
     * passed by loadBigPlayUrl and loadLinkPushUrl.
     */
    @SuppressLint("CheckResult")
    public void loadSmallPlayUrl(String roomId, String uid) {
        getRepository(RoomReposity.class)
                .getSmallPlayUrl(roomId, uid, "suid")
                .subscribe(this::setSmallPlayUrl, LiveRoomViewModel::logSmallPlayUrlError);
    }

    private void setSmallPlayUrl(PushUrlModel pushUrlModel) throws Exception {
        // setValue, unlike postValue, must be called on the main thread, so this callback and
        // every setter below rely on the stream delivering there.
        smallPlayUrl.setValue(pushUrlModel);
    }

    private static void logSmallPlayUrlError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }


    @SuppressLint("CheckResult")
    public void loadUinfo(String uid) {
        getRepository(UserReposity.class)
                .getUinfo(uid, UserInfoManager.INSTANCE.getUserId())
                .subscribe(uinfoModelWrap -> setUinfo(uid, uinfoModelWrap), LiveRoomViewModel::logUinfoError);

    }

    /**
     * Stores the requested uid on the response before publishing, so the observed value carries
     * the uid it was loaded for.
     */
    private void setUinfo(String uid, UinfoModelWrap uinfoModelWrap) throws Exception {
        uinfoModelWrap.setUid(uid);
        uinfo.setValue(uinfoModelWrap);
    }

    private static void logUinfoError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }


    /**
     * Reads the current user's uid at call time. The server's reply string is ignored, and on
     * success observers only ever see the constant "ok".
     */
    @SuppressLint("CheckResult")
    public void destroyGroup2() {
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();

        getRepository(RoomReposity.class)
                .destroyGroup(userInfo.getUid())
                .subscribe(this::onGroupDestroyed, LiveRoomViewModel::logDestroyGroupError);
    }

    private void onGroupDestroyed(String s) throws Exception {
        destroyGroupResult.setValue("ok");
    }

    private static void logDestroyGroupError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    /**
     * The numeric user id is turned into a string by concatenation before it is sent.
     */
    @SuppressLint("CheckResult")
    public void checkRecharge() {
        getRepository(RoomReposity.class)
                .isRecharge("" + UserInfoManager.INSTANCE.getUserId())
                .subscribe(this::setRecharge, LiveRoomViewModel::logRechargeError);
    }

    private void setRecharge(IsRechargeModel isRechargeModel) throws Exception {
        rechargeModel.setValue(isRechargeModel);
    }

    private static void logRechargeError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    @SuppressLint("CheckResult")
    public void loadBigPlayUrl(String roomId, String uid) {
        getRepository(RoomReposity.class)
                .getBigPlayUrl(roomId, uid, "muid")
                .subscribe(this::setBigPlayUrl, LiveRoomViewModel::logBigPlayUrlError);
    }

    private void setBigPlayUrl(PushUrlModel pushUrlModel) throws Exception {
        bigPlayUrl.setValue(pushUrlModel);
    }

    private static void logBigPlayUrlError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    @SuppressLint("CheckResult")
    public void loadLinkPushUrl(String roomId, String uid) {
        getRepository(RoomReposity.class)
                .getLinkPushUrl(roomId, uid, "0")
                .subscribe(this::setLinkPushUrl, LiveRoomViewModel::logLinkPushUrlError);
    }

    private void setLinkPushUrl(PushUrlModel pushUrlModel) throws Exception {
        linkPushUrl.setValue(pushUrlModel);
    }

    private static void logLinkPushUrlError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    /**
     * The reply is discarded and errors are only printed, so callers get no signal either way.
     */
    @SuppressLint("CheckResult")
    public void reportEnterException(String roomId, String uid, String exceptionInfo) {
        getRepository(RoomReposity.class)
                .enterexception(uid, roomId, exceptionInfo)
                .subscribe(result -> { }, Throwable::printStackTrace);
    }


    @SuppressLint("CheckResult")
    public void loadAllLiveRooms(NewChatRoomView view, String type, int page, LiveModel liveModel) {
        // A null type falls back to "zx". The value "sjtj" is logged as requested and then sent as
        // "zx", and any other type is sent unchanged. Example: type "sjtj" logs "sjtj" but
        // requests "zx".
        String TYPE = "zx";
        if (type == null) {
        } else {
            TYPE = type;
        }
        LogUtil.debug("getAllLiveRoom--TYPE " + TYPE);
        if (TYPE.equals("sjtj")) {
            TYPE = "zx";
        }
        // page and liveModel are not sent to the server. They are only carried through to the view
        // callback alongside the returned list.
        getRepository(RoomReposity.class)
                .getAllLiveRoom(TYPE, "28", "1", "" + UserInfoManager.INSTANCE.getUserId())
                .subscribe(liveList -> LiveRoomViewModel.deliverLiveRooms(view, page, liveModel, liveList), LiveRoomViewModel::logLiveRoomsError);
    }

    private static void deliverLiveRooms(NewChatRoomView view, int page, LiveModel liveModel, List liveList) throws Exception {
        view.onListLoaded(liveList, page, liveModel);
    }

    private static void logLiveRoomsError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    /**
     * Tells the server the current user left the room. The reply is ignored and errors are only
     * printed.
     */
    @SuppressLint("CheckResult")
    public void leaveRoom(String roomId) {
        getRepository(RoomReposity.class)
                .getOutroom("" + UserInfoManager.INSTANCE.getUserId(), roomId)
                .subscribe(result -> { }, Throwable::printStackTrace);

    }

    @SuppressLint("CheckResult")
    public void checkInBlackList(String roomId) {
        // The room id is passed for both of the first two parameters.
        getRepository(RoomReposity.class)
                .isInBlackList(roomId, roomId, "blacklist", "search", "" + UserInfoManager.INSTANCE.getUserId(), "0")
                .subscribe(this::setBlackListResult, LiveRoomViewModel::logBlackListError);
    }

    private void setBlackListResult(CommonListResult listResult) throws Exception {
        // Any nonzero countNum, including a negative one, is published as blacklisted.
        if (listResult.countNum == 0) {
            inBlackList.setValue(false);
        } else {
            inBlackList.setValue(true);
        }
    }

    private static void logBlackListError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }


    @SuppressLint("CheckResult")
    public void loadEntenModel(String liverId) {
        getRepository(LiveReposity.class)
                .getEntenModel(liverId, liverId, "", UserInfoManager.INSTANCE.getUserId())
                .subscribe(this::setEntenModel, throwable -> {
                    onEntenModelError(throwable);
                });
    }

    private void setEntenModel(EntenModel entenModel) throws Exception {
        this.entenModel.setValue(entenModel);
    }


    /**
     * Publishing null lets observers treat the load as failed. The toast shows the throwable's
     * message, which can be null.
     */
    private void onEntenModelError(Throwable throwable) throws Exception {
        this.entenModel.setValue(null);
        ToastUtil.makeShortText(AppCache.getContext(), throwable.getMessage());
        throwable.printStackTrace();

    }
}
