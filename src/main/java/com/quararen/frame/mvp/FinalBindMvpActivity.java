/*
 * Combines the MVP activity base with data binding: the content view from the parent's
 * createContainerView is bound through bindView when its root tag is a String, and initView is
 * left empty.
 */
package com.quararen.frame.mvp;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;

public abstract class FinalBindMvpActivity<P extends FinalMvpPresenter, B extends ViewDataBinding>
        extends FinalMvpActivity<P> {

    protected B binding;

    @Override
    protected View createContainerView(LayoutInflater inflater, int _layoutId) {
        View contentView = super.createContainerView(inflater, _layoutId);
        bindView(contentView);
        return contentView;
    }

    /**
     * binding is set only for a String-tagged root; otherwise the earlier value is returned.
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
