package com.galmeto.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galmeto.base.R;

/**
 * 提示框：标题、副标题、说明和一个确认按钮（可选取消按钮）
 */
public class HGAlertDialog extends Dialog {

    public interface Callback {
        void onOK();

        void onCancel();
    }

    private final String mTitle;
    private final String mSubTitle;
    private final String mContent;
    private final String mButtonText;
    private final boolean mShowCancel;
    private final Callback mCallback;

    public HGAlertDialog(Context context, String title, String content, String buttonText,
                         boolean showCancel, boolean canceledOnTouchOutside, Callback callback) {
        this(context, title, null, content, buttonText, showCancel, canceledOnTouchOutside, callback);
    }

    public HGAlertDialog(Context context, String title, String subTitle, String content, String buttonText,
                         boolean showCancel, boolean canceledOnTouchOutside, Callback callback) {
        super(context, R.style.alert_dialog);
        mTitle = title;
        mSubTitle = subTitle;
        mContent = content;
        mButtonText = buttonText;
        mShowCancel = showCancel;
        mCallback = callback;
        setCancelable(true);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hg_alert);
        TextView tvTitle = findViewById(R.id.tvAlertTitle);
        TextView tvSubTitle = findViewById(R.id.tvAlertSubTitle);
        TextView tvContent = findViewById(R.id.tvAlertContent);
        TextView btnCancel = findViewById(R.id.tvAlertCancel);
        TextView btnConfirm = findViewById(R.id.tvAlertConfirm);

        tvTitle.setText(mTitle);
        if (TextUtils.isEmpty(mSubTitle)) {
            tvSubTitle.setVisibility(View.GONE);
        } else {
            tvSubTitle.setText(mSubTitle);
        }
        tvContent.setText(mContent);
        if (!TextUtils.isEmpty(mButtonText)) {
            btnConfirm.setText(mButtonText);
        }
        btnCancel.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onOK();
                }
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onCancel();
                }
                dismiss();
            }
        });
    }
}
