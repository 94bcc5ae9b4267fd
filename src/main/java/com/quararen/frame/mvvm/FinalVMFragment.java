/*
 * Fragment base that, when creation starts, builds a ViewModel of the subclass's generic type M
 * and then calls observeLiveData. ViewModels are scoped to this fragment and receive its arguments
 * bundle through ViewModelFactory.
 */
package com.quararen.frame.mvvm;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.quararen.frame.FinalFragment;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.renovace2.Util.Utils;

/**
 * describe：具有viewmodel能力的fragment
 **/

public abstract class FinalVMFragment<M extends BaseViewModel> extends FinalFragment {

    protected M viewModel = null;

    @Override
    protected void onFragmentCreateStart() {
        super.onFragmentCreateStart();
        viewModel = (M) getViewModel((Class) Utils.getGenericType(getClass()));
        observeLiveData();
    }

    @Override
    public <T extends ViewModel> T getViewModel(Class<T> tClass) {
        if (tClass == null) return null;
        if (!BaseViewModel.class.isAssignableFrom(tClass)) return null;
        // Needs the fragment to be attached, since getActivity() is dereferenced for the
        // Application.
        return ViewModelProviders.of(this, new ViewModelFactory(getActivity().getApplication(), getArguments())).get(tClass);
    }

    protected abstract void observeLiveData();
}
