// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served here): the members this app calls.
// Added with RecyclerView.addOnItemTouchListener: reports a tap on a child view of an item row that the
// adapter registered with BaseViewHolder.addOnClickListener(viewId).
package com.chad.library.adapter.base.listener;

import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class OnItemChildClickListener extends SimpleClickListener {

    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    void onItemTapped(BaseQuickAdapter adapter, BaseViewHolder holder, int position, MotionEvent e) {
        for (Integer viewId : holder.getChildClickViewIds()) {
            View child = holder.getView(viewId);
            if (inView(child, e)) {
                onSimpleItemChildClick(adapter, child, position);
                return;
            }
        }
    }
}
