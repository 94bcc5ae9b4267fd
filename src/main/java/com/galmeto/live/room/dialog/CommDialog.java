/*
 * Shows a confirm/cancel AlertDialog with a custom layout and reports the choice through Callback.
 * The dialog, its texts and the callback are set only on the first showDialogFull call; while the
 * field is non-null, later calls change nothing. reshowDialog() brings the same dialog back after
 * it has been dismissed. Both buttons notify the callback first and then dismiss.
 */
package com.galmeto.live.room.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.galmeto.live.R;

public class CommDialog {
    private AlertDialog dialog = null;

    private Callback callback;

    /**
     * Shorthand with no title, a visible cancel button and the layout's default labels; a
     * sureColor of 0 picks the default colour resource.
     */
    public void showDialog(Activity context, String content, int sureColor, Callback callback) {
        showDialogFull(context, null, content, false, sureColor, null, null, callback);
    }

    public void showDialogFull(Activity context, String title, String content, boolean cancelDisable, int sureColor, String sureText, String cancelText, Callback callback) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context).create();
            this.callback = callback;
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // When the activity is finishing, the dialog is not shown, but its window is still
            // configured below.
            if (!context.isFinishing()) {
                dialog.show();
            }
            Window window = dialog.getWindow();
            LayoutParams params = window.getAttributes();
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);
            // The layout is set after show(), so AlertDialog's own content setup during creation
            // does not replace it.
            window.setContentView(R.layout.dialog_commnd);
            TextView mContentView = (TextView) window.findViewById(R.id.content);
            TextView mTitleView = (TextView) window.findViewById(R.id.title);
            TextView mBtnCancel = (TextView) window.findViewById(R.id.btnCancel);
            TextView mBtnConfirm = (TextView) window.findViewById(R.id.btnConfirm);
            if (sureText != null) {
                mBtnConfirm.setText(sureText);
            }
            // sureColor is a colour resource id, not a colour value; 0 maps to
            // R.color.color_ff4444.
            if (sureColor == 0) {
                sureColor = R.color.color_ff4444;
            }
            mBtnConfirm.setTextColor(context.getResources().getColor(sureColor));
            if (title != null) {
                mTitleView.setText(title);
            }
            if (content != null) {
                mContentView.setText(content);
            }
            // Hiding the cancel button does not stop a cancelText from being applied to it.
            if (cancelDisable) {
                mBtnCancel.setVisibility(View.GONE);
            }
            if (cancelText != null) {
                mBtnCancel.setText(cancelText);
            }
            mBtnCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at click time, so this is the callback stored on the first
                    // call.
                    if (CommDialog.this.callback != null) {
                        CommDialog.this.callback.onCancel();
                    }
                    dialog.dismiss();
                }
            });
            mBtnConfirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (CommDialog.this.callback != null) {
                        CommDialog.this.callback.onConfirm();
                    }
                    dialog.dismiss();
                }
            });

        }
    }

    /**
     * Any exception from dismiss is caught and printed, so callers need no guard.
     */
    public void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only after showDialogFull has created the dialog, and only while it is hidden.
     */
    public void reshowDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public interface Callback {
        void onConfirm(); //确定

        void onCancel(); //取消
    }
}
