/*
 * Builds a bottom action sheet that shares the current live room to social platforms or opens an
 * invite web page. The constructor sets a default title and description, takes the host's avatar
 * as the image and builds the link from the host uid, then asks the room repository for a title
 * and description that replace the defaults when they arrive. showDialog creates and shows the
 * window once and routes every option to onClick, which dismisses the sheet and acts by view id.
 * Share results come back through shareListener; a completed share, or a cancelled QQ or QZONE
 * share, runs onShareFinished. That method records an analytics event, notifies moreListener,
 * reports the share to the server and may show a medal dialog.
 */
package com.galmeto.live.room.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.prouter.PRouter;
import com.quararen.share.Platform;
import com.quararen.share.UShare;
import com.quararen.share.UShareEntity;
import com.quararen.share.UShareListener;
import com.quararen.toast.ToastUtil;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.ShareBean;
import com.galmeto.base.bean.ShareModel;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.CommonTipDialogHelper;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.live.R;
import com.umeng.analytics.MobclickAgent;

public class ThirdShareDialog implements View.OnClickListener {
    private AlertDialog dialog = null;

    /**
     * Title and description start as constant defaults and may be overwritten by applyShareBean
     * later, so a share tapped before the request returns uses the defaults.
     */
    private String shareTitle;
    private String shareDesc;
    private String shareUrl;
    private String shareImage;
    private String appName;
    private String hostUid;

    private BaseActivity activity;
    private LinearLayout qqLayout;
    private LinearLayout qzoneLayout;
    private LinearLayout wechatLayout;
    private LinearLayout memoryLayout;

    ImageView inviteImage;

    /**
     * Set in the constructor to whether the logged-in user's uid equals the host uid.
     */
    boolean isOwnRoom;
    RelativeLayout rootLayout;


    @SuppressLint("CheckResult")
    public ThirdShareDialog(BaseActivity activity, LiveModel model) {
        this.activity = activity;
        shareTitle = "这里有一个风花雪月的故事等你";
        shareDesc = "我有一些不为人知的小秘密想告诉你";
        shareImage = model.getHost().getAvatar();
        appName = activity.getString(R.string.app_name);
        hostUid = model.getHost().getUid();
        // The host uid is appended straight after the configured base URL, with no separator added
        // here.
        shareUrl = WebUrlConfig.INSTANCE.getShareURL() + hostUid;

        if (UserInfoManager.INSTANCE.getUserInfo().getUid().equals(model.getHost().getUid())) {
            isOwnRoom = true;

        } else {
            isOwnRoom = false;
        }

        // The request starts as soon as the dialog is constructed; a result only changes the two
        // text fields, and on an error the stack trace is printed and the defaults stay.
        ReposityManager.getInstance().getRepository(RoomReposity.class)
                .wxShareTitle("live")
                .subscribe(this::applyShareBean, ThirdShareDialog::logError);
    }

    /**
     * Both fields are replaced as given, so a null title or description in the bean becomes the
     * value used by later shares.
     */
    private void applyShareBean(ShareBean bean) throws Exception {
        shareTitle = bean.getTitle();
        shareDesc = bean.getDesc();
    }

    private static void logError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    /**
     * One listener serves every share started from this dialog; onComplete shows a toast and then
     * runs the follow-up, while onStart and onError do nothing.
     */
    UShareListener shareListener = new UShareListener() {
        @Override
        public void onStart(Platform platform) {

        }

        @Override
        public void onComplete(Platform platform) {
            ToastUtil.makeShortText(activity, "分享成功");

            onShareFinished();
        }

        @Override
        public void onError(Platform platform, Throwable throwable) {

        }

        // A cancel is treated like a finished share only for QQ and QZONE, so those two still
        // trigger analytics, the listener and the server report; cancels from other platforms are
        // ignored.
        @Override
        public void onCancel(Platform platform) {
            if (platform == Platform.QQ || platform == Platform.QZONE) {
                onShareFinished();
            }
        }
    };

    /**
     * Null until setMoreListener is called; onShareFinished checks for null before notifying it.
     */
    private onMoreListener moreListener;

    /**
     * Stores the listener that onShareFinished notifies after a share.
     */
    public void setMoreListener(onMoreListener listener, boolean vipPopupShow, boolean invitePopupShow) {
        this.moreListener = listener;
    }

    public interface onMoreListener {
        void onShareSuccess();

        void onClose();

        void onCancel2();
        
        void onShow();
    }

