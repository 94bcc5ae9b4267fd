/*
 * RecyclerView adapter that draws BeautyBean items as rows, each with a name, a round icon and a
 * mask on the selected item, and reports row taps to a listener by position. Selection comes only
 * from each bean's flag, and the adapter never changes that flag. The caller must update the flags
 * and notify the adapter to redraw.
 */
package com.faceunity.view;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.faceunity.bean.BeautyBean;
import com.faceunity.faceunitylibrary.R;

import java.util.List;

/**
 * 美颜单项适配器
 */

public class BeautyItemAdapter extends RecyclerView.Adapter {
    private List<BeautyBean> beauties;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder always returns a VH.
        bindItem((VH) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public BeautyItemAdapter(Context context, List<BeautyBean> items) {
        this.beauties = items;
        this.context = context;
    }

    /**
     * The click handler captures the position at bind time. After items move, the adapter must be
     * notified again so that taps report current positions.
     */
    public void bindItem(VH vh, final int position) {
        BeautyBean beauty = beauties.get(position);
        vh.nameText.setText(beauty.getName());
        vh.previewImage.setImageResource(beauty.getPreviewImg());
        // Selected rows show the mask and white text. Other rows hide the mask with INVISIBLE,
        // which keeps the row size steady, and use grey text.
        if (beauty.isSelected()) {
            vh.maskImage.setVisibility(View.VISIBLE);
            vh.nameText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            vh.maskImage.setVisibility(View.INVISIBLE);
            vh.nameText.setTextColor(context.getResources().getColor(R.color.grey_beau));
        }
        vh.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });

    }

    interface OnItemClickListener {
        void onItemClick(int position);
    }

    OnItemClickListener itemClickListener;

    void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return beauties.size();
    }

    public VH createItemHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_beauty_list, parent, false);
        return new VH(view);
    }


    /**
     * Looks up the four row views once per holder, so binding does not repeat findViewById.
     */
    public static class VH extends RecyclerView.ViewHolder {
        TextView nameText;
        CircleImageView previewImage;
        CircleImageView maskImage;
        LinearLayout rootLayout;

        public VH(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            previewImage = itemView.findViewById(R.id.iv_function);
            maskImage = itemView.findViewById(R.id.iv_mask);
            rootLayout = itemView.findViewById(R.id.ll_root);
        }
    }
}
