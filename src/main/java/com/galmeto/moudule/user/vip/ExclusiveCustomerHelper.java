/*
 * Offers the exclusive customer-service contact. With a count above one, it copies the official
 * WeChat account name to the clipboard and shows a dialog that can launch WeChat; otherwise it
 * shows a centered toast naming the rank to reach. The name is read from a dedicated preferences
 * file under one key, written by saveWechatOfficialName, and falls back to a fixed default when
 * the stored value is empty. The dialog and launch paths cast the given context to Activity, so
 * callers on those paths must pass an Activity.
 */
package com.galmeto.moudule.user.vip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.quararen.share.Platform;
import com.quararen.share.UShare;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.SpUtil;
import com.galmeto.moudule.user.R;

/**
 * 专属客服
 */

public class ExclusiveCustomerHelper {

    public static final int VIP_LEVEL = 3;//开通男爵才有
    public static final String WECHAT_OFFICIAL_KEY = "weixin_Official";
    public static final String SP_FILE_NAME = "sp_weixin_Official";
    public static final String DEFAULT_CUSTOMER_NAME = "DemoLiveOfficial";


    public  ExclusiveCustomerHelper() {

    }

    /**
     * The count decides the branch: 0 or 1 gives only the toast, while 2 or more copies the name
     * and opens the dialog.
     */
    public void showCustomerService(final int level, int count, Context context) {
        if (count > 1) {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText("copy", getWechatOfficialName(context)));
            showCopyDialog((Activity) context);
        } else {
            showLevelToast(context, level);
        }
    }

    private void showLevelToast(Context context, int level) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.toast_exclusive_customer, null);
        TextView tvCustomerTip = (TextView) view.findViewById(R.id.tvCustomerTip);
        String levelTxt = "";
        // Only levels 1 and 3 to 8 have a message, each asking the user to reach a named rank; any
        // other level, such as 2, leaves the tip empty, but the toast is still shown.
        switch (level) {
            case 1:
                levelTxt = "成为骑士可获得专属客服";
                break;
            case 3:
                levelTxt = "成为男爵可获得专属客服";
                break;
            case 4:
                levelTxt = "成为子爵可获得专属客服";
                break;
            case 5:
                levelTxt = "成为伯爵可获得专属客服";
                break;
            case 6:
                levelTxt = "成为侯爵可获得专属客服";
                break;
            case 7:
                levelTxt = "成为公爵可获得专属客服";
                break;
            case 8:
                levelTxt = "成为君王可获得专属客服";
                break;
        }
        tvCustomerTip.setText(levelTxt);
        // The inflated layout replaces the standard toast text, and the gravity centers it on
        // screen.
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void showCopyDialog(final Activity context) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // Together these flags let only the two buttons close the dialog, not the back key or a
        // touch outside it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        window.setAttributes(window.getAttributes());
        window.setGravity(Gravity.CENTER);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_customer, null);
        dialog.setView(view);
        TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
        TextView btnConfirm = (TextView) view.findViewById(R.id.btnConfirm);

        btnCancel.setOnClickListener(v -> dialog.dismiss());
        btnConfirm.setOnClickListener(v -> {
            // The dialog is dismissed before launching, so it is not left open behind the other
            // app.
            dialog.dismiss();
            openWechat(context);
        });

        dialog.show();
    }

    private void openWechat(Context context) {
        // Without WeChat installed, only a short toast is shown; otherwise the explicit component
        // targets its launcher activity, and the new-task flag lets the start work from any
        // context.
        if (!UShare.isInstalled((Activity) context, Platform.Wechat)) {
            ToastUtil.makeShortText(context, "您还未安装微信客户端");
        } else {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        }
    }

    private String getWechatOfficialName(Context context) {
        String action_wechat = SpUtil.getInstance(SP_FILE_NAME).getString(WECHAT_OFFICIAL_KEY);
        // An empty stored value, as before anything has been saved, yields the default name.
        return action_wechat.isEmpty() ? DEFAULT_CUSTOMER_NAME : action_wechat;
    }

    /**
     * Overwrites the single stored name, so later copies in showCustomerService use the new value.
     */
    public void saveWechatOfficialName(String spStr) {
        SpUtil.getInstance(SP_FILE_NAME).putString(WECHAT_OFFICIAL_KEY, spStr);
    }

}
