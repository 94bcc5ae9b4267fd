/*
 * View holder that attaches a data binding to the row view and writes each item into it.
 */
package com.quararen.adapter;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class BindingViewHolder <T,B extends ViewDataBinding> extends BaseViewHolder {

    protected B binding;

    public BindingViewHolder(View view) {
        super(view);
        // If binding the view throws, binding stays null and setItem then does nothing.
        try {
            binding = DataBindingUtil.bind(view);
        }catch (Exception e){

        }
    }

    public void setItem(T item){
        if(binding != null){
            binding.setVariable(BR.item,item);
            binding.executePendingBindings();
        }
    }
}
