/*
 * Generic base that binds one data item of type K into a BaseViewHolder V for an adapter T.
 * Subclasses implement bindData. The onDetach and onViewRecycled hooks do nothing unless
 * overridden.
 */
package com.galmeto.module.chat.vh;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class RecyclerViewHolder<T extends RecyclerView.Adapter, V extends BaseViewHolder, K> {

    private final T adapter;

    public RecyclerViewHolder(T adapter) {
        this.adapter = adapter;
    }

    public T getAdapter() {
        return adapter;
    }

    /**
     * Called with the holder, the item to show and its adapter position.
     */
    public abstract void bindData(V holder, K data, int position);

    public void onDetach() {

    }

    public void onViewRecycled() {

    }

}
