/*
 * Loads data for the anchor's pre-live screen through RoomReposity and publishes each result to
 * one of two LiveData fields for an observer to read. requestPushUrl asks for a push URL keyed by
 * the current user id. It sets pushUrlData to the model, or to null on error, so observers must
 * treat null as failure. startLive sends the room details together with the stored user profile.
 * It sets startLiveData only on success; a failure is logged and shown as a toast.
 */
package com.galmeto.live.room.LiverActivity;

import android.annotation.SuppressLint;
import android.app.Application;
import androidx.lifecycle.MutableLiveData;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.bean.PushUrlModel;
import com.galmeto.base.bean.StartLiveModel;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;

public class LivePrepareViewModel extends BaseViewModel {
    /**
     * Holds the latest push URL result; it is set to null after a failed request.
     */
    MutableLiveData<PushUrlModel> pushUrlData = new MutableLiveData<>();
    MutableLiveData<StartLiveModel> startLiveData = new MutableLiveData<>();

    public LivePrepareViewModel(@NonNull Application application, @Nullable Bundle bundle) {
        super(application, bundle);
    }

    @SuppressLint("CheckResult")
    public void requestPushUrl() {
        // The Disposable returned by subscribe is not kept, and the CheckResult lint check is
        // suppressed for that.
        getRepository(RoomReposity.class).mypushurl(UserInfoManager.INSTANCE.getUserId() + "")
                .subscribe(model -> onPushUrlLoaded(model), t -> onPushUrlError(t));
    }

    private void onPushUrlLoaded(PushUrlModel model) throws Exception {
        pushUrlData.setValue(model);
    }

    private void onPushUrlError(Throwable t) throws Exception {
        pushUrlData.setValue(null);
        t.printStackTrace();
    }

    @SuppressLint("CheckResult")
    public void startLive(String roomName, String cover, String category, Double lat, Double lng, String address) {
        // getUserInfo must return a profile here, since its getters are called without a null
        // check.
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        // Arguments are positional: the avatar and the category are each passed twice, and
        // longitude goes before latitude. A null lat or lng becomes the text "null" through string
        // concatenation.
        getRepository(RoomReposity.class).startlive(
                userInfo.getUid(), userInfo.getNickname(), userInfo.getAvatar(),
                roomName, cover, userInfo.getAvatar(),
                category, category, lng + "", lat + "", address
        ).subscribe(model -> onStartLiveLoaded(model), t -> onStartLiveError(t));
    }

    private void onStartLiveLoaded(StartLiveModel startLiveModel) throws Exception {
        startLiveData.setValue(startLiveModel);
    }

    /**
     * startLiveData is left unchanged on failure, so observers get no value; the user sees only
     * the toast with the error message.
     */
    private static void onStartLiveError(Throwable t) throws Exception {
        t.printStackTrace();
        ToastUtil.show(AppCache.getContext(), t.getMessage());
    }

}
