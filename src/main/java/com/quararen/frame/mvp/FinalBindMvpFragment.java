/*
 * Fragment version of the MVP-plus-binding base: after the MVP fragment base creates its view from
 * the layout id, bindView attaches a data binding when the root view's tag is a String, and
 * initView is overridden with an empty body.
 */
package com.quararen.frame.mvp;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class FinalBindMvpFragment<P extends FinalMvpPresenter, B extends ViewDataBinding>
        extends FinalMvpFragment<P> {

    protected B binding;

    @Override
    protected View createContainerView(LayoutInflater inflater, ViewGroup container, int _frameId) {
        View contentView = super.createContainerView(inflater, container, _frameId);
        bindView(contentView);
        return contentView;
    }

    /**
     * Non-String tags leave binding unchanged.
     */
    protected B bindView(View view) {
        if (view != null) {
            final Object tag = view.getTag();
            if (tag != null && tag instanceof String) {
                binding = DataBindingUtil.bind(view);
            }
        }
        return binding;
    }

    @Override
    protected void initView(View contentView) {

    }
}
