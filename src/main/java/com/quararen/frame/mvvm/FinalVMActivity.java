/*
 * Activity base that, at the start of creation, gets a ViewModel whose class is the subclass's
 * generic argument M, then calls observeLiveData so subclasses can subscribe. ViewModels come from
 * ViewModelFactory, which is given the intent extras.
 */
package com.quararen.frame.mvvm;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import android.os.Bundle;

import com.quararen.frame.FinalActivity;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.renovace2.Util.Utils;

/**
 * describe：具备 ViewModel 能力的 Activity父类
 **/

public abstract class FinalVMActivity<M extends BaseViewModel> extends FinalActivity {

    protected M viewModel = null;

    @Override
    protected void onActivityCreateStart() {
        super.onActivityCreateStart();
        // Assigned before observeLiveData runs, so observers can already use viewModel.
        viewModel = getViewModel((Class<M>) Utils.getGenericType(getClass()));
        observeLiveData();
    }

    @Override
    public <T extends ViewModel> T getViewModel(Class<T> tClass) {
        return getViewModel(tClass,getIntent().getExtras());
    }

    public <T extends ViewModel> T getViewModel(Class<T> tClass, Bundle bundle) {
        if (tClass == null) return null;
        // Only BaseViewModel subclasses are built; any other class yields null.
        if (!BaseViewModel.class.isAssignableFrom(tClass)) return null;
        return ViewModelProviders.of(this, new ViewModelFactory(getApplication(), bundle)).get(tClass);
    }

    /**
     * observe LiveData to update UI
     */
    protected abstract void observeLiveData();
}
