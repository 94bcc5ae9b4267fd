/*
 * Fragment counterpart of the binding activity. createContainerView binds the inflated root, and
 * createBinding sets mBinding only when the root's tag is a String, which data binding layouts
 * provide. Otherwise mBinding stays as it was, null at first, and that value is returned.
 */
package com.galmeto.base;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararen.frame.mvvm.architecture.BaseViewModel;

public abstract class BaseBindFragment<M extends BaseViewModel, B extends ViewDataBinding> extends BaseFragment<M> {

    protected B mBinding;

    @Override
    protected View createContainerView(LayoutInflater inflater, ViewGroup container, int layoutId) {
        View view = super.createContainerView(inflater, container, layoutId);
        createBinding(view);
        return view;
    }

    protected B createBinding(View view) {
        if (view != null) {
            Object tag = view.getTag();
            if (tag != null && tag instanceof String) {
                mBinding = DataBindingUtil.bind(view);
            }
        }
        return mBinding;
    }
}
