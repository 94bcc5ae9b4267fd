/*
 * Hooks into the activity base's view creation: after the base builds the content view, bindView
 * attaches a data binding and stores it in binding, but only when the root view's tag is a String.
 */
package com.quararen.frame.bind;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;

import com.quararen.frame.FinalActivity;

/**
 * 使用DataBinding
 * 1. 遵从规则为 tag类型为"String"，再通过工具类对view绑定视图
 * 2. 需要在view创建之后，将其与DataBinding绑定起来。
 */
public abstract class FinalBindActivity<B extends ViewDataBinding> extends FinalActivity {

    /**
     * Stays null if the root view had no String tag.
     */
    protected B binding;

    @Override
    protected View createContainerView(LayoutInflater inflater, int _layoutId) {
        View contentView = super.createContainerView(inflater, _layoutId);
        bindView(contentView);
        return contentView;
    }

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
