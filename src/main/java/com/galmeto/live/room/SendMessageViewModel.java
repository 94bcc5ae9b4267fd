/*
 * Loads the current user's prop price configuration through RoomReposity and publishes it to
 * observers via priceLiveData, and separately reports whisper usage statistics as a one-way
 * request. Both calls take the user id from UserInfoManager at call time and subscribe
 * immediately. Failures are only printed, so callers get no error signal.
 */
package com.galmeto.live.room;

import android.annotation.SuppressLint;
import android.app.Application;
import androidx.lifecycle.MutableLiveData;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.galmeto.base.bean.UsepropConfigModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;

public class SendMessageViewModel extends BaseViewModel {

    /**
     * Holds the latest price config from loadPrices; it stays empty until a request succeeds, and
     * a failed request leaves any earlier value in place.
     */
    public MutableLiveData<UsepropConfigModel> priceLiveData = new MutableLiveData<>();
    public static final String STAT_PILLOW = "0";
    public static final String STAT_WHISPER = "1";

    public SendMessageViewModel(@NonNull Application application) {
        super(application);
    }

    public SendMessageViewModel(@NonNull Application application, @Nullable Bundle bundle) {
        super(application, bundle);
    }

    /**
     * 记录悄悄话使用统计
     * "0"枕头, "1"悄悄话
     * @param type
     */
    @SuppressLint("CheckResult")
    public void recordWhisperStatistics(String type) {
        getRepository(RoomReposity.class).whisperStatistics(
                UserInfoManager.INSTANCE.getUserId(), type).subscribe(o
                -> ignoreResult(o), e -> logWhisperError(e));
    }

    /**
     * Success handler for the statistics request; it discards the response, so reporting has no
     * effect on this ViewModel's state.
     */
    private static void ignoreResult(Object o) throws Exception {
    }

    private static void logWhisperError(Throwable e) throws Exception {
        e.printStackTrace();
    }

    @SuppressLint("CheckResult")
    public void loadPrices() {
        getRepository(RoomReposity.class).getallprice(UserInfoManager.INSTANCE.getUserId())
                .subscribe(usepropConfigModel -> postPrices(usepropConfigModel),
                        throwable -> logPriceError(throwable));
    }

    /**
     * LiveData.setValue must run on the main thread, so this depends on getallprice emitting
     * there.
     */
    private void postPrices(UsepropConfigModel usepropConfigModel) throws Exception {
        priceLiveData.setValue(usepropConfigModel);
    }

    private static void logPriceError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }
}
