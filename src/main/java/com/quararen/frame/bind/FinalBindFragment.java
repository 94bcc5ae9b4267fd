/*
 * Fragment counterpart of the binding activity base: the view made by the fragment base's
 * createContainerView goes through bindView, which sets binding only when the root view carries a
 * String tag.
 */
package com.quararen.frame.bind;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararen.frame.FinalFragment;

public abstract class FinalBindFragment<B extends ViewDataBinding> extends FinalFragment {

    protected B binding;

    @Override
    protected View createContainerView(LayoutInflater inflater, ViewGroup container, int layoutId) {
        View contentView = super.createContainerView(inflater, container, layoutId);
        bindView(contentView);
        return contentView;
    }

    /**
     * When view is null or its tag is missing or not a String, the earlier binding, possibly null,
     * is returned.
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

}
