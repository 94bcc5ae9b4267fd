/*
 * Drives the anchor's side of a live room on top of BaseLiveRoomFragment. It builds the head and
 * foot views, routes foot-tab taps to the host activity through LiverActivityInterface, and
 * forwards room and IM events to the shared message processor. The host must implement
 * LiverActivityInterface, which onAttach casts, and must be a LiverLiveRoomActivity for
 * screenshots. PK state flows both ways: dialogs here start or end a PK, while onUserJoined and
 * updateFootTab switch the foot bar's PK mode. A heartbeat goes to RoomReposity when the refresh
 * counter is a multiple of ten.
 */
package com.galmeto.live.room.LiverActivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.prouter.PRouter;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.bean.EntenModel;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.PKLiveAnchorBean;
import com.galmeto.base.bridge.IConversationProvider;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.utils.BitMapUitls;
import com.galmeto.im.msg.IMMessage;
import com.galmeto.live.R;
import com.galmeto.live.room.BaseLiveRoomFragment;
import com.galmeto.live.room.RoomFragmentViewModel;
import com.galmeto.live.room.dialog.CommDialog;
import com.galmeto.live.room.dialog.ShotRoomDialog;
import com.galmeto.live.room.dialog.ThirdShareDialog;
import com.galmeto.live.room.listener.LiverActivityInterface;
import com.galmeto.live.room.pk.PKInterface;
import com.galmeto.live.room.pk.PKSelectDialogFragment;
import com.galmeto.live.view.LiveRoomHeadView;
import com.galmeto.live.view.LiverFootView;
import com.tencent.TIMUserProfile;
import com.tencent.rtmp.TXLivePusher;

// 主播房间
public class LiverLiveRoomFragment extends BaseLiveRoomFragment<RoomFragmentViewModel> {


    private RelativeLayout headContainer;
    private LiverFootView footView;

    private RelativeLayout contentLayout;

    /**
     * Set in onAttach from the host context; camera, mirror, beauty, mute and PK-request taps go
     * through it.
     */
    LiverActivityInterface activityInterface;

    /**
     * Stores the room id in the fragment arguments under "roomId", so the framework keeps it when
     * it re-creates the fragment.
     */
    public static LiverLiveRoomFragment newInstance(String roomId) {
        LiverLiveRoomFragment fragment = new LiverLiveRoomFragment();
        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement LiverActivityInterface.
        activityInterface = (LiverActivityInterface) context;
    }

    @Override
    public void setRoomData(LiveModel liveModel, EntenModel entenModel) {
        super.setRoomData(liveModel, entenModel);

    }

    @Override
    protected void refreshRoomInfo() {
        // Sends a heartbeat with viewer count, message count and elapsed live seconds only when
        // refreshSeconds is a multiple of 10, for example at 0, 10 and 20; other ticks do nothing.
        // The result is ignored, and errors are only printed.
        if (refreshSeconds % 10 == 0) {
            ReposityManager.getInstance().getRepository(RoomReposity.class).heartbeat(
                    UserInfoManager.INSTANCE.getUserId(), viewerCount, messageCount, roomHeadView.getLiveTimeSeconds())
                    .subscribe(result -> { }, Throwable::printStackTrace);
        }
    }

