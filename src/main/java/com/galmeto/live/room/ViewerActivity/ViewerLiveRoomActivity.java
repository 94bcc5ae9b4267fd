/*
 * Runs the viewer side of a live room: a vertical pager over roomList, with one shared
 * roomContainer view that moves into whichever page settles. The page transformer calls
 * showRoomAt, which joins that room's chat room and starts playback, either directly through
 * startPlayRunnable or through the blacklist check, then loadEntenModel, then onEntenChanged.
 * Link-mic runs through the LiveData chain loadLinkPushUrl, handlePushUrl, loadBigPlayUrl and
 * showPlayUrl. RoomViewImpl receives presenter and view-model callbacks, and RoomMsgListener
 * receives chat-room events. List reloads come back through onListLoaded, which rebuilds roomList
 * and moves the pager according to the ACTION_* code that was sent.
 */
package com.galmeto.live.room.ViewerActivity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.core.content.PermissionChecker;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hw.ycshareelement.YcShareElement;
import com.hw.ycshareelement.transition.IShareElements;
import com.hw.ycshareelement.transition.ShareElementInfo;
import com.quararen.imageloader.ImageLoader;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.MainThreadHelper;
import com.galmeto.base.bean.EntenModel;
import com.galmeto.base.bean.IsRechargeModel;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.PushUrlModel;
import com.galmeto.base.bean.ShareContentInfo;
import com.galmeto.base.dialog.FirstChargeDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.env.ConstantCacha;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.GuildInfoManager;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.base.widget.LoadingDialog;
import com.galmeto.im.SimpleChatRoomImpl;
import com.galmeto.im.TCChatRoomMgr;
import com.galmeto.im.msg.BaseGroupSystemMessage;
import com.galmeto.im.msg.IMMessage;
import com.galmeto.live.R;
import com.galmeto.live.room.BaseLiveRoomActivity;
import com.galmeto.live.room.BaseLiveRoomFragment;
import com.galmeto.live.room.LiveRoomViewModel;
import com.galmeto.live.room.adapter.PagerAdapter;
import com.galmeto.live.room.dialog.CustomDialog;
import com.galmeto.live.room.dialog.ToLinkMacDialog;
import com.galmeto.live.room.impl.NewChatRoomViewImpl;
import com.galmeto.live.room.listener.ViewerActivityInterface;
import com.galmeto.live.room.presenter.RoomActivityPresenter;
import com.galmeto.live.view.CustomVerticalViewPager;
import com.galmeto.live.view.TCVideoView;
import com.galmeto.live.view.ViewerEndView;
import com.tencent.TIMConversation;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

/**
 * 观众直播Activity
 * <P>
 * 描述：观众直播是一个VerticalViewPager形式的结构
 * 数据就放到这里获取
 */
@Route(path = "/liveroom/ViewerLiveRoomActivity")
public class ViewerLiveRoomActivity extends BaseLiveRoomActivity<LiveRoomViewModel> implements ViewerActivityInterface {

    /**
     * One request code serves both the runtime permission request and the app-settings screen, so
     * onRequestPermissionsResult and onActivityResult act only when the code matches this value.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x02;

    public static final String KEY_IS_SECRET = "is_secret";

    /**
     * Filled by ARouter.inject in setViewData. It starts as the room the viewer entered, and
     * showRoomAt replaces it with the model of each page that settles.
     */
    @Autowired(required = true)
    @JvmField
    LiveModel liveModel;

    /**
     * Starts as the routed value and is replaced only by non-null values in onEntenChanged, so
     * onRoomJoined can read isOnPKing without a null check.
     */
    @Autowired(required = true)
    @JvmField
    EntenModel entenModel;

    /**
     * Passed unchanged to every loadAllLiveRooms call. It keeps "zx" when the route supplies no
     * fromType.
     */
    @Autowired(name = "fromType", required = false)
    @JvmField
    String entrySource = "zx";

    /**
     * Mutated in place throughout: filtered and padded by refreshRoomList, cleared and refilled by
     * onListLoaded, and set to null in onDestroy. Pager indices refer to positions in this list.
     */
    @Autowired(name = "ROOM_LIST", required = true)
    @JvmField
    ArrayList<LiveModel> roomList;

    CustomVerticalViewPager roomViewPager;
    PagerAdapter pagerAdapter;
    /**
     * Inflated once with no parent in initView. The page transformer and onLiveStart detach it
     * from its old page before showRoomAt adds it to the new one, because a view can have only one
     * parent.
     */
    private RelativeLayout roomContainer;
    /**
     * 大的视频布局
     */
    LinearLayout bigVideoLayout;
    private ImageView coverImage;
    /**
     * Updated continuously by onPageScrolled while the pager moves, and set directly by
     * onLiveStart and switchRoomByOffset.
     */
    private int currentIndex;
    /**
     * Index of the last room passed to showRoomAt. The initial -1 never equals a page index, so
     * the first settled page always passes the transformer's currentIndex != previousIndex check.
     */
    private int previousIndex = -1;
    /**
     * Set to the first ".flv" entry of the current room's stream list. If no entry matches, it
     * keeps its earlier value, which onDestroyView's reconnect button replays.
     */
    public String playUrl = null;
    /**
     * True until the first real room is shown. That first room skips tearing down a previous room
     * and the blacklist check, and starts playing directly.
     */
    boolean isFirstLoad = true;
    /**
     * A single instance. The isAdded check in onRechargeStatus keeps it from being shown twice at
     * the same time.
     */
    private FirstChargeDialog firstChargeDialog = new FirstChargeDialog();
    ViewerEndView viewerEndView;

