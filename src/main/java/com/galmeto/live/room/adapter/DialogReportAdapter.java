/*
 * Shows list items as text, setting each one, cast to String, into the row's strItem TextView; a
 * non-String item fails with ClassCastException.
 */
package com.galmeto.live.room.adapter;

import androidx.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmeto.live.R;

import java.util.List;

public class DialogReportAdapter extends BaseQuickAdapter {

    public DialogReportAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        setItemText(helper, (String) item);
    }


    protected void setItemText(BaseViewHolder helper, String text) {
        // The row layout passed in must contain a TextView with id strItem.
        TextView strItem = helper.getView(R.id.strItem);
        strItem.setText(text);
    }

}