    // 在此处绑定liveData 如果需要RoomFragment刷新，需要重写
    @Override
    protected void observeLiveData() {
        super.observeLiveData();
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_liver_room;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Set after the base initialisation, so it overrides any value super.initData assigned.
        roomMode = 0;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        contentLayout = root.findViewById(R.id.rlLiverContent);
        headContainer = root.findViewById(R.id.rlHead);
        // The head view is inflated with attachToRoot false and then added by hand. It takes
        // layout params from the container and is attached only once.
        roomHeadView = (LiveRoomHeadView) LayoutInflater.from(getContext()).inflate(R.layout.view_live_head_view, headContainer, false);
        headContainer.addView(roomHeadView);
        roomHeadView.setType(0);

        footView = root.findViewById(R.id.fvFootTab);
        footView.setTabCallListener(new FootTabListener());

        // liveModel and entenModel must already be set here; liveModel is read again two lines
        // below without a null check.
        roomHeadView.bindLiveInfo(liveModel, entenModel);
        roomHeadView.setCallBack(new HeadViewListener());
        // The PK entry is hidden for secret rooms.
        footView.setPkRootVisible(!liveModel.isSecret());
        // The layout starts with a software layer; captureContent sets software again before
        // drawing and switches to hardware afterwards.
        contentLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void isShow(boolean isShow) {
        footView.setNewPotVisible(isShow);
    }

    class FootTabListener implements PKInterface, LiverFootView.FootTabCallListener {
        @Override
        public void onSendMessageClick() {
            showSendMessageDialog(roomId, liveModel.getHost().getUsername(), entenModel.getIsnowords(), false, 1);
        }

        @Override
        public void onShareClick() {
            ThirdShareDialog dialog = new ThirdShareDialog((BaseActivity) getActivity(), liveModel);
            dialog.setMoreListener(moreListener, isInitialized, isPaused);
            dialog.showDialog();
        }

        @Override
        public void onPrivateMessageClick() {
            showRoomPrivateChat();
        }

        @Override
        public void onGiftClick() {
            showGiftDialog(true, liveModel.getHost().getUid(),
                    liveModel.getHost().getUsername(), liveModel.getHost().getAvatar());
        }

        @Override
        public void onCameraClick() {
            activityInterface.onCameraSwitched();
        }

        @Override
        public void onMirrorClick() {
            // The flag is flipped first, so the toast and the value sent to the activity both show
            // the new state. From the initial false, the first tap turns sync on.
            audienceSyncEnabled = !audienceSyncEnabled;
            if (!audienceSyncEnabled) {
                ToastUtil.show(mContext, getString(R.string.tips_audience_contrary));
            } else {
                ToastUtil.show(mContext, getString(R.string.tips_audience_sync));
            }
            activityInterface.onMirrorChanged(audienceSyncEnabled);
        }

        @Override
        public void onBeautyFilterClick() {
            activityInterface.showBeautyFilter();
        }

        @Override
        public void onCloseBeautyClick() {
            activityInterface.closeBeauty();
        }

        @Override
        public void onScreenShotClick(View view) {
            ((LiverLiveRoomActivity) getActivity()).takeSnapshot(new TXLivePusher.ITXSnapshotListener() {
                @Override
                public void onSnapshot(Bitmap bmp) {
                    ShotRoomDialog shotRoomDialog = new ShotRoomDialog();
                    // When the dialog asks for the bitmap, the provider merges the content overlay
                    // into the snapshot, saves the result as a photo and returns it.
                    shotRoomDialog.setBitmapProvider(unit -> {
                        Bitmap mergeBmp = captureContent(bmp);
                        BitMapUitls.savePhoto(mergeBmp);
                        return mergeBmp;
                    });
                    // The tapped foot-tab view is handed to the dialog as its view.
                    shotRoomDialog.setViewProvider(unit -> view);
                    shotRoomDialog.show(getChildFragmentManager());
                }
            });
        }

        @Override
        public void onTextSizeClick(ImageView iv) {
            adjustChatLayout(iv);
        }

        @Override
        public void onMuteToggle(boolean isMuted) {
            activityInterface.setVideoEnabled(isMuted);
        }


        @Override
        public void onPkClick() {
            // A tap while the selection dialog is resumed is ignored. No dialog opens while a PK
            // is already showing; a toast is shown instead.
            if (pkSelectDialog != null && pkSelectDialog.isResumed()) {
                return;
            }
            if (isPkShowing()) {
                ToastUtil.show(AppCache.getContext(), "当前正在PK");
                return;
            }
            pkSelectDialog = new PKSelectDialogFragment();
            // This listener receives onAnchorChosen, which forwards the picked anchor to the
            // activity as a PK request.
            pkSelectDialog.setListener(this);
            pkSelectDialog.show(getFragmentManager());
        }

        @Override
        public void onClosePkClick() {
            CommDialog commDialog = new CommDialog();
            // Only the confirm button ends the PK; cancel does nothing.
            commDialog.showDialogFull(getActivity(), "提示", "是否确认结束PK", false, R.color.color_ff4444, getString(R.string.dialog_btn_confirm), getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
                @Override
                public void onConfirm() {
                    pkControlFragment.endPK();
                }

                @Override
                public void onCancel() {
                }
            });
        }

        @Override
        public void onAnchorChosen(PKLiveAnchorBean model) {
            activityInterface.sendPkRequest(model);
        }

        /**
         * Kept between taps so onPkClick can detect a dialog that is already resumed.
         */
        PKSelectDialogFragment pkSelectDialog;
    }

    public void onStatusChanged(int status) {

    }


    @Override
    public View getGiftTargetView() {
        // Gives the base class the foot bar's gift button as the target view.
        return footView.giftButton;
    }

    public void dispatchUserMessage(int subType, String userId, TIMUserProfile timUserProfile, String msgId) {
        // When messageProcess is null, the message is dropped without notice.
        if (messageProcess != null) {
            messageProcess.dispatchRoomGroupMsg(subType, userId, timUserProfile, msgId);
        }
    }