    /****** 🍭🍭🍭🍭🍭控制视频器 🍭🍭🍭🍭🍭  ******/
    private TCVideoView bigVideoView;
    private TCVideoView smallVideoView;

    private RelativeLayout activityContentLayout;

    /**
     * Created once in setViewData for the entry room's host and reused for every later room;
     * showRoomAt resets it with resetRoomState.
     */
    ViewerLiveRoomFragment roomFragment;

    /**
     * Posted with a 150 ms delay and cancelled at the start of showRoomAt, so a start queued for a
     * room the user has already left never runs. For a stream list whose second entry is the only
     * one containing ".flv", the loop picks that second entry and passes it to playMainStream.
     */
    Runnable startPlayRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.nullToEmpty("loadVideoAndChatRoom startPlay 2");
            if (liveModel == null || liveModel.getSteamurl() == null) return;
            for (String stream : liveModel.getSteamurl()) {
                if (stream.contains(".flv")) {
                    playUrl = stream;
                    break;
                }
            }
            roomPresenter.playMainStream(playUrl);
        }
    };

    @Override
    protected boolean checkData(Bundle bundle) {
        // Always returns true, so this check never stops the activity from starting. It first
        // hands the activity and a MyShareElementInfo to YcShareElement.
        YcShareElement.b(this, new MyShareElementInfo());
        return true;
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_viewer_live_room;
    }

    @Override
    protected void observeLiveData() {
        // Each request made elsewhere ends in one of these observers. For example,
        // checkInBlackList leads to handleLinkMacAction, and loadLinkPushUrl leads to
        // handlePushUrl, which in turn requests the big play URL that showPlayUrl handles.
        viewModel.bigPlayUrl.observe(this, pushUrlModel -> {
            showPlayUrl(pushUrlModel);
        });
        viewModel.linkPushUrl.observe(this, pushUrlModel -> {
            handlePushUrl(pushUrlModel);
        });
        viewModel.inBlackList.observe(this, isBlack -> {
            handleLinkMacAction(isBlack);
        });
        viewModel.entenModel.observe(this, model -> {
            onEntenChanged(model);
        });
        viewModel.rechargeModel.observe(this, model -> {
            onRechargeStatus(model);
        });
    }

    private void showPlayUrl(PushUrlModel pushUrlModel) {
        // The URL plays in the link-mic player and is also passed to the presenter as the link-mic
        // extra info.
        String playUrl = pushUrlModel.getPlayUrl();
        playStream(playUrl);
        roomPresenter.setLinkMicExtraInfo(playUrl);
    }

    /**
     * Stops the main stream, requests the big play URL for the host and the current user, and
     * starts pushing on the small view through onShowTip.
     */
    private void handlePushUrl(PushUrlModel pushUrlModel) {
        String pushUrl = pushUrlModel.getPushUrl();
        roomPresenter.stopMainPlay(true);
        viewModel.loadBigPlayUrl(liveModel.getHost().getUid(), "" + UserInfoManager.INSTANCE.getUserId());
        roomView.onShowTip(pushUrl);
    }

    /**
     * Receives the result of the checkInBlackList request that showRoomAt makes for each room
     * after the first. A blacklisted viewer is moved away through onLiveEnd(null); otherwise the
     * room's model is loaded, and that load triggers playback.
     */
    private void handleLinkMacAction(Boolean isBlackList) {
        //如果是黑名单
        //就不播放，切换到其他直播间
        if (isBlackList) {
            onLiveEnd(null);
        } else {
            viewModel.loadEntenModel(chatRoomId);
        }
    }

    private void onEntenChanged(EntenModel enModel) {
        // A null model means the room has no live data, so the end view shows the current host's
        // name and avatar instead of playing.
        if (enModel != null) {
            viewerEndView.setVisibility(View.GONE);
            entenModel = enModel;
            // Playback uses the same delayed runnable as the first load, so a later showRoomAt can
            // still cancel it.
            MainThreadHelper.postDelayed(startPlayRunnable, 150L);
        } else {
            viewerEndView.setAnchorInfo(liveModel.getHost().getUsername(), liveModel.getHost().getAvatar());
            viewerEndView.setVisibility(View.VISIBLE);
        }
    }

    private void onRechargeStatus(IsRechargeModel isRechargeModel) {
        // The flag is stored in the shared ConstantCacha field that checkXbCharge reads, so once
        // it is true no further recharge checks are made.
        ConstantCacha.isReCharge = isRechargeModel.isRecharge();
        if (!ConstantCacha.isReCharge) {
            // A viewer who has not recharged has the main stream stopped and sees the first-charge
            // dialog.
            roomPresenter.stopMainPlay(false);
            if (!firstChargeDialog.isAdded()) {
                firstChargeDialog.show(getSupportFragmentManager());
            }
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The video views, end view, close buttons and inner viewPager all live in the detached
        // container, while roomViewPager belongs to the activity layout itself.
        roomContainer = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.view_room_container, null);
        bigVideoLayout = roomContainer.findViewById(R.id.rl_big_video);
        activityContentLayout = findViewById(R.id.rlActivityContent);
        coverImage = roomContainer.findViewById(R.id.iv_cover);
        bigVideoView = roomContainer.findViewById(R.id.bigVideoView);
        smallVideoView = roomContainer.findViewById(R.id.small_video_view);
        closeLinkMacView = roomContainer.findViewById(R.id.ivCloseLinkMac);
        viewerEndView = roomContainer.findViewById(R.id.viewerEndView);
        viewerEndView.setClickBackListener(new ViewerEndView.ClickBackListener() {
            @Override
            public void onBackClick() {
                setMuted(false);
            }
        });
        // The inner pager inside the container. Its pages are the fragments in roomFragments,
        // which onRoomJoined fills.
        viewPager = roomContainer.findViewById(R.id.viewPagerRoom);
        closeButton = roomContainer.findViewById(R.id.btn_Close);
        closeButton.setOnClickListener(this);
        viewPager.setAdapter(viewPagerAdapter);
        viewPagerAdapter.notifyDataSetChanged();
        closeLinkMacView.setOnClickListener(this);
        roomViewPager = findViewById(R.id.roomViewPager);
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        // Injection must come first, because every following line reads the routed liveModel and
        // roomList.
        ARouter.getInstance().inject(this);
        roomFragment = ViewerLiveRoomFragment.openPrivateChat(liveModel.getHost().getUid());
        ViewCompat.setTransitionName(activityContentLayout, liveModel.getCover());
        secretRoom = liveModel.isSecret();
        chatRoomId = liveModel.getChatRoomId();
        // The list is filtered and padded before the base setup runs and before the adapter is
        // built, so the pages match the final list.
        refreshRoomList();
        super.setViewData(savedInstanceState);
        pagerAdapter = new PagerAdapter(roomList);
        // During a drag, position is the index of the page at the top of the screen, so
        // currentIndex follows the page being left until the next page takes over the top.
        roomViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentIndex = position;
            }
        });
        // Shown by the slide listener below. Confirming it stops link-mic; cancelling does
        // nothing.
        customDialog = new CustomDialog(this);
        customDialog.setTitle("提示");
        customDialog.setMessage("切换房间会断开连麦！");
        customDialog.setOnClickListener(new CustomDialog.OnClickListener() {
            @Override
            public void onSureClick() {
                disconnectLinkMac();
            }

            @Override
            public void onCancelClick() {
            }
        });
        // The dialog is shown only when sliding is blocked while a link-mic is active and there is
        // another room to move to. onPause2 and the permission result block sliding, and
        // onLoadStart unblocks it.
        roomViewPager.setSlideListener(isEnable -> {
            if (!isEnable && roomPresenter.isLinking() && roomList != null && roomList.size() > 1) {
                customDialog.show();
            }
        });
        // Called for every visible page on each scroll step. Page views carry their list index as
        // their id, which the comparisons with currentIndex rely on.
        roomViewPager.setPageTransformer(false, (v, position) -> {
            pagerAdapter.enableImageLoading();
            ViewGroup itemView = (ViewGroup) v;
            // Pages already above the screen (negative position) that are not the current index
            // have any room_container child detached.
            if (position < 0 && itemView.getId() != currentIndex) {
                View con = itemView.findViewById(R.id.room_container);
                if (con != null && con.getParent() != null && con.getParent() instanceof ViewGroup) {
                    ((ViewGroup) con.getParent()).removeView(con);
                }
            }

            // Runs only once a page has fully settled (position 0) and differs from the last page
            // shown, so repeated transformer calls for the same resting page do not reload the
            // room.
            if (itemView.getId() == currentIndex && position == 0 && currentIndex != previousIndex) {
                if (roomContainer.getParent() != null && roomContainer.getParent() instanceof ViewGroup) {
                    ((ViewGroup) roomContainer.getParent()).removeView(roomContainer);
                }
                showRoomAt(itemView, currentIndex);
                // showRoomAt has just replaced liveModel, so the transition name now follows the
                // new room's cover.
                ViewCompat.setTransitionName(activityContentLayout, liveModel.getCover());
            }
        });

        roomViewPager.setAdapter(pagerAdapter);
        // Selects the page whose avRoomId matches the entry room. With placeholders added, an
        // entry room that was at index 2 in the filtered list is at index 3 here.
        if (roomList != null && roomList.size() > 0) {
            if (!TextUtils.isEmpty(chatRoomId)) {
                for (int i = 0; i < roomList.size(); i++) {
                    LiveModel liveModel2 = roomList.get(i);
                    if (liveModel2.getAvRoomId().equals(liveModel.getAvRoomId())) {
                        roomViewPager.setCurrentItem(i);
                        break;
                    }
                }
            }
        }
        YcShareElement.a(this);
        roomMsgListener = new RoomMsgListener();
        // Confirming the error dialog moves the viewer to another room. onDestroyView later
        // installs a listener that does the same on confirm and adds a reconnect action on cancel.
        errorDialog.setOnClickListener(new CustomDialog.OnClickListener() {
            @Override
            public void onSureClick() {
                ViewerLiveRoomActivity.this.onLiveEnd(null);
            }

            @Override
            public void onCancelClick() {
            }
        });
        roomView = new RoomViewImpl();
        // The presenter is built with the chat room manager and the entry room id; showRoomAt
        // later changes the id through setRoomId.
        roomPresenter = new RoomActivityPresenter(this, roomView, chatRoomMgr, chatRoomId, 1);
        roomPresenter.initMainPlayer((TXCloudVideoView) bigVideoView);
        roomFragment.setHotRankNumListener(type -> checkXbCharge(type));
    }

    /**
     * Checks recharge status only when ConstantCacha.isXBCharge is set, the viewer has not
     * recharged yet, and the hot-rank type is 1 or 2.
     */
    private void checkXbCharge(int type) {
        if (!ConstantCacha.isXBCharge || ConstantCacha.isReCharge) return;
        if (type == 1 || type == 2) {
            viewModel.checkRecharge();
        }
    }

    /**
     * Example: five rooms with one password room leave four; four is more than 3, so placeholders
     * are added at both ends, giving six entries [P, r1, r2, r3, r4, P]. With three or fewer real
     * rooms no placeholders are added, and the pager has no wrap-around.
     */
    public void refreshRoomList() {
        //删掉密码房的数据
        Iterator<LiveModel> iterator = roomList.iterator();
        while (iterator.hasNext()) {
            LiveModel next = iterator.next();
            if (next.isSecret()) {
                iterator.remove();
            }
        }
        //如果入口是密码房
        //那么就只有这一个房间可以显示
        if (liveModel.isSecret()) {
            roomList.clear();
            roomList.add(liveModel);
        } else {
            //如果是另外的入口
            if (roomList.size() > 3) {//删掉密码房后大于3条就在首尾加上占位
                //在第一个位置加一个占位视图
                roomList.add(0, createPlaceholderRoom());
                //在末尾加一个占位图
                roomList.add(createPlaceholderRoom());
            }
        }

        // Guarantees at least one entry, which isFirstRoomPlaceholder's get(0) depends on.
        if (roomList.isEmpty()) {
            roomList.add(liveModel);
        }
    }

    /**
     * The ids are filler values taken from the thread's CPU time. Pages recognise these entries by
     * the placeholder flag, not by id.
     */
    private static LiveModel createPlaceholderRoom() {
        LiveModel liveModel2 = new LiveModel();
        liveModel2.setAvRoomId("" + SystemClock.currentThreadTimeMillis());
        liveModel2.setChatRoomId("" + SystemClock.currentThreadTimeMillis());
        liveModel2.setPlaceholder(true);
        return liveModel2;
    }

    /**
     * Placeholders are only ever added in pairs, so a placeholder at the start implies one at the
     * end as well. The list must not be empty here.
     */
    public boolean isFirstRoomPlaceholder() {
        return roomList.get(0).isPlaceholder();
    }

    /***
     * 更换房间
     * @param v vp的item
     */
    private void showRoomAt(ViewGroup v, int idx) {
        LogUtil.nullToEmpty("loadVideoAndChatRoom 当前房间号 " + idx + " 总计 " + roomList.size());
        previousIndex = idx;
        // Reaching the leading placeholder jumps to index size - 2, the last real room; with six
        // entries that is index 4. The method returns without playing anything, and the
        // transformer calls it again when index 4 settles, because previousIndex is now 0.
        if (idx == 0 && isFirstRoomPlaceholder()) {
            roomViewPager.setCurrentItem(roomList.size() - 2);
            return;
        }

        // Reaching the trailing placeholder reloads the room list with ACTION_REFRESH, and
        // onListLoaded then selects index 1, the first real room, which wraps the list around.
        if (isFirstRoomPlaceholder() && idx == roomList.size() - 1) {
            LoadingDialog.getInstance().showLoadingDialog(this);
            viewModel.loadAllLiveRooms(roomView, entrySource, ACTION_REFRESH, null);
            return;
        }
        MainThreadHelper.removeCallbacks(startPlayRunnable);
        isJoinedRoom = false;
        coverImage.setVisibility(View.VISIBLE);
        viewerEndView.setVisibility(View.GONE);
        // For every switch after the first, the old room's fragment state, link-mic and viewer
        // session are torn down before the new room is joined.
        if (!isFirstLoad) {
            roomFragment.resetRoomState(false);
            disconnectLinkMac();
            roomPresenter.exitRoomAsViewer(false);
        }
        onReconnect();
        liveModel = roomList.get(previousIndex);
        // From here on, chatRoomId is the room's avRoomId. The presenter, the chat room join, the
        // blacklist check and the message filters all use this value.
        chatRoomId = liveModel.getAvRoomId();
        roomPresenter.setRoomId(chatRoomId);
        // Resets the join retry budget that RoomMsgListener.onJoinRoomFailed counts against.
        retryCount = 0;
        ImageLoader.with(this).load(liveModel.getCover()).thumbnail(0.1f).error(R.drawable.bg_room_change).into(coverImage);
        // The result arrives at RoomMsgListener. Success leads to onRoomJoined; failure retries
        // once and then leaves the room.
        chatRoomMgr.joinRoom(roomMsgListener, chatRoomId);
        roomPresenter.pauseAll();
        v.addView(roomContainer);
        // Only the first room starts playing directly. Later rooms go through checkInBlackList,
        // then handleLinkMacAction, then onEntenChanged, which posts the same runnable.
        if (isFirstLoad) {
            MainThreadHelper.postDelayed(startPlayRunnable, 150L);
            isFirstLoad = false;
        } else {
            viewModel.checkInBlackList(chatRoomId);
        }
    }

    /**
     * Reused by every permission check and cleared at its start, so it only ever holds the
     * permissions still missing after the latest check.
     */
    List<String> missingPermissions = new ArrayList<>();

    /**
     * Returns true only when camera and microphone are both granted. Otherwise it requests just
     * the missing ones and returns false, and onRequestPermissionsResult continues the flow.
     */
    private boolean checkAndRequestPermissions(int requestCode) {
        missingPermissions.clear();
        for (int i = 0; i < REQUIRED_PERMISSIONS.length; i++) {
            int result = PermissionChecker.checkSelfPermission(this, REQUIRED_PERMISSIONS[i]);
            if (result != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(REQUIRED_PERMISSIONS[i]);
            }
        }
        if (missingPermissions.size() > 0) {
            ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), requestCode);
            return false;
        }
        return true;
    }

    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Stops at the first denied permission. If the system will no longer show a rationale for
        // it, the user is sent to the settings dialog; otherwise the request is made again.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0) {
                for (int resultIndex = 0; resultIndex < grantResults.length; resultIndex++) {
                    if (grantResults[resultIndex] != PackageManager.PERMISSION_GRANTED) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[resultIndex])) {
                            showPermissionDialog(PERMISSION_REQUEST_CODE);
                        } else {
                            checkAndRequestPermissions(PERMISSION_REQUEST_CODE);
                        }
                        return;
                    }
                }
                // When everything is granted, the link-mic push URL is requested and the room
                // pager is locked, matching what onPause2 does when permissions were already
                // granted.
                viewModel.loadLinkPushUrl(liveModel.getHost().getUid(), "" + (UserInfoManager.INSTANCE.getUserId()));
                roomViewPager.setScrollEnabled(false);
            } else {
                // An empty result array is treated as no answer and leads to asking again.
                checkAndRequestPermissions(PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * Confirming opens this app's system settings page with reqCode, and onActivityResult checks
     * the permissions again when it returns. Declining closes the whole activity, and cancelling
     * the dialog does nothing.
     */
    public void showPermissionDialog(int reqCode) {
        new AlertDialog.Builder(this)
                .setMessage("获取摄像头和麦克风权限失败，请到设置页面手动授权")
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, reqCode);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                })
                .show();
    }

    CustomDialog customDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is also forwarded to the room fragment, because that fragment lives in the
        // inner pager and does not receive it itself.
        if (roomFragment != null) {
            roomFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Returning from the settings page checks the permissions again; if they are still
            // missing, they are requested again.
            if (checkAndRequestPermissions(PERMISSION_REQUEST_CODE)) {
                viewModel.loadLinkPushUrl(liveModel.getHost().getUid(), "" + (UserInfoManager.INSTANCE.getUserId()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The link-mic close icon stops link-mic. The room close button leaves the room through
        // setMuted(false), which ignores its argument.
        if (v == closeLinkMacView) {
            disconnectLinkMac();
        } else if (v == closeButton) {
            setMuted(false);
        }
    }

    private ImageView closeLinkMacView;

    public void hideCloseLinkMac() {
        if (closeLinkMacView != null) {
            closeLinkMacView.setVisibility(View.GONE);
        }
    }

    public void showCloseLinkMac() {
        // The icon appears only while the presenter reports an active link-mic.
        if (closeLinkMacView != null && roomPresenter.isLinking()) {
            closeLinkMacView.setVisibility(View.VISIBLE);
        }
    }

    public void playStream(String playUrl) {
        // The link-mic stream plays in bigVideoView, while smallVideoView becomes visible for the
        // viewer's own push started in onShowTip.
        showSmallVideo();
        roomPresenter.playLinkMicStream(playUrl, bigVideoView);
    }

    public void showSmallVideo() {
        showCloseLinkMac();
        smallVideoView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter and both video views are resumed here and paused in onPause, so playback
        // follows the activity's visibility.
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
        // With roomList set to null, a list load that finishes after destruction is dropped by
        // onListLoaded's null check.
        if (roomList != null) {
            roomList.clear();
            roomList = null;
        }
        roomPresenter.release();
        if (bigVideoView != null) {
            bigVideoView.onDestroy();
        }
        if (smallVideoView != null) {
            smallVideoView.onDestroy();
        }
        liveModel = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and leaves the room through the presenter. Because the key is
        // consumed, the default handling that would call onBackPressed does not run for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setMuted(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLiveEnd(LiveModel endModel) {
        LoadingDialog.getInstance().showLoadingDialog(this);
        if (endModel == null) {
            viewModel.loadAllLiveRooms(roomView, entrySource, ACTION_PREV, null);
        } else {
            viewModel.loadAllLiveRooms(roomView, entrySource, ACTION_SWITCH, endModel);
        }
    }

    /**
     * Passed through loadAllLiveRooms and returned unchanged to onListLoaded, which uses it to
     * decide where the pager goes after a reload.
     */
    private final int ACTION_PREV = 1001;
    private final int ACTION_SWITCH = 1002;
    private final int ACTION_REFRESH = 1003;

    /**
     * 下一个房间,如果只有一个房间，如果没有房间了就自动关闭
     */
    public void switchRoomByOffset(int action) {
        if (action == ACTION_PREV) {
            int size = roomList.size();
            if (size == 1 && currentIndex == 0) {
                setMuted(false);
                return;
            }
            if (currentIndex <= size - 1) {
                if (currentIndex != 0 && currentIndex != 1) {
                    currentIndex = currentIndex - 1;
                } else {
                    currentIndex = currentIndex + 1;
                }
            } else {
                currentIndex = size / 2;
                currentIndex = currentIndex + 1;
            }
            roomViewPager.setCurrentItem(currentIndex);
            LogUtil.nullToEmpty("+定位到index：" + currentIndex);
        }
    }

    @Override
    public void onShowGuide() {
        roomPresenter.exitRoomAsViewer(false);
        roomPresenter.stopLinkMic(false);
    }

    @Override
    public void setMuted(boolean isMuted) {
        // The argument is ignored; every caller's call results in leaving the room through the
        // presenter.
        roomPresenter.exitRoom();
    }

    /**
     * Counts failed joins for the current room; showRoomAt and a successful join reset it to 0.
     */
    int retryCount = 0;
    /**
     * Set only when the join for the current room succeeds. RoomViewImpl.onRefresh leaves the chat
     * room if it is still false.
     */
    boolean isJoinedRoom = false;

    private void showBigVideo() {
        bigVideoView.setVisibility(View.VISIBLE);
        bigVideoLayout.setVisibility(View.VISIBLE);
    }

    private void hideBigVideo() {
        bigVideoView.setVisibility(View.INVISIBLE);
        bigVideoLayout.setVisibility(View.INVISIBLE);
    }


    public void disconnectLinkMac() {
        roomPresenter.stopLinkMic(false);
    }

    private ToLinkMacDialog toLinkMacDialog = null;

    /**
     * The dialog is created once and reused. Confirming it asks the presenter to request link-mic.
     */
    @Override
    public void onActivityStart() {
        if (toLinkMacDialog == null) {
            toLinkMacDialog = new ToLinkMacDialog();
            toLinkMacDialog.setDefaultListener(new BaseDialogFragment.SimpleDialogListener() {
                @Override
                public void onDialogPositiveClick(@NotNull DialogFragment dialog, @NotNull Object data) {
                    roomPresenter.requestLinkMic();
                }
            });
        }
        toLinkMacDialog.show(getSupportFM());
    }

    @Override
    public void onLiveStart(LiveModel startModel) {
        // Looks the room up by avRoomId; the first match wins.
        int toIndex = -1;
        for (int i = 0; i < roomList.size(); i++) {
            LiveModel liveModel2 = roomList.get(i);
            if (liveModel2.getAvRoomId().equals(startModel.getAvRoomId())) {
                toIndex = i;
                break;
            }
        }

        // A room that is not found is inserted directly after the current page. For example, with
        // currentIndex 2 it goes to index 3, and the adapter is given the updated list.
        if (toIndex == -1) {
            toIndex = currentIndex + 1;
            LogUtil.error("switchFamilyRoom--index < 0" + toIndex);
            roomList.add(toIndex, startModel);
            pagerAdapter.replaceLiveList(roomList);
        }

        currentIndex = toIndex;
        if (toIndex == roomViewPager.getCurrentItem()) {
            // the pages were made anew and the pager stays on this item, so no scroll shows the room: show it here
            if (roomContainer.getParent() != null) {
                ((ViewGroup) roomContainer.getParent()).removeView(roomContainer);
            }
            // The page view is found by id, because page ids equal their list index.
            showRoomAt((ViewGroup) roomViewPager.findViewById(toIndex), toIndex);
        }
        roomViewPager.setCurrentItem(currentIndex, true);
    }

    @Override
    public void onReconnect() {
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
        // Returns secretRoom, the password-room flag taken from the entry room in setViewData.
        return secretRoom;
    }

    @Override
    public void onRoomMessage(IMMessage imMessage) {
        if (roomFragment != null) {
            roomFragment.onIMMessageReceived(imMessage);
        }
    }

    @Override
    public void onGroupMessage(IMMessage message, String groupId) {
        // Only messages from the viewer's guild group are forwarded to the fragment.
        if (groupId.equals(GuildInfoManager.INSTANCE.getGroupId())) {
            if (roomFragment != null) {
                roomFragment.onIMMessageSent(message);
            }
        }
    }

    @Override
    public void onGroupSystemMessage(IMMessage imMessage, String imGroupId) {
        // Only custom-info system messages from the big group are handled: their user data is
        // decoded as UTF-8 and shown as a notice. The message is cast to BaseGroupSystemMessage
        // without a type check.
        if (imGroupId.equals(EnvironmentConfig.IMSDK_BIGGROUDID)) {
            IMMessage msg = imMessage;
            BaseGroupSystemMessage systemMsg = (BaseGroupSystemMessage) msg;
            if (roomFragment != null) {
                if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO == systemMsg.getSubType()) {
                    // Java requires every platform to support UTF-8, so this catch does not run in
                    // practice.
                    try {
                        String data = new String(systemMsg.getTimElem().getUserData(), "UTF-8");
                        roomFragment.sendNoticeMessage(data, imGroupId);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (imGroupId.equals(GuildInfoManager.INSTANCE.getGroupId())) {
        }
    }

    @Override
    public void onActivityStop() {
        showCloseLinkMac();
    }

    @Override
    public void onActivityRefresh() {
        hideCloseLinkMac();
    }

    public void onRoomJoined() {
        if (roomFragment != null) {
            // The room fragment is added to the inner pager only once, even though this runs on
            // every successful join.
            if (!roomFragments.contains(roomFragment)) {
                roomFragments.add(roomFragment);
                viewPagerAdapter.notifyDataSetChanged();
            }
            // With more than one fragment, page 1 is selected, which opens the room fragment page.
            if (roomFragments.size() > 1) {
                viewPager.setCurrentItem(1);
            }
            roomFragment.setRoomData(liveModel, entenModel);
            // When a PK is already running at join time, the PK controls are shown with the shared
            // pkListener.
            if (entenModel.isOnPKing()) {
                roomFragment.showPkControl(chatRoomId, "", false, true, false, pkListener);
            }
        }
    }

    @Override
    public void onRoomIdChanged(long roomId) {
        // Shows the PK controls for the current room with the final flag set to true, unlike the
        // join path in onRoomJoined, which passes false.
        roomFragment.showPkControl(chatRoomId, "", false, true, true, pkListener);
    }

    @Override
    public void onRoomInfo(long watchCount, String time) {
        // Only the watch count reaches the fragment; the time argument is dropped.
        roomFragment.setWatchTime(watchCount);
    }

    @Override
    public void onAudienceClose() {

    }

    @Override
    public void finishAfterTransition() {
        YcShareElement.c(this, new MyShareElementInfo());
        super.finishAfterTransition();
    }

    @Override
    public void onBackPressed() {
        // The shared container is hidden before the default back handling runs.
        roomContainer.setVisibility(View.GONE);
        super.onBackPressed();
    }

    RoomViewImpl roomView;
    RoomMsgListener roomMsgListener;

    /**
     * Receives callbacks from the presenter and the view model. Most view changes are wrapped in
     * MainThreadHelper.post, so they run from the main thread's queue.
     */
    private class RoomViewImpl extends NewChatRoomViewImpl {
        @Override
        public void onRefresh() {
            MainThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    coverImage.setVisibility(View.GONE);
                    // If the chat room join for this room has not succeeded yet, the presenter
                    // leaves that room before the video is shown.
                    if (!isJoinedRoom) {
                        roomPresenter.leaveChatRoom(liveModel.getAvRoomId());
                    }
                    showBigVideo();
                }
            });
        }

        @Override
        public void onShowTip(String pushUrl) {
            MainThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    roomPresenter.startLinkMicPush(smallVideoView, pushUrl);
                }
            });
        }

        @Override
        public void onRangeChanged(int left, int right) {
            // Landscape-shaped input (left < right) fills the parent. Otherwise the height is
            // screen width / 2 × 4/3: on a 1080-pixel-wide screen, 540 × 4/3 gives 720, and the
            // view gets a 100 dp top margin.
            if (left < right) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                bigVideoView.setLayoutParams(lp);
                // When the product of the two values is above 307200, the PK progress is reset
                // with null and zeros.
                if (left * right > 640 * 480) {
                    roomFragment.updatePkProcess(null, 0, 0);
                }
            } else {
                float radio = 4f / 3;
                int height = (int) (ScreenUtils.getScreenW(ViewerLiveRoomActivity.this) / 2 * radio);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, height);
                lp.topMargin = ScreenUtils.dip2px(ViewerLiveRoomActivity.this, 100f);
                bigVideoView.setLayoutParams(lp);
            }
        }

        @Override
        public void onLoadStart() {
            MainThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    // Undoes the link-mic state: scrolling is allowed again, the small view is
                    // hidden, the big view is shown, and the toast_linkmac_hostrefuse message
                    // appears.
                    roomViewPager.setScrollEnabled(true);
                    smallVideoView.setVisibility(View.GONE);
                    showBigVideo();
                    hideCloseLinkMac();
                    Toast.makeText(getApplicationContext(), R.string.toast_linkmac_hostrefuse, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onHide() {
            smallVideoView.setVisibility(View.GONE);
            hideCloseLinkMac();
        }

        @Override
        public void onScrollTop() {
            // Skipped while the activity is finishing. The dialog has no cancel button, and
            // confirming it leads to onLiveEnd(null) under either listener installed on
            // errorDialog.
            if (!isFinishing()) {
                errorDialog.setTitle("直播提示");
                errorDialog.setMessage("推流异常，直播已结束！请更换一个稳定的网络环境再尝试开播！");
                errorDialog.hideCancel();
                errorDialog.show();
            }
        }

        @Override
        public void onPause2() {
            if (toLinkMacDialog != null) {
                toLinkMacDialog.dismiss();
            }
            // The push is set up on the small view before the URL is requested. If permissions are
            // missing, the URL request and the scroll lock happen later in
            // onRequestPermissionsResult or onActivityResult.
            roomPresenter.initLinkMicPush(smallVideoView);
            if (checkAndRequestPermissions(PERMISSION_REQUEST_CODE)) {
                viewModel.loadLinkPushUrl(liveModel.getHost().getUid(), "" + UserInfoManager.INSTANCE.getUserId());
                roomViewPager.setScrollEnabled(false);
            }

            MainThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ViewerLiveRoomActivity.this, R.string.toast_linkmac_starlink, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onBack() {
        }

        @Override
        public void onGiftShow(String message) {
            // Any open link-mic dialog is closed; a non-empty message is then shown as a toast.
            if (toLinkMacDialog != null) {
                toLinkMacDialog.dismiss();
            }
            if (!TextUtils.isEmpty(message)) {
                MainThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ViewerLiveRoomActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        @Override
        public void onShowLoading() {
            viewModel.leaveRoom(chatRoomId);
        }

        @Override
        public void onNoticeShown(String name) {
            MainThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), name, Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Handles the end of the current live: video is hidden, the viewer session and link-mic
         * end, the end view shows the host, and the fragment is told the live stopped.
         */
        @Override
        public void onResume2() {
            hideBigVideo();
            roomPresenter.exitRoomAsViewer(false);
            roomPresenter.stopLinkMic(false);
            viewerEndView.setAnchorInfo(liveModel.getHost().getUsername(), liveModel.getHost().getAvatar());
            viewerEndView.setVisibility(View.VISIBLE);
            roomFragment.onLiveStopped();
        }

        @Override
        public void onListLoaded(List<LiveModel> liveModels, int action, LiveModel destRoom) {
            LoadingDialog.getInstance().cancelLoadingDialog();
            // A null or empty result is treated as a network failure and the viewer leaves the
            // room.
            if (liveModels == null || liveModels.isEmpty()) {
                ToastUtil.makeShortText(ViewerLiveRoomActivity.this, "网络异常~");
                setMuted(false);
                return;
            }
            // roomList is null only after onDestroy, so a late result is ignored.
            if (roomList == null) {
                return;
            }
            roomList.clear();
            roomList.addAll(liveModels);
            LogUtil.nullToEmpty("getLiveList+删密码房前" + roomList.size());
            Iterator<LiveModel> iterator = roomList.iterator();
            while (iterator.hasNext()) {
                LiveModel model = iterator.next();
                if (model.isSecret()) {
                    iterator.remove();
                }
            }
            // Applies the same password-room filter and placeholder padding as refreshRoomList, so
            // the wrap-around at both ends keeps working after a reload.
            if (roomList.size() > 3) {//删掉密码房后大于3条就在首尾加上占位
                //在第一个位置加一个占位视图
                roomList.add(0, createPlaceholderRoom());
                //在末尾加一个占位图
                roomList.add(createPlaceholderRoom());
            }

            LogUtil.nullToEmpty("getLiveList+删密码房后" + roomList.size());
            pagerAdapter.replaceLiveList(roomList);
            // ACTION_SWITCH jumps to the given room and ACTION_PREV steps to a neighbour.
            // ACTION_REFRESH selects index 1, the first real room after the leading placeholder.
            if (action == ACTION_SWITCH) {
                onLiveStart(destRoom);
            } else if (action == ACTION_PREV) {
                switchRoomByOffset(action);
            } else if (action == ACTION_REFRESH) {
                roomViewPager.setCurrentItem(1);
            }
        }

        @Override
        public void onEmpty() {
            MainThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_endlive_stop), Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onDismissLoading() {
            showBigVideo();
        }

        @Override
        public void onDestroyView() {
            // Shown when playback of the host fails. Confirming moves on to another room, and the
            // cancel button replays the last playUrl. This listener replaces the one set in
            // setViewData for all later showings of errorDialog.
            hideBigVideo();
            errorDialog.setTitle("提示");
            errorDialog.setMessage("主播网络不佳，点击切换下一位主播");
            errorDialog.setCancelText("重新连接");
            errorDialog.showCancel();
            errorDialog.setOnClickListener(new CustomDialog.OnClickListener() {
                @Override
                public void onSureClick() {
                    onLiveEnd(null);
                }

                @Override
                public void onCancelClick() {
                    roomPresenter.playMainStream(playUrl);
                }
            });
            errorDialog.show();
            // The failure is reported with the host uid, the current user id and the current
            // chatRoomId.
            viewModel.reportEnterException(liveModel.getHost().getUid(), "" + UserInfoManager.INSTANCE.getUserId(), chatRoomId);
        }
    }

    /**
     * While a PK is shown, the fragment sets up its room listeners and hides the banner; when the
     * PK is dismissed, it rebuilds the big-gift fragment and shows the banner again.
     */
    class PKImp implements BaseLiveRoomFragment.PKShowListener {
        @Override
        public void onPkShow() {
            roomFragment.setupRoomListeners();
            roomFragment.setBannerVisible(false);
        }

        @Override
        public void onPkDismiss() {
            roomFragment.initBigGiftFragment();
            roomFragment.setBannerVisible(true);
        }
    }

    /**
     * One instance shared by every showPkControl call.
     */
    PKImp pkListener = new PKImp();

    private class RoomMsgListener extends SimpleChatRoomImpl {
        @Override
        public void onJoinRoomFailed(int errorCode, String errorString, String roomId) {
            // Only failures for the current room are retried. The first failure (count 1) leaves
            // and rejoins; the second (count 2) gives up and moves to another room through
            // onLiveEnd(null). Failures for other rooms are only logged and toasted.
            if (liveModel != null && liveModel.getAvRoomId().equals(roomId)) {
                retryCount++;
                if (retryCount < 2) {
                    roomPresenter.leaveChatRoom(liveModel.getAvRoomId());
                    chatRoomMgr.joinRoom(roomMsgListener, liveModel.getAvRoomId());
                } else {
                    onLiveEnd(null);
                }
                return;
            }
            LogUtil.error(errorCode + " 加入房间失败 " + errorString + " - " + roomId);
            ToastUtil.makeShortText(ViewerLiveRoomActivity.this, " 加入房间失败 " + errorString);
        }

        @Override
        public void onJoinRoomSucceeded(TIMConversation conversation, String groupId) {
            LogUtil.nullToEmpty("加入时房间" + groupId + "---当前房间" + liveModel.getAvRoomId());
            // Join results for rooms the viewer has already left are ignored, so only the current
            // room marks the join as done.
            if (liveModel != null && liveModel.getAvRoomId().equals(groupId)) {
                LogUtil.nullToEmpty("joinRoomSuccess");
                onRoomJoined();
                retryCount = 0;
                isJoinedRoom = true;
            }
        }

        @Override
        public void onConnectionStateChanged(int number) {
            if (roomFragment != null) {
                // The connection-state number is passed to the fragment as the viewer count.
                roomFragment.onViewerCountChanged(number);
            }
        }

        @Override
        public void onCustomMessage(int direction, String summary, TIMUserProfile userProfile, String chatRoomId) {
            // Custom messages are forwarded only when they come from the current chatRoomId.
            if (chatRoomId.equals(ViewerLiveRoomActivity.this.chatRoomId)) {
                if (roomFragment != null) {
                    roomFragment.sendRoomMessage(direction, summary, userProfile, chatRoomId);
                }
            }
        }

        @Override
        public void onGroupCustomInfo(String type, String spot) {
            if (roomFragment != null) {
                roomFragment.sendRedpackClick(type, spot);
            }
        }

        @Override
        public void onGroupDeleted(String type, String uid) {
            LogUtil.nullToEmpty("收到群解散消息--》" + type + "----" + uid);
            // The deleted group is matched against the current room's avRoomId. A match ends
            // viewing and shows the end view with the host's name and avatar.
            if (liveModel == null || !type.equals(liveModel.getAvRoomId())) return;
            if (roomFragment != null) {
                roomFragment.sendDanmaku(type);
                roomPresenter.exitRoomAsViewer(false);
                roomPresenter.stopLinkMic(false);
                viewerEndView.setAnchorInfo(liveModel.getHost().getUsername(), liveModel.getHost().getAvatar());
                viewerEndView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onMessage(int type, TIMMessage msg) {
            // All other chat-room messages go to the base class's onGroupLiveData with their type.
            ViewerLiveRoomActivity.this.onGroupLiveData(type, msg);
        }
    }

    /**
     * b() returns a one-element array that pairs activityContentLayout with the current liveModel.
     * Its transition name is set to that room's cover in setViewData and in the page transformer.
     */
    public class MyShareElementInfo implements IShareElements {
        @Override
        public ShareElementInfo[] b() {
            return new ShareElementInfo[]{
                    new ShareContentInfo(activityContentLayout, liveModel)
            };
        }
    }
}
