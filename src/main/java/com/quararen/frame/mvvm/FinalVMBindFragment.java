/*
 * Fragment counterpart of the data-binding activity: the container view built by the parent is
 * bound right after inflation and stored in binding, which subclasses read.
 */
package com.quararen.frame.mvvm;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararen.frame.mvvm.architecture.BaseViewModel;

/**
 * describe：databinding 版本的 Fragment 父类
 **/

public abstract class FinalVMBindFragment<M extends BaseViewModel, B extends ViewDataBinding> extends FinalVMFragment<M> {

    protected B binding;

    @Override
    protected View createContainerView(LayoutInflater layoutInflater, ViewGroup viewGroup, int layoutRid) {
        View containerView = super.createContainerView(layoutInflater, viewGroup, layoutRid);
        initBinding(containerView);
        return containerView;
    }

    protected B initBinding(View view) {
        if (view != null) {
            Object tag = view.getTag();
            // Only a root with a String tag is bound; other views leave binding unchanged, so it
            // stays null if never bound.
            if (tag != null && tag instanceof String) {
                binding = DataBindingUtil.bind(view);
            }
        }
        return binding;
    }
}