    /**
     * The window is built and shown only while dialog is still null; once it exists, later calls
     * leave it unchanged.
     */
    public void showDialog() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity, R.style.ActionSheetDialogStyle).create();

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            // Width, gravity and the custom layout are applied after show(), once the dialog
            // window is set up, so setContentView replaces the default dialog content.
            dialog.show();

            Display display = activity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Full display width together with bottom gravity makes the sheet span the bottom edge
            // of the screen.
            lp.width = display.getWidth(); //设置宽度

            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setAttributes(lp);
            window.setContentView(R.layout.dialog_share_item);

            qqLayout = window.findViewById(R.id.shareQq);
            qzoneLayout = window.findViewById(R.id.shareQzone);
            wechatLayout = window.findViewById(R.id.shareWeiChat);
            memoryLayout = window.findViewById(R.id.shareMemory);
            inviteImage = window.findViewById(R.id.ivInvite);
            rootLayout = window.findViewById(R.id.rlRoot);


            qqLayout.setOnClickListener(this);
            // The root layout is clickable too; its id matches none of the branches in onClick, so
            // tapping it only dismisses the sheet.
            rootLayout.setOnClickListener(this);
            qzoneLayout.setOnClickListener(this);
            wechatLayout.setOnClickListener(this);
            memoryLayout.setOnClickListener(this);
            inviteImage.setOnClickListener(this);
        }


    }


    @Override
    public void onClick(View v) {
        // Dismissing first means every tap, including one on the root or an unknown view, closes
        // the sheet before any share or navigation starts.
        dialog.dismiss();
        int id = v.getId();
        if (id == R.id.shareQq) {
            shareTo(Platform.QQ);
        } else if (id == R.id.shareQzone) {
            shareTo(Platform.QZONE);
        } else if (id == R.id.shareWeiChat) {
            // The two WeChat branches build their entity here with shareTitle, whereas shareTo
            // uses the app name as the title.
            UShareEntity item = new UShareEntity(Platform.Wechat);
            item.setTitle(shareTitle);
            item.setDescription(shareDesc);
            item.setText(shareDesc);
            item.setImageUrl(shareImage);
            item.setTargetUrl(shareUrl);
            UShare.share(activity, item, shareListener);


        } else if (id == R.id.shareMemory) {

            UShareEntity ushareItem = new UShareEntity(Platform.Wechat_Circle);
            ushareItem.setTitle(shareTitle);
            ushareItem.setDescription(shareDesc);
            ushareItem.setText(shareDesc);
            ushareItem.setImageUrl(shareImage);
            ushareItem.setTargetUrl(shareUrl);

            UShare.share(activity, ushareItem, shareListener);

            dialog.dismiss();
        } else if (id == R.id.ivInvite) {
            //跳转web
            WebTransportModel webTransportModel = new WebTransportModel();
            // The invite page gets a fixed title, the host uid as auid and the new-user share URL,
            // and is opened through the router at the "/web/web" path.
            webTransportModel.title = "邀请好友";
            webTransportModel.auid = hostUid;
            webTransportModel.url = WebUrlConfig.INSTANCE.getNewUserShare();
            Postcard postcard = ARouter.getInstance()
                    .build("/web/web")
                    .withSerializable("web_url_model",
                            webTransportModel);
            PRouter.navigate(activity, postcard);
            dialog.dismiss();
        }
    }


    /**
     * Used for QQ and QZONE; these shares carry the app name as the title and shareDesc as both
     * the description and the text.
     */
    public void shareTo(Platform platform) {
        UShareEntity share = new UShareEntity(platform);
        share.setTitle(appName);
        share.setDescription(shareDesc);
        share.setTargetUrl(shareUrl);
        share.setText(shareDesc);
        share.setImageUrl(shareImage);

        UShare.share(activity, share, shareListener);
    }

    @SuppressLint("CheckResult")
    private void onShareFinished() {
        // The steps run in this order: the analytics event and the listener callback happen at
        // once, and only then is the server report sent, whose reply decides whether a medal
        // dialog appears.
        MobclickAgent.onEvent(activity, "interact_anchor");

        if (moreListener != null){
            moreListener.onShareSuccess();
        }

        // Reports the host uid together with the current user's uid; on an error the trace is
        // printed and no dialog is shown.
        ReposityManager.getInstance().getRepository(RoomReposity.class)
                .sharecallback(hostUid, UserInfoManager.INSTANCE.getUserInfo().getUid())
                .subscribe(this::showYaMedalsIfNeeded, ThirdShareDialog::logError);
    }

    /**
     * Holds the flag from the most recent server reply to a share report.
     */
    private boolean yaMedals;

    private void showYaMedalsIfNeeded(ShareModel shareModel) throws Exception {
        yaMedals = shareModel.isYaMedals();
        // The medal dialog is shown only when the server reply sets the flag.
        if (yaMedals) CommonTipDialogHelper.INSTANCE.showYaMedalsDialog(activity, activity.getSupportFM());
    }
}
