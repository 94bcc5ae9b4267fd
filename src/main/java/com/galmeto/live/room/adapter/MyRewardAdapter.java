/*
 * Shows each GiftAnimationModel's message in a fixed text color. The text size is shared by every
 * row and switched by toggleTextSize.
 */
package com.galmeto.live.room.adapter;

import android.graphics.Color;
import androidx.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.live.R;

import java.util.List;

public class MyRewardAdapter extends BaseQuickAdapter {
    private int smallTextSize = 14, largeTextSize = 20;
    /**
     * Starts at the small size. The values are in sp, since TextView.setTextSize(float) uses
     * scaled pixels.
     */
    private float textSize = smallTextSize;

    public MyRewardAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        GiftAnimationModel model = (GiftAnimationModel) item;
        bindGiftMessage(helper, model);
    }

    /**
     * Flips between 14 and 20. Comparing the float with the int is exact for these values.
     * notifyDataSetChanged rebinds the rows so they take the new size.
     */
    public void toggleTextSize() {
        if (textSize == smallTextSize) {
            textSize = largeTextSize;
        } else {
            textSize = smallTextSize;
        }
        notifyDataSetChanged();
    }
    protected void bindGiftMessage(BaseViewHolder helper, GiftAnimationModel item) {
        TextView textView = (TextView) helper.getView(R.id.gift_info_msg);
        textView.setTextColor(Color.parseColor("#C8FFD9"));
        textView.setText(item.data.getShowMsg());
        textView.setTextSize(textSize);
    }
}
