/*
 * Builds and holds one confirm/cancel AlertDialog per CommDialog instance. The first call to
 * either CommDialog method creates the dialog, shows it when the context is a live Activity, fills
 * the dialog_commnd layout, and wires both buttons to call the callback and then dismiss. Later
 * calls return that same dialog and ignore their new arguments; cancelDialog and showDialog act on
 * the held dialog.
 */
package com.galmeto.base.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmeto.base.R;

@Deprecated
public class CommDialog {
    public interface Callback {
        public void onOK();

        public void onCancel();
    }

    private AlertDialog dialog = null;



    /**
     * Shorthand with no title, a visible cancel button and default button texts.
     */
    public AlertDialog CommDialog(Context context, String content,
                                  int color, Callback callback) {
        return CommDialog(context, null,
                content, false, color, null, null, callback);
    }

    private Callback mcallback;

    /**
     * @param context
     * @param title       null : 不显示
     * @param content     null : 不显示
     * @param cancelGone  true : 不显示取消按钮 false: 显示取消按钮
     * @param color       //确认按钮颜色
     * @param btnConfirm  null : 显示默认文字
     * @param btnCancel   null : 显示默认文字
     * @param mcallback   //回调函数
     */
    public AlertDialog CommDialog(Context context, String title, String content,
                                  boolean cancelGone, int color, String btnConfirm, String btnCancel,
                                  Callback mcallback) {
        // Built once per instance; a second call with different text or callback changes nothing.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context).create();
            this.mcallback = mcallback;
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // Shown only for an Activity that is not finishing; otherwise the dialog is built but
            // stays hidden until showDialog is called.
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    dialog.show();
                }
            }

            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);
            window.setContentView(R.layout.dialog_commnd);
            TextView view_text = (TextView) window.findViewById(R.id.content);
            TextView view_title = (TextView) window.findViewById(R.id.title);
            TextView btnqx = (TextView) window.findViewById(R.id.btnCancel);
            TextView btnQD = ((TextView) window.findViewById(R.id.btnConfirm));
            if (btnConfirm != null) {
                btnQD.setText(btnConfirm);
            }
            // color is a color resource id, not a color value, and is resolved through the
            // context's resources.
            btnQD.setTextColor(context.getResources().getColor(color));
            if (title != null) {
                view_title.setText(title);
            }
            if (content != null) {
                view_text.setText(content);
            }
            if (cancelGone) {
                btnqx.setVisibility(View.GONE);
            }
            if (btnCancel != null) {
                btnqx.setText(btnCancel);
            }
            btnqx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each button calls the callback before dismissing; with a null callback it
                    // only dismisses.
                    if (mcallback != null) {
                        mcallback.onCancel();
                    }
                    dialog.dismiss();
                }
            });

            btnQD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mcallback != null) {
                        mcallback.onOK();
                    }
                    dialog.dismiss();
                }
            });
        }
        return dialog;
    }


    /**
     * Any exception from dismiss is printed and swallowed.
     */
    public void cancelDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the held dialog again if it exists and is hidden; before the dialog is built this does
     * nothing.
     */
    public void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

}
