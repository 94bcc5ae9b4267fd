package com.quararen.dialog.sample;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quararen.dialog.inter.IProgressDialog;

/**
 * IProgressDialog 的默认实现：系统 ProgressDialog，进度按 progress/max 的百分比显示
 */
public class ProgressDialogSample implements IProgressDialog<ProgressDialogSample> {

    private static final int PERCENT = 100;

    private final Context context;
    private final ProgressDialog dialog;
    private String label;

    public ProgressDialogSample(Context context) {
        this.context = context;
        this.dialog = new ProgressDialog(context);
        this.dialog.setMax(PERCENT);
    }

    @Override
    public ProgressDialogSample setProgressStyle(int horizontal) {
        dialog.setProgressStyle(horizontal);
        return this;
    }

    @Override
    public ProgressDialogSample updateProgress(long max, long progress) {
        int percent = max <= 0 ? 0 : (int) (progress * PERCENT / max);
        dialog.setProgress(percent);
        if (label != null) {
            dialog.setMessage(label + " " + percent + "%");
        }
        return this;
    }

    @Override
    public ProgressDialogSample setLabel(String defaultLabel) {
        this.label = defaultLabel;
        dialog.setMessage(defaultLabel);
        return this;
    }

    @Override
    public ProgressDialogSample setIndeterminate(boolean indeterminate) {
        dialog.setIndeterminate(indeterminate);
        return this;
    }

    @Override
    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public ProgressDialogSample setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    @Override
    public ProgressDialogSample setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    @Override
    public ProgressDialogSample setOnShowListener(DialogInterface.OnShowListener listener) {
        dialog.setOnShowListener(listener);
        return this;
    }

    @Override
    public ProgressDialogSample setCancelable(boolean flag) {
        dialog.setCancelable(flag);
        return this;
    }

    @Override
    public ProgressDialogSample setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    @Override
    public ProgressDialogSample setTitleResId(int resId) {
        dialog.setTitle(resId);
        return this;
    }

    @Override
    public ProgressDialogSample setMessage(String message) {
        dialog.setMessage(message);
        return this;
    }

    @Override
    public ProgressDialogSample setMessageResId(int resId) {
        dialog.setMessage(context.getString(resId));
        return this;
    }

    @Override
    public ProgressDialogSample show() {
        dialog.show();
        return this;
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void cancel() {
        dialog.cancel();
    }

    @Override
    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public ProgressDialogSample setCanceledOnTouchOutside(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }
}
