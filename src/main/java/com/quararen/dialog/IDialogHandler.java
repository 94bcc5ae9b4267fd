package com.quararen.dialog;

import android.content.DialogInterface;

import com.quararen.dialog.inter.ICustomDialog;
import com.quararen.dialog.inter.ILoadDialog;
import com.quararen.dialog.inter.IProgressDialog;

public interface IDialogHandler {

    int SHOW_CUSTOM_DIALOG = 17;
    int DISMISS_CUSTOM_DIALOG = 18;

    int SHOW_LOAD_DIALOG = 19;
    int DISMISS_LOAD_DIALOG = 20;

    int SHOW_PROGRESS = 21;
    int DISMISS_PROGRESS_DIALOG = 22;

    /**
     * 提示对话框
     *
     * @param title
     * @param message
     */
    ICustomDialog showCustomDialog(String title, String message, DialogInterface.OnClickListener positiveListener);

    /**
     * 提示对话框，带确定或取消操作
     *
     * @param title              , 不需弹出Title的,传null
     * @param message
     * @param positiveListener   ，不需添加点击事件的,传null
     * @param negativeListener，不需添加点击事件的,传null
     */
    ICustomDialog showCustomDialog(String title, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener);

    /**
     * 提示对话框，带确定或取消操作，自定义按钮名称
     *
     * @param title              , 不需弹出Title的,传null
     * @param message
     * @param positiveButtonName,必须设置
     * @param positiveListener   ，不需添加该按钮的,传null
     * @param negativeButtonName,必须设置
     * @param negativeListener，不需添加该按钮的,传null
     */
    ICustomDialog showCustomDialog(String title, String message, String positiveButtonName, DialogInterface.OnClickListener positiveListener, String negativeButtonName, DialogInterface.OnClickListener negativeListener);

    /**
     * 关闭提示等待对话框
     */
    void dismissCustomDialog();

    /**
     * 提示对话框
     *
     * @param title
     * @param message
     */
    ICustomDialog showCustomDialog(String title, String message);

    /**
     * loading dialog
     *
     * @param title
     * @param message
     */
    ILoadDialog showLoadDialog(String title, String message);

    /**
     * loading dialog
     */
    ILoadDialog showLoadDialog();

    /**
     * 关闭最近加载窗
     */
    void dismissLoadDialog();

    /**
     * progress dialog
     */
    IProgressDialog showProgressDialog(long max, long progress);

    /**
     * 隐藏progressDialog
     */
    void dismissProgressDialog();
}
