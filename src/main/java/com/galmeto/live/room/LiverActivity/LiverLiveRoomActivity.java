/*
 * Runs the broadcaster side of a live room: it pushes the camera stream, creates the chat room
 * once the prepare fragment starts the live, and routes chat, PK and link-mic events to the room
 * fragment and the presenter. setViewData injects roomId, builds the presenter and starts a normal
 * push into the big video view. onStartLive then creates the chat room through RoomMsgListener,
 * whose success path sets liveStarted and loads room data into the view pager. PK invites from
 * TCPKMessageMgr go through accept or start dialogs into startPk, which restarts the push in PK
 * mode, asks the server to mix streams and, on success, adds a half-width player next to the host
 * view. The liveStarted flag decides whether leaving asks for confirmation and exits the room.
 */
package com.galmeto.live.room.LiverActivity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.faceunity.view.TXBeautyLayout;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.json.JsonUtil;
import com.quararen.logger.LogUtil;
import com.quararen.permission.PermissionHelper;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.MainThreadHelper;
import com.galmeto.base.bean.EndLiveModel;
import com.galmeto.base.bean.EntenModel;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.MixpkstreamBean;
import com.galmeto.base.bean.PKLiveAnchorBean;
import com.galmeto.base.bean.PushUrlModel;
import com.galmeto.base.bean.UinfoModelWrap;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.GuildInfoManager;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.live.LiveReposity;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.im.SimpleChatRoomImpl;
import com.galmeto.im.TCChatRoomMgr;
import com.galmeto.im.TCPKMessageMgr;
import com.galmeto.im.msg.IMMessage;
import com.galmeto.live.R;
import com.galmeto.live.room.BaseLiveRoomActivity;
import com.galmeto.live.room.LiveRoomViewModel;
import com.galmeto.live.room.dialog.AnchorLivingEndDialog;
import com.galmeto.live.room.dialog.CustomDialog;
import com.galmeto.live.room.dialog.RecevLinkDialog;
import com.galmeto.live.room.impl.NewChatRoomViewImpl;
import com.galmeto.live.room.listener.LiverActivityInterface;
import com.galmeto.live.room.pk.ReceivePKDialogFragment;
import com.galmeto.live.room.pk.StartPKDialogFragment;
import com.galmeto.live.room.presenter.RoomActivityPresenter;
import com.galmeto.live.view.TCVideoView;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.rtmp.TXLivePusher;

