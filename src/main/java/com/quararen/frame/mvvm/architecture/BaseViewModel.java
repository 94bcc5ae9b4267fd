/*
 * ViewModel base that holds lazily created loading and message LiveData for the view to observe
 * and hands out shared repositories from ReposityManager.
 */
package com.quararen.frame.mvvm.architecture;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * describe：基类 ViewModel, 为相应 liveDatra
 **/

public abstract class BaseViewModel  extends AndroidViewModel {

    private MutableLiveData<Boolean> loading;
    private MutableLiveData<String> message;

    public MutableLiveData<Boolean> getLoading() {
        // Created on first access; later calls return the same object, so every observer sees one
        // stream.
        if (null == loading) {
            loading = new MutableLiveData<>();
        }
        return loading;
    }
    public MutableLiveData<String> getMessage() {
        if (null == message) {
            message = new MutableLiveData<>();
        }
        return message;
    }

    protected <T> T getRepository(Class<T> tClass){
        return ReposityManager.getInstance().getRepository(tClass);
    }

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * ViewModelFactory looks up this signature; the bundle is not kept here, so a subclass that
     * needs it must store it itself.
     */
    public BaseViewModel(@NonNull Application application, @Nullable Bundle bundle) {
        super(application);
    }
}
