package com.quararen.dialog.inter;

import android.app.Dialog;
import android.content.DialogInterface;

public interface IDialog<T> {

    Dialog getDialog();

    T setOnCancelListener(DialogInterface.OnCancelListener listener);

    T setOnDismissListener(DialogInterface.OnDismissListener listener);

    T setOnShowListener(DialogInterface.OnShowListener listener);

    /**
     * Sets whether this dialog is cancelable.
     * {@link android.app.Dialog#setCancelable(boolean)}
     */
    T setCancelable(boolean flag);

    /**
     * 设置Dialog标题
     *
     * @param title dialog标题
     */
    T setTitle(String title);

    /**
     * 设置Dialog标题资源ID
     *
     * @param resId 要显示内容的资源id
     */
    T setTitleResId(int resId);

    /**
     * 设置Dialog内容
     *
     * @param message dialog内容
     */
    T setMessage(String message);

    /**
     * 设置Dialog内容资源ID
     *
     * @param resId 要显示内容的资源id
     */
    T setMessageResId(int resId);

    /**
     * Show the Dialog.
     */
    T show();

    void dismiss();

    void cancel();

    boolean isShowing();

    /**
     * Set if the dialog should close when touched outside
     *
     * @param cancelable The new flag value
     */
    T setCanceledOnTouchOutside(boolean cancelable);
}
