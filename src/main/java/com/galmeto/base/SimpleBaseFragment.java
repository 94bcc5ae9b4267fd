/*
 * Fragment base for screens that use the plain view model and have no LiveData observers.
 */
package com.galmeto.base;

import com.quararen.frame.mvvm.architecture.BaseViewModel;

public abstract class SimpleBaseFragment extends BaseFragment<BaseViewModel> {

    @Override
    protected void observeLiveData() {

    }
}
