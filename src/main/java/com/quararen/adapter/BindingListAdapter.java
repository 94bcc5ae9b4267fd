/*
 * Base adapter that binds each list row through a data-binding view holder. The library calls
 * convert for every row. convert casts the raw holder and item to V and T and passes them to
 * bindItem, which by default hands the item to the holder.
 */
package com.quararen.adapter;

import androidx.databinding.ViewDataBinding;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * BindingListAdapter.java  基于databinding的列表adapter
 *
 */

public abstract class BindingListAdapter<T,V extends BindingViewHolder<T, ? extends ViewDataBinding>>  extends BaseQuickAdapter {
    public BindingListAdapter(@LayoutRes int layoutResId) {
        super(layoutResId, new ArrayList());
    }

    public BindingListAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        bindItem((V) helper, (T) item);
    }

    /**
     * Subclasses can override this to bind extra views, but they must call super or the item is
     * never set on the holder.
     */
    protected void bindItem(@NonNull V holder, T item){
        holder.setItem(item);
    }
}
