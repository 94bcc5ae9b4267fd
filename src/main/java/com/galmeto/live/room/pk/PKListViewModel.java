/*
 * Loads PK opponent candidates for the current user from RoomReposity and publishes them through
 * two LiveData fields. anchorListData is shared by paged listing and search, so whichever answer
 * arrives last replaces the value. randomAnchorData carries one randomly picked candidate. On
 * failure the matching LiveData is set to null and the trace printed, so observers must read null
 * as a failed load.
 */
package com.galmeto.live.room.pk;

import android.annotation.SuppressLint;
import android.app.Application;
import androidx.lifecycle.MutableLiveData;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.galmeto.base.bean.PKLiveAnchorBean;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;

import io.reactivex.functions.Consumer;

public class PKListViewModel extends BaseViewModel {

    /**
     * Shared by loadCanPKAnchors and searchAnchors; a list result and a search result overwrite
     * each other.
     */
    public MutableLiveData<CommonListResult<PKLiveAnchorBean>> anchorListData = new MutableLiveData<>();
    public MutableLiveData<PKLiveAnchorBean> randomAnchorData = new MutableLiveData<>();

    public PKListViewModel(@NonNull Application application, @Nullable Bundle arguments) {
        super(application, arguments);
    }

    @SuppressLint("CheckResult")
    public void loadCanPKAnchors(int start,int count){
        // A count of -1 skips the request, and no value is posted.
        if (count == -1){
            return;
        }
        getRepository(RoomReposity.class).canPKLiveAnchorList(UserInfoManager.INSTANCE.getUserId(),start,count).subscribe(new Consumer<CommonListResult<PKLiveAnchorBean>>() {
            @Override
            public void accept(CommonListResult<PKLiveAnchorBean> result) throws Exception {
                onAnchorListLoaded(result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onAnchorListError(throwable);
            }
        });
    }

    private void onAnchorListLoaded(CommonListResult<PKLiveAnchorBean> result) throws Exception{
        // setValue is used, which LiveData accepts only on the main thread.
        anchorListData.setValue(result);
    }

    private void onAnchorListError(Throwable throwable) throws Exception{
        anchorListData.setValue(null);
        throwable.printStackTrace();
    }

    @SuppressLint("CheckResult")
    public void loadRandomAnchor(){
        // The user id is passed as a string here, built by concatenation with an empty string.
        getRepository(RoomReposity.class).randCanPKLiveAnchor(""+UserInfoManager.INSTANCE.getUserId()).subscribe(new Consumer<PKLiveAnchorBean>() {
            @Override
            public void accept(PKLiveAnchorBean pkLiveAnchorBean) throws Exception {
                onRandomAnchorLoaded(pkLiveAnchorBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onRandomAnchorError(throwable);
            }
        });
    }

    private void onRandomAnchorLoaded(PKLiveAnchorBean anchor) throws Exception{
        randomAnchorData.setValue(anchor);
    }

    private void onRandomAnchorError(Throwable throwable) throws Exception{
        randomAnchorData.setValue(null);
        throwable.printStackTrace();
    }

    @SuppressLint("CheckResult")
    public void searchAnchors(String key,int count){
        if (count == -1){
            return;
        }
        // Search always starts at offset 0, so it returns only the first count matches and cannot
        // page.
        getRepository(RoomReposity.class).searchPKLiveAnchorList(UserInfoManager.INSTANCE.getUserId(),key,0,count).subscribe(new Consumer<CommonListResult<PKLiveAnchorBean>>() {
            @Override
            public void accept(CommonListResult<PKLiveAnchorBean> pkLiveAnchorBeanCommonListResult) throws Exception {
                onSearchLoaded(pkLiveAnchorBeanCommonListResult);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onSearchError(throwable);
            }
        });
    }

    private void onSearchLoaded(CommonListResult<PKLiveAnchorBean> result) throws Exception{
        anchorListData.setValue(result);
    }

    private void onSearchError(Throwable throwable) throws Exception{
        anchorListData.setValue(null);
        throwable.printStackTrace();
    }
}
