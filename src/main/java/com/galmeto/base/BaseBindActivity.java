/*
 * Adds data binding to the activity base. createContainerView binds the inflated root, but
 * mBinding is set only when the root carries a String tag, as data binding layouts do. For other
 * layouts mBinding keeps its previous value, which is null at first.
 */
package com.galmeto.base;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;

import com.quararen.frame.mvvm.architecture.BaseViewModel;

/**
 * DataBinding的实现
 */
public abstract class BaseBindActivity<M extends BaseViewModel, B extends ViewDataBinding> extends BaseActivity<M> {

    protected B mBinding;


    @Override
    protected View createContainerView(LayoutInflater inflater, int layoutId) {
        View view = super.createContainerView(inflater, layoutId);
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
