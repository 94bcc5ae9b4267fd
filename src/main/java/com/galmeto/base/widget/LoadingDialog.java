package com.galmeto.base.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.galmeto.base.R;

/**
 * 全局的加载框：同一时间只显示一个
 */
public class LoadingDialog {

    private static volatile LoadingDialog instance;

    private Dialog mDialog;

    private LoadingDialog() {
    }

    public static LoadingDialog getInstance() {
        if (instance == null) {
            synchronized (LoadingDialog.class) {
                if (instance == null) {
                    instance = new LoadingDialog();
                }
            }
        }
        return instance;
    }

    public void showLoadingDialog(Context context) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        cancelLoadingDialog();
        mDialog = new Dialog(context, R.style.TranslucentDialog);
        mDialog.setContentView(R.layout.dialog_progress);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    public void cancelLoadingDialog() {
        if (mDialog != null) {
            try {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            } catch (Exception ignore) {
                // the window may already be gone with its activity
            }
            mDialog = null;
        }
    }
}
