package com.quararen.dialog.sample;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quararen.dialog.inter.IDialog;

/**
 * The samples' shared IDialog plumbing: each member hands on to the system dialog and returns the sample
 */
abstract class DialogSample<T extends DialogSample<T, D>, D extends AlertDialog> implements IDialog<T> {

    protected final Context context;
    protected D dialog;

    DialogSample(Context context, D dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    @Override
    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public T setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return self();
    }

    @Override
    public T setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return self();
    }

    @Override
    public T setOnShowListener(DialogInterface.OnShowListener listener) {
        dialog.setOnShowListener(listener);
        return self();
    }

    @Override
    public T setCancelable(boolean flag) {
        dialog.setCancelable(flag);
        return self();
    }

    @Override
    public T setCanceledOnTouchOutside(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
        return self();
    }

    @Override
    public T setTitle(String title) {
        dialog.setTitle(title);
        return self();
    }

    @Override
    public T setTitleResId(int resId) {
        dialog.setTitle(resId);
        return self();
    }

    @Override
    public T setMessage(String message) {
        dialog.setMessage(message);
        return self();
    }

    @Override
    public T setMessageResId(int resId) {
        dialog.setMessage(context.getString(resId));
        return self();
    }

    @Override
    public T show() {
        dialog.show();
        return self();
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
}
