/*
 * Shows a bottom-anchored, full-size panel about the current weekly guard user, with a charge
 * button and a tappable avatar. All the work happens in the constructor: it creates and shows a
 * separate AlertDialog held in the dialog field, fills it from GuardWeek, and wires the listeners.
 * Every handler acts on that inner dialog. The charge and avatar handlers dismiss it first and
 * then notify the listener, while a tap on the root layout only dismisses.
 */
package com.galmeto.live.room.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.bean.GuardWeek;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.widget.SmallUserLevelView;
import com.galmeto.live.R;

public class GuardDialog extends AlertDialog {

    private AlertDialog dialog = null;
    Button chargeButton;
    ImageView avatarView;

    TextView nameView;
    SmallUserLevelView levelView;

    private RelativeLayout noneLayout;
    private RelativeLayout someoneLayout;
    private RelativeLayout rootLayout;


    public GuardDialog(Context mContext, boolean finishLiveAtOnce, GuardWeek guardUserInfo, onGuardChargeListener listener) {
        super(mContext);
        // The field is null in a newly constructed object, so this block runs on every
        // construction.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(mContext, R.style.ActionSheetDialogStyle).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // The layout is set after show(), so AlertDialog's own content setup does not replace
            // it.
            window.setContentView(R.layout.guard_dialog);

            chargeButton = window.findViewById(R.id.btn_guard_charge);
            avatarView = window.findViewById(R.id.iv_header);
            nameView = window.findViewById(R.id.tv_name);
            levelView = window.findViewById(R.id.levelIv);
            noneLayout=window.findViewById(R.id.rlNone);
            someoneLayout=window.findViewById(R.id.someone);
            rootLayout=window.findViewById(R.id.rootView);

            // When finishLiveAtOnce is true, the charge button is hidden and no click listener is
            // attached to it.
            if (finishLiveAtOnce) {
                chargeButton.setVisibility(View.GONE);
            } else {
                chargeButton.setVisibility(View.VISIBLE);
                chargeButton.setOnClickListener((View v) -> onChargeClick(listener, v));
            }
            // A null uid switches to the empty-state layout; otherwise the someone layout is
            // shown.
            if (guardUserInfo.getUid() == null) {
                someoneLayout.setVisibility(View.GONE);
                noneLayout.setVisibility(View.VISIBLE);
            } else {
                someoneLayout.setVisibility(View.VISIBLE);
                noneLayout.setVisibility(View.GONE);
                // The uid string is parsed as an int, so a non-numeric uid throws
                // NumberFormatException here. When it matches the signed-in user, the charge
                // button is hidden even if it was made visible above.
                if (Integer.parseInt(guardUserInfo.getUid()) == UserInfoManager.INSTANCE.getUserId()) {
                    chargeButton.setVisibility(View.GONE);
                }
            }
            // The avatar and nickname are filled in for both layouts, including the empty state.
            ImageLoader.with(mContext).load(guardUserInfo.getAvatar()).transform(new CircleCrop()).into(avatarView);
            nameView.setText(guardUserInfo.getNickname());
            rootLayout.setOnClickListener((View view)->onRootClick(view));
            avatarView.setOnClickListener((View v) -> onAvatarClick(listener, guardUserInfo, v));
        }

    }

    /**
     * The dialog is dismissed before the listener runs, so the listener can open other UI without
     * this panel on top.
     */
    private void onChargeClick(onGuardChargeListener listener, View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onCharge();
        }
    }
    private void onRootClick(View view){
        dialog.dismiss();
    }

    private void onAvatarClick(onGuardChargeListener listener, GuardWeek guardUserInfo, View v) {
        dialog.dismiss();
        if (listener != null) {
            // Passes the uid string, which is null in the empty state.
            listener.onUidSelected(guardUserInfo.getUid());
        }
    }

    public interface onGuardChargeListener {
        void onCharge();

        void onUidSelected(String uid);
    }
}
