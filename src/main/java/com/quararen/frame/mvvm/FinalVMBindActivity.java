/*
 * Adds data binding to the ViewModel activity: once the parent has inflated the container view,
 * initBinding binds it and keeps the result in binding for subclasses to use.
 */
package com.quararen.frame.mvvm;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;

import com.quararen.frame.mvvm.architecture.BaseViewModel;

/**
 * describe：DataBinding 加持的Activity 基类
 **/

public abstract class FinalVMBindActivity<M extends BaseViewModel, B extends ViewDataBinding> extends FinalVMActivity<M> {

    protected B binding;

    @Override
    protected View createContainerView(LayoutInflater layoutInflater, int layoutId) {
        View containerView = super.createContainerView(layoutInflater, layoutId);
        initBinding(containerView);
        return containerView;
    }

    protected B initBinding(View view) {
        if (view != null) {
            Object tag = view.getTag();
            // Binding is tried only when the root carries a String tag; otherwise binding keeps
            // its previous value, which is null at first.
            if (tag != null && tag instanceof String) {
                binding = DataBindingUtil.bind(view);
            }
        }
        return binding;
    }

}
