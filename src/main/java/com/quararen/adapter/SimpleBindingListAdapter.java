/*
 * Adapter that fixes the holder type to the plain BindingViewHolder, so a layout and an item type
 * are enough without writing a subclass.
 */
package com.quararen.adapter;

import androidx.databinding.ViewDataBinding;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class SimpleBindingListAdapter<T,B extends ViewDataBinding> extends BindingListAdapter<T,BindingViewHolder<T,B>> {
    public SimpleBindingListAdapter(@LayoutRes int layoutResId) {
        super(layoutResId, new ArrayList());
    }

    public SimpleBindingListAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

}
