package com.galmeto.live.room.sanguo;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.galmeto.live.R;

/**
 * 三国押宝 押宝记录弹窗
 */
public class SanguoRecordDialog extends Dialog {

    /**
     * @param layoutId               弹窗布局
     * @param cancelable             返回键可关闭
     * @param canceledOnTouchOutside 点击外部可关闭
     */
    public SanguoRecordDialog(Context context, int layoutId, boolean cancelable, boolean canceledOnTouchOutside) {
        super(context, R.style.NormalDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        View close = findViewById(R.id.iv_record_close);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
