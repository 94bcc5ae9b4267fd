/*
 * Activity base for screens that use the plain view model and have nothing to observe.
 */
package com.galmeto.base;

import com.quararen.frame.mvvm.architecture.BaseViewModel;

public abstract class SimpleBaseActivity extends BaseActivity<BaseViewModel> {

    @Override
    protected void observeLiveData() {

    }
}
