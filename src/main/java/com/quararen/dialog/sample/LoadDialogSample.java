package com.quararen.dialog.sample;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quararen.dialog.inter.ILoadDialog;

/**
 * ILoadDialog 的默认实现：转圈的系统 ProgressDialog
 */
public class LoadDialogSample implements ILoadDialog<LoadDialogSample> {

    private final Context context;
    private final ProgressDialog dialog;

    public LoadDialogSample(Context context) {
        this.context = context;
        this.dialog = new ProgressDialog(context);
        this.dialog.setIndeterminate(true);
        this.dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    @Override
    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public LoadDialogSample setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    @Override
    public LoadDialogSample setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    @Override
    public LoadDialogSample setOnShowListener(DialogInterface.OnShowListener listener) {
        dialog.setOnShowListener(listener);
        return this;
    }

    @Override
    public LoadDialogSample setCancelable(boolean flag) {
        dialog.setCancelable(flag);
        return this;
    }

    @Override
    public LoadDialogSample setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    @Override
    public LoadDialogSample setTitleResId(int resId) {
        dialog.setTitle(resId);
        return this;
    }

    @Override
    public LoadDialogSample setMessage(String message) {
        dialog.setMessage(message);
        return this;
    }

    @Override
    public LoadDialogSample setMessageResId(int resId) {
        dialog.setMessage(context.getString(resId));
        return this;
    }

    @Override
    public LoadDialogSample show() {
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
    public LoadDialogSample setCanceledOnTouchOutside(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }
}
