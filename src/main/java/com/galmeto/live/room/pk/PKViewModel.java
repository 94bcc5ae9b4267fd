/*
 * Holds one LiveData for the result of the PK buy-grab-top request. requestBuyGrabTopUid asks
 * RoomReposity for the value and writes either the result, or null when the request fails.
 * Observers must therefore treat null as a failure.
 */
package com.galmeto.live.room.pk;

import android.annotation.SuppressLint;
import android.app.Application;
import androidx.lifecycle.MutableLiveData;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.galmeto.base.bean.PKValueBean;
import com.galmeto.base.service.room.RoomReposity;

public class PKViewModel extends BaseViewModel {


    /**
     * Null means the last request failed. setValue must run on the main thread, so both callbacks
     * rely on the repository stream emitting there.
     */
    MutableLiveData<PKValueBean> liveValue = new MutableLiveData<>();

    public PKViewModel(@NonNull Application application, @Nullable Bundle arguments) {
        super(application, arguments);
    }

    @SuppressLint("CheckResult")
    public void requestBuyGrabTopUid(String uid) {
        getRepository(RoomReposity.class)
                .getPKBuyGrabTopUid(uid)
                .subscribe(this::postValue, this::onLoadFailed);
    }

    private void postValue(PKValueBean result) throws Exception {
        liveValue.setValue(result);
    }

    private void onLoadFailed(Throwable throwable) throws Exception {
        liveValue.setValue(null);
        throwable.printStackTrace();
    }

}