import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Route(path = "/liveroom/LiverLiveRoomActivity")
public class LiverLiveRoomActivity extends BaseLiveRoomActivity<LiveRoomViewModel>
        implements TCPKMessageMgr.TCPKListener, LivePrepareFragment.PushListener, LiverActivityInterface {

    /**
     * Required route parameter, filled by ARouter.inject in setViewData and null before that. It
     * serves as the chat room id and the presenter room id. fetchEntenModel also parses it with
     * Integer.valueOf, so it must be a decimal integer string or that call throws
     * NumberFormatException.
     */
    @Autowired(required = true)
    @JvmField
    String roomId;
    /**
     * Set to true only in RoomMsgListener.onRoomCreated, after chat room creation succeeds, and
     * back to false after exitRoom in exitLive; exitLive uses it to choose between a confirmed
     * exit and a plain finish.
     */
    public boolean liveStarted = false;
    /**
     * Stored by onStartLive before the chat room is created and cleared in onDestroy;
     * onAnchorLeave treats null as "not live" and skips the dialogs.
     */
    public LiveModel liveModel;
    /**
     * Tag received together with the live model in onStartLive; fetchEntenModel sends it with the
     * entrance-data request.
     */
    public String liveTag;

    @Override
    protected void observeLiveData() {
        // The superclass registers its own observers first; the three below add this activity's
        // own link-mic and group flows.
        super.observeLiveData();
        // loadSmallPlayUrl is triggered from RoomViewImpl.onToast; its result plays the linked
        // audience member's stream in the small view.
        viewModel.smallPlayUrl.observe(this, this::playPushUrl);
        // loadUinfo is triggered from RoomViewImpl.onError; the loaded user goes to
        // handleLinkRequest, which either rejects a blacklisted uid or shows the accept dialog.
        viewModel.uinfo.observe(this, this::onUserInfoReceived);
        // destroyGroup2 is requested when room creation reports code 10021; its result lands here
        // and re-sends the same user-id room message that onStartLive sends.
        viewModel.destroyGroupResult.observe(this, this::reportUserOnline);
    }

    /**
     * Shows the small view and the close-link icon on the main thread, records the URL as link-mic
     * extra info, then plays that URL in the small view.
     */
    private void playPushUrl(PushUrlModel model) {
        String pushUrl = model.getPlayUrl();
        showLinkVideo();
        roomPresenter.setLinkMicExtraInfo(pushUrl);
        roomPresenter.playAudienceSmallStream(pushUrl, smallVideoView);
    }

    private void onUserInfoReceived(UinfoModelWrap wrap) {
        handleLinkRequest(wrap);
    }

    /**
     * The payload is ignored; only the arrival of the destroy result matters.
     */
    private void reportUserOnline(String data) {
        roomPresenter.sendRoomMessage(roomId, "" + UserInfoManager.INSTANCE.getUserId());
    }

    // UI related fields

    private View roomContainer;
    /**
     * A fragment is created in initView and then replaced in setViewData by newInstance(roomId).
     * It is added to roomFragments only once entrance data has loaded in onEntenLoaded.
     */
    LiverLiveRoomFragment liveFragment;

    // UI - Image views and buttons
    private ImageView coverImage;
    private ImageView closeLinkImage;

    // UI - Video views
    LinearLayout bigVideoLayout;
    /**
     * Local preview of this anchor's own push; during PK it is shrunk to half width beside
     * pkVideoView and restored in onAudienceClose.
     */
    private TCVideoView bigVideoView;
    /**
     * Plays the linked audience member's stream and is only made visible while a link-mic session
     * is being shown.
     */
    private TCVideoView smallVideoView;

    // UI - Beauty controls
    View hideBeautyView;
    /**
     * Opened by showBeauty and closed by hideBeauty; hideBeautyView is a tap area made visible
     * with the panel so that a tap outside closes it.
     */
    TXBeautyLayout beautyLayout;

    /**
     * Taken from the layout, not created here; it receives the room id and every activity result
     * whose request code is not 101.
     */
    LivePrepareFragment prepareFragment;

    // PK related fields

    TCVideoView pkVideoView;
    /**
     * Process-wide singleton; this activity registers itself as the PK listener in setViewData and
     * unregisters in onDestroy so that callbacks stop reaching a destroyed activity.
     */
    TCPKMessageMgr pkMessageMgr;
    /**
     * A new instance is created for each incoming invite. isResumed() on it is used as "the dialog
     * is on screen" in isPkBusy and onPkFinished.
     */
    ReceivePKDialogFragment receivePkDialog;
    /**
     * Shown while an invite sent by this anchor awaits an answer; onPkRejected and onPkPlayUrl
     * dismiss it.
     */
    StartPKDialogFragment startPkDialog;

    // Users whose link-mic requests are rejected automatically
    private Set<String> blacklist = new HashSet<>();


    @Override
    protected int requestLayoutId() {
        return R.layout.activity_liver_live_room;
    }

    @Override
    protected void initView(View rootView) {
        // The base initView runs first; closeButton and viewPagerAdapter come from the superclass
        // and are used below.
        super.initView(rootView);

        roomContainer = (View) findViewById(R.id.room_container);
        liveFragment = new LiverLiveRoomFragment();

        hideBeautyView = (View) findViewById(R.id.view_hide_beauty);
        beautyLayout = (TXBeautyLayout) findViewById(R.id.tx_beauty);

        viewPager = (ViewPager) findViewById(R.id.viewPagerRoom);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        bigVideoView = (TCVideoView) findViewById(R.id.bigVideoView);
        bigVideoLayout = (LinearLayout) findViewById(R.id.rl_big_video);
        smallVideoView = (TCVideoView) findViewById(R.id.small_video_view);
        closeLinkImage = (ImageView) findViewById(R.id.ivCloseLinkMac);

        // The prepare fragment is declared in the layout, so it already exists after the content
        // view is set and is only looked up here.
        prepareFragment = (LivePrepareFragment) getSupportFragmentManager().findFragmentById(R.id.fmPrepareFragment);

        viewPager.setAdapter(viewPagerAdapter);
        closeButton = (Button) findViewById(R.id.btn_Close);
        closeButton.setOnClickListener((View.OnClickListener) this);
        // The close button stays hidden until onReconnect shows it, which happens once the chat
        // room has been created.
        closeButton.setVisibility(View.GONE);
        hideBeautyView.setOnClickListener(this);
        closeLinkImage.setOnClickListener(this);
        PermissionHelper permissionHelper = new PermissionHelper(this);
        // The request is passed a null callback, so nothing here reacts to the user's answer.
        permissionHelper.requestPermission("Manifest.permission.ACCESS_FINE_LOCATION", null);
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        // Injection must come first: roomId is null until ARouter fills it, and every following
        // line reads it.
        ARouter.getInstance().inject(this);
        chatRoomId = roomId;
        pkMessageMgr = TCPKMessageMgr.getInstance();
        super.setViewData(savedInstanceState);
        liveFragment = LiverLiveRoomFragment.newInstance(this.roomId);
        prepareFragment.setAvRoomId(roomId);
        // errorDialog comes from the base class and is reused by showStreamError and
        // onGroupDeleted. Confirming it calls exitLive(true), which exits the room and finishes
        // without a second prompt.
        errorDialog.setOnClickListener(new CustomDialog.OnClickListener() {
            @Override
            public void onSureClick() {
                exitLive(true);
            }

            @Override
            public void onCancelClick() {
            }
        });
        // RoomViewImpl receives the presenter's callbacks. startLivePush(…, false) is the normal
        // push, startPk repeats it with true for PK mode, and onAudienceClose switches back to
        // false.
        roomPresenter = new RoomActivityPresenter(this, new RoomViewImpl(), chatRoomMgr, roomId, 0);
        roomPresenter.startLivePush(bigVideoView, false);
        pkMessageMgr.setPkListener(this);

    }

    /**
     * An anchor counts as busy when either PK dialog is on screen or the room fragment is already
     * showing PK controls; onPkStarted refuses incoming invites in that state.
     */
    private boolean isPkBusy() {
        if (startPkDialog != null && startPkDialog.isResumed()) return true;
        if (receivePkDialog != null && receivePkDialog.isResumed()) return true;
        if (liveFragment.isPkShowing()) return true;

        return false;
    }

    // TCPKMessageMgr.TCPKListener implementation

    @Override
    public void onPkStarted(@NotNull String pkId, @NotNull String requesterName, @NotNull String requesterPushUrl, @NotNull String requesterId) {
        // When busy, the invite is refused twice: once to the server through receivePKRequest with
        // the codes shown, and once over IM with sendPkReject. On the inviting side the IM refusal
        // arrives in onPkRejected and closes its waiting dialog.
        if (isPkBusy()) {
            ReposityManager.getInstance().getRepository(RoomReposity.class)
                    .receivePKRequest(pkId, "" + UserInfoManager.INSTANCE.getUserId(), 2, 0)
                    .subscribe();
            pkMessageMgr.sendPkReject(pkId, "对方当前正在PK中");
            return;
        }


        // When the user confirms in the dialog, onDecided calls startPk with the requester id
        // first and the PK id second.
        receivePkDialog = new ReceivePKDialogFragment();
        receivePkDialog.setCallBack(new ReceivePKDialogFragment.CallBack() {
            @Override
            public void onDecided() {
                startPk(requesterId, pkId, true, true);
            }
        });
        receivePkDialog.setRequester(pkId, requesterName, requesterPushUrl);
        receivePkDialog.show(getSupportFragmentManager());
    }

    @Override
    public void onPkPlayUrl(String requesterId, String requesterName) {
        // Runs on the anchor who sent the invite: the waiting dialog is closed if it is still up,
        // and the two received values go to startPk in the order they arrive.
        if (startPkDialog != null && startPkDialog.isResumed()) {
            startPkDialog.dismiss();
        }
        startPk(requesterName, requesterId, true, true);
    }

    /**
     * Switches the footer to tab 2 (onAudienceClose returns it to tab 1), shows the PK controls,
     * restarts the push in PK mode, then asks the server to mix the streams. Only the second
     * argument is sent to the server. The first is kept for addPkVideoView if mixing succeeds.
     */
    private void startPk(String requesterName, String requesterId, boolean pkStart, boolean isHost) {
        liveFragment.updateFootTab(2);
        liveFragment.showPkControl(roomId, requesterId, true, pkStart, isHost, null);
        roomPresenter.startLivePush(bigVideoView, true);
        ReposityManager.getInstance().getRepository(RoomReposity.class)
                .mixpkstream("start", roomId, requesterId, 1)
                .subscribe( result -> onMixStreamResult(requesterName, requesterId, result)
                          , error -> onMixStreamError(requesterId, error));
    }

    private void onMixStreamResult(String requesterName, String requesterId, List result) throws Exception {
        // Element 1 of the result list holds the response JSON; a code of 0 means the mix
        // succeeded. Any other code shows the server message, resets the PK progress to zero and
        // ends the PK on the server.
        MixpkstreamBean data = JsonUtil.fromJson(result.get(1).toString(), MixpkstreamBean.class);
        if (data.getCode() == 0) {
            LogUtil.debug("混流成功");
            addPkVideoView(requesterName);
        } else {
            // 错误
            ToastUtil.makeShortText(AppCache.getContext(), "混流失败 " + data.getMessage());
            liveFragment.updatePkProcess(null, 0, 0);
            ReposityManager.getInstance().getRepository(RoomReposity.class).endPKRequest(UserInfoManager.INSTANCE.getUserInfo().getUid(), "0", requesterId).subscribe();
        }
    }

    /**
     * A failed request is rolled back the same way as a non-zero mix code: toast, zero progress
     * and an endPKRequest call.
     */
    private void onMixStreamError(String requesterId, Throwable throwable) throws Exception {
        // 错误
        ToastUtil.makeShortText(AppCache.getContext(), throwable.getMessage());
        liveFragment.updatePkProcess(null, 0, 0);
        ReposityManager.getInstance().getRepository(RoomReposity.class).endPKRequest(UserInfoManager.INSTANCE.getUserInfo().getUid(), "0", requesterId).subscribe();
    }

    private void addPkVideoView(String pushUrl) {
        // Any earlier PK player is removed first so that a second PK does not stack two players in
        // the layout.
        if (pkVideoView != null) {
            bigVideoLayout.removeView(pkVideoView);
        }
        pkVideoView = new TCVideoView(this);
        pkVideoView.setBackgroundColor(0xffffff);
        int screenWidth = ScreenUtils.getScreenW(this);
        int videoWidth = screenWidth / 2;
        // Each video takes half the screen width at a 3:4 portrait ratio; for example, a 1080 px
        // wide screen gives 540 px by (int)(540 × 1.3333334) = 720 px, with a 100 dp top margin.
        int videoHeight = (int) (videoWidth * 1.3333334F);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(videoWidth, videoHeight);
        layoutParams.topMargin = ScreenUtils.dip2px(this, 100f);
        // The same size and margin are applied to the host view, so both videos share one size
        // inside bigVideoLayout.
        bigVideoView.setLayoutParams(layoutParams);
        bigVideoLayout.addView(pkVideoView, layoutParams);
        // The player must be set up on the new view before the stream is played into it.
        roomPresenter.initPkPlayer(pkVideoView);
        roomPresenter.playPkStream(pkVideoView, pushUrl);
    }

    @Override
    public void onAudienceClose() {
        // Reverses startPk and addPkVideoView: footer tab 1, PK player removed and stopped, host
        // view back to full size, and the push restarted in normal mode.
        liveFragment.updateFootTab(1);
        bigVideoLayout.removeView(pkVideoView);
        roomPresenter.stopPkPlay();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bigVideoView.setLayoutParams(layoutParams);
        roomPresenter.startLivePush(bigVideoView, false);
    }

    @Override
    public void onRoomInfo(long userCount, @NotNull String avatarUrl) {
        liveFragment.onUserJoined(userCount, avatarUrl);
    }

    /**
     * The message is only acted on while this anchor is waiting for an answer; otherwise it is
     * ignored.
     */
    @Override
    public void onPkRejected(@NotNull String uid, @Nullable String message) {
        // If we were waiting for PK request confirmation
        if (startPkDialog != null && startPkDialog.isResumed()) {
            ToastUtil.makeShortText(AppCache.getContext(), message);
            startPkDialog.dismiss();
        }
    }

    /**
     * Covers an invite withdrawn before this anchor answered: the pending receive dialog is closed
     * with a notice; otherwise nothing happens.
     */
    @Override
    public void onPkFinished(@NotNull String uid) {
        // If request cancelled before being confirmed
        if (receivePkDialog != null && receivePkDialog.isResumed()) {
            ToastUtil.makeShortText(AppCache.getContext(), "对方取消了PK请求");
            receivePkDialog.dismiss();
        }
    }

    @Override
    public void sendPkRequest(PKLiveAnchorBean bean) {
        // Inviting one's own uid is refused locally before any server call.
        if (bean.getUid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
            ToastUtil.makeShortText(AppCache.getContext(), "不能对自己发起PK");
            return;
        }
        ReposityManager.getInstance().getRepository(RoomReposity.class).sendPKRequest(roomId, bean.getUid())
                .subscribe( result -> showStartPkDialog(bean, result)
                          , LiverLiveRoomActivity::showPkError);
    }

    private void showStartPkDialog(PKLiveAnchorBean bean, Object result) throws Exception {
        startPkDialog = new StartPKDialogFragment();
        startPkDialog.setAnchorBean(bean);
        startPkDialog.show(getSupportFragmentManager());
        // Derives the play URL from the presenter's static push URL by replacing every "livepush"
        // with "liveplay"; for example, ".../livepush/abc" becomes ".../liveplay/abc". The invite
        // sent over IM carries this URL.
        String pushUrl = RoomActivityPresenter.pushUrl.replace("livepush", "liveplay");
        TCPKMessageMgr.getInstance().sendPkInvite(bean.getUid(), pushUrl);
    }

    private static void showPkError(Throwable throwable) throws Exception {
        ToastUtil.makeShortText(AppCache.getContext(), throwable.getMessage());
    }


    private void showStreamError() {
        // Skipped while the activity is finishing. The cancel button is hidden, so the only way
        // out is confirming, which ends the live through exitLive(true).
        if (!isFinishing()) {
            CustomDialog dialog = errorDialog;
            dialog.setTitle("直播提示");
            dialog.setMessage("推流异常，直播已结束！请更换一个稳定的网络环境再尝试开播！");
            dialog.hideCancel();
            dialog.show();
        }

    }

    // UI events
    @Override
    public void onClick(View view) {
        // The base class handles its own views first. Here a tap on the beauty tap area closes the
        // panel, and the close button asks to leave with confirmation when live.
        super.onClick(view);
        if (view == closeLinkImage) {
            onCloseLinkClick();
        } else if (view == hideBeautyView) {
            onLinkStopped();
        } else if (view == closeButton) {
            exitLive(false);
        }
    }

    public void hideCloseLink() {
        if (closeLinkImage != null) {
            closeLinkImage.setVisibility(View.GONE);
        }
    }

    public void showCloseLink() {
        // The icon is shown only while the presenter reports an active link, so it cannot appear
        // without a link to close.
        if (closeLinkImage != null && roomPresenter.isLinking()) {
            closeLinkImage.setVisibility(View.VISIBLE);
        }
    }

    public void showLinkVideo() {
        // Posted to the main thread so it can be called from any thread.
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showCloseLink();
                smallVideoView.setVisibility(View.VISIBLE);
            }
        });
    }

    // TCVideoView lifecycle



    @Override
    protected void onResume() {
        super.onResume();
        // The presenter's players and pusher are resumed before the views; onPause mirrors this
        // with pauseAll.
        roomPresenter.resumeAll();
        if (bigVideoView != null) {
            bigVideoView.onResume();
        }
        if (smallVideoView != null) {
            smallVideoView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        roomPresenter.pauseAll();
        if (bigVideoView != null) {
            bigVideoView.onPause();
        }
        if (smallVideoView != null) {
            smallVideoView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released before the video views are destroyed. Clearing the listener on
        // the singleton PK manager stops it from calling back into this destroyed activity.
        roomPresenter.release();
        if (bigVideoView != null) {
            bigVideoView.onDestroy();
        }
        if (smallVideoView != null) {
            smallVideoView.onDestroy();
        }
        if (pkMessageMgr != null) {
            pkMessageMgr.setPkListener(null);
        }
        liveModel = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and goes through exitLive, so a running live asks for confirmation
        // instead of just closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitLive(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Chat room events

    private class RoomMsgListener extends SimpleChatRoomImpl {
        @Override
        public void onError2(int result, String errMsg) {
            // Codes 0 and 10025 are both handled as a created room. Code 10021 requests
            // destroyGroup2, whose result reaches reportUserOnline. Any other code shows a toast
            // with the code and message. UI work is posted to the main thread.
            if (result == 0 || result == 10025) {
                MainThreadHelper.runOnMainThread(() -> onRoomCreated());
            } else {
                if (result == 10021) {
                    viewModel.destroyGroup2();
                } else {
                    MainThreadHelper.runOnMainThread(() -> onRoomCreateFailed(result, errMsg));
                }
            }
        }

        /**
         * liveModel is non-null here because onStartLive stores it before createRoom. The steps
         * show the close button, take the secret flag and load entrance data into the pager.
         */
        private void onRoomCreated() {
            liveStarted = true;
            secretRoom = liveModel.isSecret();
            onReconnect();
            fetchEntenModel(liveModel);
            onReconnect();
        }

        private void onRoomCreateFailed(int result, String errMsg) {
            ToastUtil.makeShortText(LiverLiveRoomActivity.this, "创建房间失败，请重新关闭应用后重试\n" + result + errMsg);
        }

        @Override
        public void onConnectionStateChanged(int result) {
            if (liveFragment != null) {
                liveFragment.onStatusChanged(result);
            }
        }

        @Override
        public void onGroupDeleted(String result, String desc) {
            LogUtil.debug("收到群解散消息--》" + result + "----" + desc);
            // When a live model is known, deletions of other groups are ignored; only the
            // description "admin" opens the error dialog, whose confirm ends the live.
            if (liveModel != null && !result.equals(liveModel.getAvRoomId())) return;
            if (desc.equals("admin")) {
                errorDialog.hideCancel();
                errorDialog.setMessage("直播网络异常，被系统关闭了！请更换一个稳定的网络环境再尝试开播！");
                errorDialog.show();
            }
        }

        @Override
        public void onCustomMessage(int type, @NotNull String text, @NotNull TIMUserProfile profile, @NotNull String groupId) {
            // Custom messages are forwarded only for this room's group.
            if (groupId.equals(roomId) && liveFragment != null) {
                liveFragment.dispatchUserMessage(type, text, profile, groupId);
            }
        }

        @Override
        public void onGroupCustomInfo(@NotNull String roomId, @Nullable String content) {
            if (liveFragment != null) {
                liveFragment.sendRedpackClick(roomId, content);
            }
        }

        @Override
        public void onMessage(int type, TIMMessage msg) {
            // All other group messages go to the base class handler.
            onGroupLiveData(type, msg);
        }
    }

    private class RoomViewImpl extends NewChatRoomViewImpl {
        @Override
        public void onLoadStart() {
            // The presenter reports a refused link this way: the small view and close icon are
            // hidden, the big view is shown and a refusal toast appears.
            MainThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    smallVideoView.setVisibility(View.GONE);
                    showBigVideo();
                    hideCloseLink();
                    Toast.makeText(getApplicationContext(), R.string.toast_linkmac_hostrefuse, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onEmpty() {
            MainThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_endlive_stop2), Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onHide() {
            // These view updates are not posted to the main thread, so this callback must arrive
            // on it.
            smallVideoView.setVisibility(View.GONE);
            hideCloseLink();
        }

        @Override
        public void onDismissLoading() {
            showBigVideo();
        }

        @Override
        public void onError(String uid) {
            // Entry of an incoming link-mic request: the user is loaded, and the uinfo observer
            // hands the result to handleLinkRequest.
            viewModel.loadUinfo(uid);
        }

        @Override
        public void onScrollTop() {
            // A stream failure reported by the presenter shows the blocking error dialog.
            showStreamError();
        }

        @Override
        public void onNoticeShown(final String text) {
            MainThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onToast(String uid) {
            // Requests the play URL of the linked user for this anchor's id; the smallPlayUrl
            // observer then plays it in the small view.
            viewModel.loadSmallPlayUrl("" + UserInfoManager.INSTANCE.getUserId(), uid);
        }

        // Empty stubs

        @Override
        public void onBack() {}

        @Override
        public void onShowLoading() {}

    }

    private void showBigVideo() {
        // VISIBLE and INVISIBLE are toggled instead of GONE, so the big video keeps its layout
        // size while hidden.
        bigVideoView.setVisibility(View.VISIBLE);
        bigVideoLayout.setVisibility(View.VISIBLE);
    }

    private void hideBigVideo() {
        bigVideoView.setVisibility(View.INVISIBLE);
        bigVideoLayout.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onReconnect() {
        // The close button appears once the room exists (called from onRoomCreated and
        // fetchEntenModel); onKickOut hides it again.
        closeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onKickOut() {
        closeButton.setVisibility(View.GONE);
    }

    @Override
    public TCChatRoomMgr getChatRoomMgr() {
        return chatRoomMgr;
    }

    @Override
    public boolean isChatEnabled() {
        // Returns the flag copied from liveModel.isSecret() in onRoomCreated; it stays at the base
        // class value until the room is created.
        return secretRoom;
    }

    @Override
    public void onStreamFailed() {
        showStreamError();
    }

    @Override
    public void onRoomIdChanged(long count) {
    }

    @Override
    public void onRoomMessage(@NotNull IMMessage msg) {
        if (liveFragment != null) {
            liveFragment.onMessageReceived(msg);
        }
    }

    @Override
    public void onGroupMessage(@NotNull IMMessage msg, @NotNull String userId) {
        // Only messages from the guild group are forwarded to the fragment.
        if (userId.equals(GuildInfoManager.INSTANCE.getGroupId()) && liveFragment != null) {
            liveFragment.onMessageSent(msg);
        }
    }

    @Override
    public void onGroupSystemMessage(@NotNull IMMessage msg, @NotNull String roomId) {
        if (roomId.equals(EnvironmentConfig.IMSDK_BIGGROUDID)) {
            // From the big group, only custom-info system messages are handled: their user data is
            // decoded as UTF-8 text and passed to the fragment as an alert. UTF-8 is always
            // supported by Java, so the catch is not reached in practice.
            if (liveFragment != null && TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO == ((TIMGroupSystemElem) msg.getTimElem()).getSubtype()) {
                try {
                    String temp = new String(((TIMGroupSystemElem) msg.getTimElem()).getUserData(), "UTF-8");
                    liveFragment.dispatchAlert(temp, roomId);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

        } else if (roomId.equals(GuildInfoManager.INSTANCE.getGroupId())) {
        }

    }

    public void showBeauty() {
        beautyLayout.show();
    }

    public void hideBeauty() {
        beautyLayout.hide();
    }

    @Override
    public void onLiveStart(LiveModel liveMsg) {

    }

    @Override
    public void onLiveEnd(LiveModel liveModel1) {

    }


    @Override
    public void onPushStart() {
        roomPresenter.switchCamera();
    }

    @Override
    public void onMuted(boolean isMute) {
        roomPresenter.setMirror(isMute);
    }

    @Override
    public void setVideoEnabled(boolean isMute) {
        roomPresenter.setMute(isMute);
    }

    @Override
    public void showBeautyFilter() {
        // Opening resumes beauty processing and shows both the tap area and the panel.
        // onLinkStopped only hides them, and closeBeauty pauses the processing.
        roomPresenter.resumeBeauty();
        hideBeautyView.setVisibility(View.VISIBLE);
        showBeauty();
    }

    @Override
    public void onLinkStopped() {
        hideBeautyView.setVisibility(View.GONE);
        hideBeauty();
    }

    @Override
    public void closeBeauty() {
        roomPresenter.pauseBeauty();
    }
    @Override
    public void onLinkShown() {
        showCloseLink();
    }

    @Override
    public void onLinkHidden() {
        hideCloseLink();
    }

    @Override
    public void onPushUrlReceived(@NotNull String s) {
        // The push URL delivered by the prepare fragment starts the actual stream.
        roomPresenter.startPushStream(s);
    }

    @Override
    public void onBackClicked() {
        exitLive(false);
    }

    @Override
    public void onStartLive(@NotNull LiveModel liveModel, @NotNull String s1) {
        roomPresenter.sendRoomMessage(roomId, "" + UserInfoManager.INSTANCE.getUserId());
        // The model and tag must be stored before createRoom, because the success path reads
        // liveModel in onRoomCreated and liveTag in fetchEntenModel.
        this.liveModel = liveModel;
        this.liveTag = s1;
        chatRoomMgr.createRoom(new RoomMsgListener(), this.roomId);
    }

    private void fetchEntenModel(LiveModel liveModel) {
        onReconnect();
        // roomId is sent as both string parameters and, parsed as an int, as the fourth; a
        // non-numeric roomId throws before any request is made.
        ReposityManager.getInstance().getRepository(LiveReposity.class)
                .getEntenModel(roomId, roomId, liveTag, Integer.valueOf(roomId))
                .subscribe( result -> onEntenLoaded(liveModel, result)
                          , this::onEntenError);
    }

    private void onEntenLoaded(LiveModel liveModel, EntenModel result) throws Exception {
        if (liveFragment != null) {
            // The fragment is added only once, so repeated loads do not duplicate the page. With
            // two or more pages the pager moves to index 1; for example, [other, liveFragment]
            // shows liveFragment.
            if (!roomFragments.contains(liveFragment)) {
                roomFragments.add(liveFragment);
            }
            liveFragment.setRoomData(liveModel, result);
            viewPagerAdapter.notifyDataSetChanged();
            if (roomFragments.size() > 1) {
                viewPager.setCurrentItem(1);
            }
        }
    }

    private void onEntenError(Throwable throwable) throws Exception {
        ToastUtil.makeShortText(getApplicationContext(), throwable.getMessage());
    }

    @Override
    public void exitLive(boolean confirmed) {
        // There are three paths. When not live, the activity just finishes. When live and
        // unconfirmed, a dialog asks first; confirming shows the end-of-live summary with the
        // model and viewer count and exits the room without finishing. When live and confirmed,
        // the room is exited and the activity finishes at once. liveStarted is cleared in both
        // live paths, so a later call only finishes.
        if (liveStarted) {
            if (!confirmed) {
                CustomDialog dialog = new CustomDialog(this);
                dialog.setMessage("您的观众正在赶来的路上，请问您要结束直播吗？");
                dialog.setTitle("退出直播");
                dialog.setOnClickListener(new CustomDialog.OnClickListener() {
                    @Override
                    public void onSureClick() {
                        liveFragment.setupRoomListeners();
                        AnchorLivingEndDialog.Companion.newInstance(liveModel, "" + liveFragment.updateViewerCount(), liveFragment.initBigGiftFragment()).show(getSupportFM());
                        roomPresenter.exitRoom();
                        liveStarted = false;

                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                dialog.show();
            } else {
                liveFragment.setupRoomListeners();
                roomPresenter.exitRoom();
                liveStarted = false;
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void setMuted(boolean confirmed) {
        exitLive(confirmed);
    }

    @Override
    public void onMirrorChanged(boolean isMirror) {
        roomPresenter.setMirror(isMirror);
    }

    @Override
    public void onCameraSwitched() {
        roomPresenter.switchCamera();
    }

    @Override
    public void onBeautyClicked() {
        showBeauty();
    }

    @Override
    public void onRootTapped() {
        hideBeauty();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 101 belongs to the room fragment; every other result is treated as a
        // live-auth result for the prepare fragment.
        if (requestCode == 101) {
            if (liveFragment != null) {
                liveFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            prepareFragment.handleLiveAuthResult(requestCode, resultCode, data);
        }


    }

    public void takeSnapshot(TXLivePusher.ITXSnapshotListener listener) {
        roomPresenter.takeSnapshot(listener);
    }

    @Override
    public void onAnchorLeave(String streamId, EndLiveModel model, Chronometer timer) {
        // With any argument missing or an empty stream id, the room is exited and the activity
        // finished directly. Otherwise the regular confirmed exit runs on the main thread.
        if (liveModel == null || model == null || timer == null || TextUtils.isEmpty(streamId)) {
            roomPresenter.exitRoom();
            finish();
            return;
        }
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                exitLive(true);
                finish();
            }
        });
    }



    public void onCloseLinkClick() {
        roomPresenter.stopLinkMic(true);
    }


    @Override
    public void onShowGuide() {
        // Leaves the room through leaveRoom2, then stops any link-mic session.
        roomPresenter.leaveRoom2();
        roomPresenter.stopLinkMic(true);
    }


    public void handleLinkRequest(UinfoModelWrap item) {
        // A uid on the blacklist is rejected without a dialog. The blacklist lives only in this
        // activity instance and is empty again after recreation.
        if (blacklist.contains(item.getUid())) {
            roomPresenter.rejectLinkMic(item.getUid());
            LogUtil.debug("黑名单连麦");
        } else {
            // The link-mic push is prepared into the small view before the user decides, so
            // accepting only has to confirm.
            roomPresenter.initLinkMicPush(smallVideoView);
            final RecevLinkDialog linkDialog = RecevLinkDialog.Companion.newInstance(item);
            linkDialog.setDefaultListener(new BaseDialogFragment.SimpleDialogListener() {
                @Override
                public void onDialogNegativeClick(@NotNull DialogFragment dialog, @NotNull Object any) {
                    // A negative answer whose payload is Boolean true also blacklists the uid, so
                    // later requests from that uid are rejected without a dialog; either way this
                    // request is rejected.
                    if (any instanceof Boolean && ((Boolean) any).booleanValue()) {
                        blacklist.add(item.getUid());
                    }
                    roomPresenter.rejectLinkMic(item.getUid());
                }

                @Override
                public void onDialogPositiveClick(@NotNull DialogFragment dialog, @NotNull Object any) {
                    roomPresenter.acceptLinkMic(item.getUid());
                }
            });
            linkDialog.show(getSupportFM());
        }
    }


}
