/*
 * Wraps a lazily built AlertDialog that has a title, a message, an optional cancel button and a
 * sure button, and reports clicks through its own OnClickListener. Setters store their values in
 * fields and also update the views once they exist, so they work before or after the first show().
 * createDialog() builds the dialog once and copies the stored fields into the views. show()
 * dismisses a visible dialog, builds it if needed, and shows it. Each button runs the listener and
 * then dismisses.
 */
package com.galmeto.live.room.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.galmeto.live.R;

public class CustomDialog {
    TextView msgView, titleView, cancelView, sureView;
    private AlertDialog dialog = null;

    String title, message, cancelText;
    boolean cancelVisible;
    Context context;

    private OnClickListener clickListener;

    /**
     * The title and message both default to "提示", the cancel label defaults to "取消", and the
     * cancel button starts visible.
     */
    public CustomDialog(Context mContext) {
        context = mContext;
        title = "提示";
        message = "提示";
        cancelText = "取消";
        cancelVisible = true;
    }

    /**
     * Returns at once after the first build, so views and listeners are reused; show() passes the
     * constructor's context.
     */
    private void createDialog(final Context context) {
        if (dialog != null) {
            return;
        }
        dialog = new AlertDialog.Builder(context).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        LayoutParams params = window.getAttributes();
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        // The layout is set after show(), so AlertDialog's own content setup does not replace it.
        window.setContentView(R.layout.dialog_common);
        msgView = (TextView) window.findViewById(R.id.tvMsg);
        titleView = (TextView) window.findViewById(R.id.tvTitle);
        cancelView = (TextView) window.findViewById(R.id.tvCancel);
        sureView = (TextView) window.findViewById(R.id.tvSure);
        titleView.setText(title);
        msgView.setText(message);
        cancelView.setText(cancelText);
        // Applies a hideCancel or showCancel call made before the first show().
        if (cancelVisible) {
            cancelView.setVisibility(View.VISIBLE);
        } else {
            cancelView.setVisibility(View.GONE);
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setOnClickListener can be called before
                // or after show().
                if (clickListener != null) {
                    clickListener.onCancelClick();
                }
                dialog.dismiss();
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onSureClick();
                }
                dialog.dismiss();
            }
        });
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
        if (cancelView != null) {
            cancelView.setText(cancelText);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setMessage(String message) {
        this.message = message;
        if (msgView != null) {
            msgView.setText(this.message);
        }
    }

    /**
     * Takes a colour resource id. The colour is not stored, so it only takes effect once the
     * dialog exists; a call before the first show() changes nothing.
     */
    public void setSureColor(int color){
        if (sureView != null) {
            sureView.setTextColor(context.getResources().getColor(color));;
        }
    }

    public interface OnClickListener {
        void onCancelClick();

        void onSureClick();
    }

    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void show() {
        // A visible dialog is dismissed and then the same instance is shown again. On the first
        // call createDialog has already shown it, and the show() below leaves an already-showing
        // dialog as it is.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        createDialog(context);
        dialog.show();
    }

    public void hideCancel() {
        cancelVisible = false;
        if (cancelView != null) {
            cancelView.setVisibility(View.GONE);
        }
    }

    public void showCancel() {
        cancelVisible = true;
        if (cancelView != null) {
            cancelView.setVisibility(View.VISIBLE);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Returns false before the first show().
     */
    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }
}