    public void onMessageReceived(IMMessage imMessage) {

    }

    public void sendRedpackClick(String nickName, String msgId) {
        if (messageProcess != null) {
            messageProcess.handleGroupSystemMsg(nickName, msgId);
        }
    }

    public void onMessageSent(IMMessage imMessage) {

    }

    public void dispatchAlert(String time, String url) {
        if (messageProcess != null) {
            // Uses the same handleGroupSystemMsg as sendRedpackClick, with time and url in the
            // places where that method passes nickname and message id.
            messageProcess.handleGroupSystemMsg(time, url);
        }
    }

    public void onNotice(String notice) {

    }

    public void setupRoomListeners() {
        // Refreshes the PK controls only when a PK is already showing.
        if (isPkShowing()) {
            refreshPkControl();
        }
    }

    public String initBigGiftFragment() {
        // Returns the head view's live-time text, or "" before the head view exists.
        if (roomHeadView != null) {
            return roomHeadView.getLiveTime();
        }
        return "";
    }

    @Override
    public void onDestroyView() {
        // Clears the message listener on the conversation provider found by route, so that
        // provider stops calling into this fragment. The route must resolve, or the next line
        // throws.
        IConversationProvider conversationProvider = (IConversationProvider) PRouter.getObject("/message/conversation_fragment");
        conversationProvider.setMessageListener(null);
        roomHeadView.hide();
        // An active PK is ended only if its control fragment is resumed, and this happens before
        // the base class tears the view down.
        if (pkControlFragment != null && pkControlFragment.isResumed()) {
            pkControlFragment.endPK();
        }
        super.onDestroyView();
    }

    /**
     * Starts false and is toggled by the mirror tab.
     */
    boolean audienceSyncEnabled = false;

    public long updateViewerCount() {
        // Returns enterCount from the base class, not viewerCount.
        return enterCount;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        super.setViewData(savedInstanceState);
        // Joins the room only after the base class has set the view data.
        enterRoom();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {
            viewModel.loadGuardState(roomId);
        }
    }

    private Bitmap captureContent(Bitmap bitmap) {
        // Switches to a software layer for the draw, then restores a hardware layer at the end.
        contentLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        contentLayout.isHardwareAccelerated();
        // The overlay bitmap matches the content layout's size. A width or height of 0, as before
        // layout, makes createBitmap throw.
        Bitmap bitmaView = Bitmap.createBitmap(contentLayout.getWidth(),
                contentLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmaView);
        canvas.drawColor(Color.TRANSPARENT);
        // The snapshot is drawn with its top-left corner at the layout's width and height, then
        // the content layout is drawn onto the same canvas.
        canvas.drawBitmap(bitmap, contentLayout.getWidth(), contentLayout.getHeight(), null);
        contentLayout.draw(canvas);
        contentLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The result is the snapshot with the overlay scaled on top of it.
        Bitmap mergeBitmap = mergeBitmaps(bitmap, bitmaView);
        return mergeBitmap;
    }

    private Bitmap mergeBitmaps(Bitmap localBitmap, Bitmap iconBitmap) {
        // Returns null if either bitmap is missing or recycled, so captureContent and the photo
        // save may receive null.
        if (localBitmap == null || localBitmap.isRecycled()
                || iconBitmap == null || iconBitmap.isRecycled()) {
            return null;
        }
        // A mutable ARGB_8888 copy is drawn on, which leaves the original snapshot unchanged.
        final Bitmap mergeBitmap = localBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mergeBitmap);
        Rect localSrcRect = new Rect(0, 0, localBitmap.getWidth(), localBitmap.getHeight());
        Rect iconSrcRect = new Rect(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
        // The overlay is scaled to the snapshot's full size. For example, a 1080x1920 overlay
        // drawn onto a 720x1280 snapshot is shrunk to two thirds in each direction.
        canvas.drawBitmap(iconBitmap, iconSrcRect, localSrcRect, null);
        return mergeBitmap;
    }

    //--------PK



    public void onUserJoined(long netType, String hostId) {
        // pkControlFragment must be non-null here, or this call throws.
        pkControlFragment.startPunishment(netType);
        // The foot bar gets PK mode 3 when hostId is the current user and mode 2 otherwise;
        // getUserInfo must return a profile.
        if (hostId.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
            footView.setPkMode(3);
        } else {
            footView.setPkMode(2);
        }
    }

    public void updateFootTab(int mode) {
        // footView is null before initView, and in that case the mode is dropped.
        if (footView != null) {
            footView.setPkMode(mode);
        }
    }

}
