/*
 * Shows a bottom sheet for inviting friends to a live room, offering a WeChat chat share and a
 * WeChat moments share. The constructor fixes the share data once: the user's avatar, an invite
 * URL built from the web host and user id, and a title and text chosen at random. show() builds
 * the dialog and wires its three views to this class as click listener. onClick closes the dialog,
 * then for the two share views sends the same data through UShare to the matching platform.
 * shareListener shows a toast on completion.
 */
package com.galmeto.module.web;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quararen.share.Platform;
import com.quararen.share.UShare;
import com.quararen.share.UShareEntity;
import com.quararen.share.UShareListener;
import com.quararen.toast.ToastUtil;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.env.ConstantCacha;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;

import java.util.Random;

public class InviteLiveRoomDialog implements View.OnClickListener {
    private LinearLayout memoryLayout;
    private LinearLayout weChatLayout;
    RelativeLayout rootLayout;
    private BaseActivity activity;
    private AlertDialog dialog = null;
    private String avatar;
    private String inviteUrl;
    private String appName;
    private String title;
    private String content;

    @SuppressLint("CheckResult")
    public InviteLiveRoomDialog(BaseActivity activity) {
        this.activity = activity;
        avatar = UserInfoManager.INSTANCE.getUserInfo().getAvatar();
        this.appName = activity.getString(R.string.app_name);
        // The link carries the current user's id so the invite can be traced to the sender.
        inviteUrl = EnvironmentConfig.HOST_WEB_URL + "/inviteFri?uid=" + UserInfoManager.INSTANCE.getUserId();
        // nextInt(2) gives 0 or 1, so liveTitle and liveContent need at least two entries each,
        // and using one index for both keeps title and text paired.
        int random = new Random().nextInt(2);
        title = ConstantCacha.liveTitle.get(random);
        content = ConstantCacha.liveContent.get(random);
    }

    public void show() {
        // The dialog is built and shown only while dialog is null; once set, later calls leave it
        // untouched.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity, R.style.ActionSheetDialogStyle).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            // The window is shown before its width, gravity and content are set, so those changes
            // apply to the live window.
            dialog.show();
            Display display = activity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // The width is set to the full display width, and with bottom gravity the sheet spans
            // the screen along its lower edge.
            lp.width = display.getWidth();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setAttributes(lp);
            window.setContentView(R.layout.dialog_invite_guild);
            memoryLayout = (LinearLayout) window.findViewById(R.id.llMemory);
            weChatLayout = (LinearLayout) window.findViewById(R.id.llWeiChat);
            rootLayout = (RelativeLayout) window.findViewById(R.id.rlRoot);
            memoryLayout.setOnClickListener(this);
            // The root view shares this listener; tapping it matches neither share id, so it only
            // closes the dialog.
            rootLayout.setOnClickListener(this);
            weChatLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Any click closes the dialog first, whichever view was tapped.
        dialog.dismiss();
        int i = v.getId();
        if (i == R.id.llWeiChat) {
            UShareEntity entity = new UShareEntity(Platform.Wechat);//设置平台
            entity.setWebTitle(title);//设置标题
            entity.setTitle(content);//设置文本内容
            entity.setWebDescription(content);//设置描述内容
            entity.setText(avatar);//设置图片Url
            entity.setWebpageUrl(inviteUrl);//设置中点击跳转URL
            UShare.share(activity, entity, shareListener);
        } else if (i == R.id.llMemory) {
            // Same content as the chat share, only the target platform differs.
            UShareEntity entity = new UShareEntity(Platform.Wechat_Circle);//设置平台
            entity.setWebTitle(title);//设置标题
            entity.setTitle(content);//设置文本内容
            entity.setWebDescription(content);//设置描述内容
            entity.setText(avatar);//设置图片Url
            entity.setWebpageUrl(inviteUrl);//设置中点击跳转URL
            UShare.share(activity, entity, shareListener);
            dialog.dismiss();
        }
    }

    /**
     * Of the four callbacks, only onComplete acts, showing a success toast on the activity passed
     * to the constructor.
     */
    UShareListener shareListener = new UShareListener() {
        @Override
        public void onStart(Platform platform) {

        }

        @Override
        public void onComplete(Platform platform) {
            ToastUtil.makeShortText(activity, "分享成功");
        }

        @Override
        public void onError(Platform platform, Throwable throwable) {
        }

        @Override
        public void onCancel(Platform platform) {
            if (platform == Platform.QQ) {

            } else if (platform == Platform.QZONE) {

            }
        }
    };
}
