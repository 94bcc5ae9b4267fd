package com.galmeto.module.chat;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmeto.im.msg.IMMessage;
import com.galmeto.module.chat.vh.RecyclerViewHolder;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseMsgMultiTypeAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    private SparseArray<Integer> layoutTypesArray;
    private SparseArray<Class<? extends RecyclerViewHolder>> holderTypesArray;

    private Map<Integer, Map<String, RecyclerViewHolder>> holderMaps;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindMessage(baseViewHolder, (IMMessage) o);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        releaseHolder((BaseViewHolder) holder);
    }

    public BaseMsgMultiTypeAdapter(@Nullable List data) {
        super(data);
    }


    public int getDataCount() {
        return mData == null ? 0 : mData.size();
    }


    protected void addViewType(int viewModel, @LayoutRes int layoutId, Class<? extends RecyclerViewHolder> holderClass) {
        if (layoutTypesArray == null) {
            layoutTypesArray = new SparseArray<>();
        }
        layoutTypesArray.put(viewModel, layoutId);
        if (holderTypesArray == null) {
            holderTypesArray = new SparseArray<>();
        }
        holderTypesArray.put(viewModel, holderClass);
        if (holderMaps == null) {
            holderMaps = new HashMap<>();
        }
        holderMaps.put(viewModel, new HashMap<String, RecyclerViewHolder>());
    }


    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup viewGroup, int viewType) {
        return createBaseViewHolder(viewGroup, getLayoutRes(viewType));
    }

    private int getLayoutRes(int viewModel) {
        return layoutTypesArray.get(viewModel);
    }

    private String getMessageKey(IMMessage venueMessage) {
        return "" + venueMessage.getTimMessage().getMsgId();
    }


    protected void bindMessage(BaseViewHolder baseViewHolder, IMMessage venueMessage) {
        String key = getMessageKey(venueMessage);
        int type = baseViewHolder.getItemViewType();
        RecyclerViewHolder viewHolder = holderMaps.get(type).get(key);
        if (viewHolder == null) {
            try {
                Constructor ctor = holderTypesArray.get(type)
                        .getDeclaredConstructors()[0];
                ctor.setAccessible(true);
                viewHolder = (RecyclerViewHolder) ctor.newInstance(BaseMsgMultiTypeAdapter.this);
                holderMaps.get(type).put(key, viewHolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (viewHolder != null) {
            viewHolder.bindData(baseViewHolder, venueMessage, baseViewHolder.getAdapterPosition());
        }
    }

    public void releaseHolder(@NonNull BaseViewHolder baseViewHolder) {
        super.onViewDetachedFromWindow(baseViewHolder);
        int pos = baseViewHolder.getAdapterPosition();
        if (pos < 0) {
            return;
        }
        String key = getMessageKey((IMMessage) getItem(pos));
        int type = baseViewHolder.getItemViewType();
        RecyclerViewHolder viewHolder = holderMaps.get(type).get(key);
        if (viewHolder != null) {
            viewHolder.onDetach();
        }
    }


}
