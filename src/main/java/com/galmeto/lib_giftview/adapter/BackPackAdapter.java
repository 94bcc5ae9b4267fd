/*
 * Binds backpack props into the items of one page of a paged grid, showing name, count,
 * description and image. It highlights the item whose global index equals the selected position.
 * One adapter is built per page, so the page size and page index turn in-page positions into
 * indices shared across pages.
 */
package com.galmeto.lib_giftview.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.bean.PackbackPropModel;
import com.galmeto.lib_giftview.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class BackPackAdapter extends CommonAdapter<PackbackPropModel> {
    /**
     * A global index across all pages, not a position within this page; -1 means nothing is
     * selected.
     */
    private int selectedPosition = -1; // 选中的位置
    private int pageSize;
    private int pageIndex;

    public BackPackAdapter(Context context, int layoutId, List<PackbackPropModel> list, int pageSize, int pageIndex) {
        super(context, layoutId, list);
        this.mDatas = list;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
    }

    @Override
    protected void convert(ViewHolder viewHolder, PackbackPropModel propModel, int position) {
        // Example: with pageSize 8 and pageIndex 2, in-page position 3 becomes 19, which is the
        // value compared with selectedPosition.
        int refPosition = position + (pageSize * pageIndex);
        viewHolder.setText(R.id.tv_prop_name, propModel.getProp());
        viewHolder.setText(R.id.tv_prop_count, "x" + propModel.getNum());
        viewHolder.setText(R.id.tvDec, propModel.getDesctxt());
        ImageLoader.with(mContext)
                .load(propModel.getImg())
                .placeholder(R.drawable.default_square_middle)
                .into((ImageView) viewHolder.getView(R.id.iv_prop_img));

        if (selectedPosition == refPosition) {
            viewHolder.setBackgroundRes(R.id.root_prop_view, R.drawable.shape_gift_item_s);
            // Selected and normal branches both set the background and flag, since reused holders
            // keep the state of the item they showed before.
            viewHolder.getView(R.id.tvDec).setSelected(true);
        } else {
            viewHolder.setBackgroundRes(R.id.root_prop_view, R.drawable.shape_gift_item_n);
            viewHolder.getView(R.id.tvDec).setSelected(false);
        }

    }

    /**
     * Only stores the index and does not notify the adapter, so the highlight changes only when
     * items are bound again.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void clearSelection() {
        selectedPosition = -1;
    }
}
