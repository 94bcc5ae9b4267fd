/*
 * Runs the viewer side of a live room on top of a shared base room fragment. It adds the head and
 * foot views, sends foot-tab taps to chat, share, gift, link-mic, game and task dialogs, and
 * watches view-model LiveData for the family room list, game availability, task count and room
 * state. setRoomData starts room entry: it triggers view-model loads and binds the head view, then
 * enterRoom2 posts the enter messages, shows queued red packets and builds the banners. The
 * periodic refreshRoomInfo hook reports watch-time milestones and prompts a follow, while
 * resetRoomState clears the per-room UI when the room is left or the view is destroyed.
 */
package com.galmeto.live.room.ViewerActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.json.JsonUtil;
import com.quararen.prouter.PRouter;
import com.quararen.toast.ToastUtil;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.bean.BannerModel;
import com.galmeto.base.bean.ChatLineModel;
import com.galmeto.base.bean.EntenModel;
import com.galmeto.base.bean.FollowResponse;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.LoginModel;
import com.galmeto.base.bean.RedpacketModel;
import com.galmeto.base.bean.RoomState;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bridge.IConversationProvider;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.ItemListDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.env.ConstantCacha;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.utils.TCUtils;
import com.galmeto.im.msg.IMMessage;
import com.galmeto.live.R;
import com.galmeto.live.room.BaseLiveRoomFragment;
import com.galmeto.live.room.RoomFragmentViewModel;
import com.galmeto.live.room.adapter.ViewLivePagerAdapter;
import com.galmeto.live.room.dialog.CommDialog;
import com.galmeto.live.room.dialog.DailyTasksDialog;
import com.galmeto.live.room.dialog.FocusLiverTipDialog;
import com.galmeto.live.room.dialog.ThirdShareDialog;
import com.galmeto.live.room.listener.ViewerActivityInterface;
import com.galmeto.live.room.sanguo.SanguoFragment;
import com.galmeto.live.view.CarouselViewPager;
import com.galmeto.live.view.LiveRoomHeadView;
import com.galmeto.live.view.ViewerFootView;
import com.tencent.TIMUserProfile;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ViewerLiveRoomFragment extends BaseLiveRoomFragment<RoomFragmentViewModel> implements View.OnClickListener {

    private RelativeLayout headLayout;
    View lightView;
    CarouselViewPager carouselPager;
    ImageView reportImage;
    /**
     * Set in onAttach and cleared in onDetach, so callbacks that use it assume the fragment is
     * still attached.
     */
    ViewerActivityInterface activityInterface;
    /**
     * Created lazily by updateMemberList on the first family list result; until then it is null,
     * which is why most callers check it.
     */
    FamilyLiveListFragment familyListFragment;
    private LinearLayout recyclerLayout;
    /**
     * Created on the first non-empty banner list and bound to bannerModels itself, so later
     * updates refill that list in place and only call notifyDataSetChanged.
     */
    private ViewLivePagerAdapter pagerAdapter;
    /**
     * Builds a new fragment whose arguments carry only the given room id, under the key "roomId".
     */
    public static ViewerLiveRoomFragment openPrivateChat(String roomId) {
        ViewerLiveRoomFragment viewerLiveRoomFragment = new ViewerLiveRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        viewerLiveRoomFragment.setArguments(bundle);
        return viewerLiveRoomFragment;
    }

    /**
     * Wall-clock milliseconds at attach; onTaskClick and refreshRoomInfo measure watch time from
     * it.
     */
    private long attachTime;
    /**
     * Seconds since the epoch, set each time enterRoom2 runs.
     */
    private long enterTime;
    private IGetHotRankNum hotRankNumListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.attachTime = System.currentTimeMillis();
        // The host activity must implement ViewerActivityInterface, or this cast throws
        // ClassCastException.
        activityInterface = (ViewerActivityInterface) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityInterface = null;
    }

    private String rawRoomId = "";
    private String rawUid = "";
    private boolean followed = false;

    @Override
    protected void observeLiveData() {
        super.observeLiveData();
        // Each LiveData feeds one handler; the values arrive asynchronously after the view-model
        // loads started in setRoomData, onResume and the task and family refresh paths.
        viewModel.familyList.observe(this, result -> onLiveListLoaded(result));
        viewModel.canPlayLimitGame.observe(this, followedFlag -> updateFollowState(followedFlag));
        viewModel.finishedTaskCount.observe(this, count -> updateUnreadState(count));
        viewModel.roomState.observe(this, model -> updateHotRank(model));
    }

    private void onLiveListLoaded(CommonListResult result) {
        // While a PK is running the family list result is dropped, so the family panel is neither
        // created nor updated during PK.
        if (result == null || entenModel.isOnPKing()) {
            return;
        }
        updateMemberList(result);
    }

    private void updateFollowState(Boolean value) {
        // The Boolean drives the game entry's visibility on the foot bar; null leaves it as it
        // was.
        if (value != null) viewerFootView.setGameVisible(value);
    }

    private void updateUnreadState(Integer count) {
        // Any positive count shows the task dot; zero or a negative count hides it.
        boolean showDot = count > 0;
        viewerFootView.setTaskPotVisible(showDot);
    }

    private void updateHotRank(CommonParseModel model) {
        // The payload is cast to RoomState; its boolean new-adorable flag is turned into a string
        // by concatenation, so true becomes "true" before updateBanners stores it.
        updateBanners(((RoomState) model.data).getShowNewAdorable(), ((RoomState) model.data).getShowGrowfund(), ((RoomState) model.data).isIsNewAdorable() + "");
    }

    private final long maxWatchTime = 720000;

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_viewer_room;
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Runs after super.initData, so roomMode 1 overrides whatever the base class set.
        this.roomMode = 1;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        headLayout = rootView.findViewById(R.id.rlHead);
        lightView = rootView.findViewById(R.id.viewLight);
        lightView.setOnClickListener(this);
        // Inflated with attachToRoot false so the inflated head view itself is returned and cast,
        // then added to headLayout exactly once.
        roomHeadView = (LiveRoomHeadView) LayoutInflater.from(getContext())
                .inflate(R.layout.view_live_head_view, headLayout, false);
        headLayout.addView(roomHeadView);
        roomHeadView.setType(1);
        viewerFootView = (ViewerFootView) rootView.findViewById(R.id.fvFootTab);
        recyclerLayout = (LinearLayout) rootView.findViewById(R.id.rcvlayout);
        reportImage = rootView.findViewById(R.id.ivReport);
        reportImage.setOnClickListener(this);
        carouselPager = rootView.findViewById(R.id.view_page);
        // Foot-tab and head-view events go to the inner listener classes, which reach back into
        // this fragment's room state.
        viewerFootView.setTabCallListener(new FootTabListener());
        roomHeadView.setCallBack(new HeadViewListener());
    }

    public void setHotRankNumListener(IGetHotRankNum hotRankNumListener) {
        this.hotRankNumListener = hotRankNumListener;
    }

    @Override
    public void onRoomEvent(String rankName, int num) {
        super.onRoomEvent(rankName, num);
        // Only events whose rank name equals the literal "热门" are forwarded; setHotRankNumListener
        // must have been called before such an event arrives.
        if (rankName.equals("热门")) {
            hotRankNumListener.getHotNum(num);
        }
    }

    /**
     * Callback through which the hot rank number from onRoomEvent is handed to whoever registered
     * it.
     */
    public interface IGetHotRankNum {
        void getHotNum(int num);
    }

    /**
     * Handles the foot-bar taps; every action reads liveModel and entenModel, so it relies on
     * setRoomData having filled them first.
     */
    class FootTabListener implements ViewerFootView.FootTabCallListener {

        @Override
        public void onSendMessageClick() {
            // Passes the host's username and the entry model's no-words flag, so the chat dialog
            // knows whether this viewer may post.
            ViewerLiveRoomFragment.this.showSendMessageDialog(roomId,
                    ViewerLiveRoomFragment.this.liveModel.getHost().getUsername(),
                    ViewerLiveRoomFragment.this.entenModel.getIsnowords(), false, 1);
        }

        @Override
        public void onShareClick() {
            ThirdShareDialog thirdShareDialog = new ThirdShareDialog((BaseActivity) ViewerLiveRoomFragment.this.getActivity(), liveModel);
            // Hands the base fragment's isInitialized and isPaused state to the share dialog along
            // with moreListener.
            thirdShareDialog.setMoreListener(moreListener, isInitialized, isPaused);
            thirdShareDialog.showDialog();

        }

        @Override
        public void onPrivateMessageClick() {
            ViewerLiveRoomFragment.this.showRoomPrivateChat();
        }

        @SuppressLint("CheckResult")
        @Override
        public void onLinkMicClick() {
            // Link-mic is refused with a toast while a PK is showing, before any network call is
            // made.
            if (isPkShowing()) {
                ToastUtil.show(getContext(), "当前主播正在pk，无法发起连麦");
                return;
            }
            // Asks the room repository about the current user; success goes to onHostChecked, and
            // any error is printed and shown as a toast by onError.
            ReposityManager.getInstance()
                    .getRepository(RoomReposity.class)
                    .isPrivateMsgAndLinkMac(UserInfoManager.INSTANCE.getUserId())
                    .subscribe(model -> onHostChecked(model),
                            e -> onError(e));
        }

        /**
         * The response body is not read; only the presence of the host and the host uid decide
         * whether the activity's onActivityStart runs.
         */
        private void onHostChecked(CommonParseModel model) throws Exception {
            if (ViewerLiveRoomFragment.this.liveModel.getHost() != null && ViewerLiveRoomFragment.this.liveModel.getHost().getUid() != null) {
                activityInterface.onActivityStart();
            }
        }

        private void onError(Throwable e) throws Exception {
            e.printStackTrace();
            ToastUtil.show(ViewerLiveRoomFragment.this.getActivity(), e.getMessage());
        }

        @Override
        public void onGameClick() {
            // A null fragment manager means the fragment is not attached, so no child transaction
            // can be made.
            if (getFragmentManager() == null) {
                return;
            }
            // The game fragment is created once and reused, so its "auid" argument keeps the host
            // uid from the first open.
            if (sanguoFragment == null) {
                sanguoFragment = new SanguoFragment();
                Bundle bundle = new Bundle();
                bundle.putString("auid", ViewerLiveRoomFragment.this.liveModel.getHost().getUid());
                sanguoFragment.setArguments(bundle);
                sanguoFragment.setVisibleCallback(new SanguoFragment.VisibleCallback() {
                    @Override
                    public void onEnter() {
                        // Entering the game raises the chat area by 235 dp and hides the foot bar;
                        // onExit sets the margin back to 0 and shows the bar again, each also
                        // signalling the activity.
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recyclerLayout.getLayoutParams();
                        layoutParams.bottomMargin = TCUtils.dp2pxConvertInt(getContext(), 235);
                        recyclerLayout.setLayoutParams(layoutParams);
                        viewerFootView.setVisibility(View.GONE);
                        activityInterface.onActivityRefresh();
                        activityInterface.onKickOut();
                    }

                    @Override
                    public void onExit() {
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recyclerLayout.getLayoutParams();
                        layoutParams.bottomMargin = 0;
                        recyclerLayout.setLayoutParams(layoutParams);
                        viewerFootView.setVisibility(View.VISIBLE);
                        activityInterface.onActivityStop();
                        activityInterface.onReconnect();
                    }

                    @Override
                    public void onChatClicked() {
                        ViewerLiveRoomFragment.this.showSendMessageDialog(roomId, ViewerLiveRoomFragment.this.liveModel.getHost().getUsername(), ViewerLiveRoomFragment.this.entenModel.getIsnowords(), false, 1);
                    }

                });
            }
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // A fragment that is already added is only shown again, which avoids adding it twice
            // to contentFrame; commitAllowingStateLoss lets this run even after state was saved.
            if (sanguoFragment.isAdded()) {
                ft.show(sanguoFragment);
            } else {
                ft.add(R.id.contentFrame, sanguoFragment, "sanguoFragment").show(sanguoFragment);
            }
            ft.commitAllowingStateLoss();
            // Called on every open, not just the first, so the start time is fetched again each
            // time the game is shown.
            sanguoFragment.fetchStartTime();
        }


        @Override
        public void onGiftClick() {
            ViewerLiveRoomFragment.this.showGiftDialog(false, ViewerLiveRoomFragment.this.liveModel.getHost().getUid(), ViewerLiveRoomFragment.this.liveModel.getHost().getUsername(), ViewerLiveRoomFragment.this.liveModel.getHost().getAvatar());
        }

        @Override
        public void onTaskClick() {
            long mWatchTime = entenModel.getUidWatchMin();
            // Each millisecond value is divided by 1000 before subtracting, then the entry model's
            // watch value is added; e.g. attached 90 s ago with a watch value of 300 gives 390.
            long sTime = System.currentTimeMillis() / 1000 - attachTime / 1000 + mWatchTime;
            ((DailyTasksDialog) DailyTasksDialog.Companion.newInstance(sTime, ViewerLiveRoomFragment.this.entenModel.getWapurl())
                    .show(getChildFragmentManager()))
                    .setCallBack(new DailyTasksDialog.CloseCallback() {
                        @Override
                        public void onClose() {
                            // Reloading on close updates finishedTaskCount, which refreshes the
                            // task dot through its observer.
                            viewModel.loadDailyTask();
                        }
                    });
        }
    }

    public void setupRoomListeners() {
        if (familyListFragment != null) {
            // Only hides the family panel, and only once the panel fragment exists.
            familyListFragment.hideFamilyPanel();
        }
    }

    public void initBigGiftFragment() {
        // Starts a family list load; the result comes back through the familyList observer into
        // onLiveListLoaded.
        viewModel.loadFamilyList(roomId);
    }

    @Override
    public void isShow(boolean isShow) {
        // Toggles the foot bar's new-item dot.
        viewerFootView.setNewPotVisible(isShow);
    }

    @Override
    protected void setViewData(Bundle bundle) {
        super.setViewData(bundle);
    }

    @Override
    public View getGiftTargetView() {
        return viewerFootView.giftView;
    }

    @Override
    public void setRoomData(LiveModel model, EntenModel enterInfo) {
        super.setRoomData(model, enterInfo);
        // Without a view model the base room data is still stored, but no loads start and nothing
        // is bound.
        if (viewModel == null) {
            return;
        }
        // Order matters: loads are started, the head view is bound, then the base enterRoom runs
        // before enterRoom2 posts this viewer's entry.
        viewModel.loadLimitGameLevel();
        viewModel.loadFamilyList(roomId);
        roomHeadView.bindLiveInfo(liveModel, entenModel);
        roomHeadView.setRankText(enterInfo.getSixrank());
        enterRoom();
        enterRoom2();
    }

    /**
     * Picking a room in the family list hands that room to the activity through onLiveEnd; the
     * shown and hidden callbacks do nothing.
     */
    FamilyLiveListFragment.IFamilyEntenRoom familyEntenListener = new FamilyLiveListFragment.IFamilyEntenRoom() {
        @Override
        public void onRoomSelected(LiveModel liveModel) {
            activityInterface.onLiveEnd(liveModel);
        }

        @Override
        public void onFamilyListShown() {
        }

        @Override
        public void onFamilyListHidden() {
        }
    };

    /**
     * Clears all per-room UI state so the next room starts empty; each step is null-guarded
     * because this can run before views exist or while they are being torn down.
     */
    public void resetRoomState(boolean pushLink) {
        if (roomHeadView != null) {
            roomHeadView.hide();
        }
        if (messageProcess != null) {
            messageProcess.setEnabled(true);
        }
        if (familyListFragment != null && familyListFragment.isResumed()) {
            familyListFragment.hideFamilyPanel();
            familyListFragment.clearBackground();
        }
        // The shared chat list is emptied first and the adapter is then told, so the list shows no
        // stale lines.
        chatLines.clear();
        if (chatMsgAdapter != null) {
            chatMsgAdapter.notifyDataSetChanged();
        }
        if (chatRecyclerView != null) {
            chatRecyclerView.setVisibility(View.GONE);
        }
        stopRefreshTimer();
        giftAnimationList.clear();
        if (myRewardAdapter != null) {
            myRewardAdapter.notifyDataSetChanged();
        }
        // Null data with zero values resets the PK progress display.
        updatePkProcess(null, 0, 0);
        updateViewerCount();
        if (animationFactory != null) {
            animationFactory.clearAnimations();
        }
        if (bigAnimationFactory != null) {
            bigAnimationFactory.clear();
        }
        if (sanguoFragment != null) {
            // The game fragment is released only while the activity is still running.
            if (getActivity() != null && !getActivity().isFinishing()) {
                sanguoFragment.release();
            }
        }
        if (isAdded() && nobleEnterFragment != null) {
            nobleEnterFragment.clearQueue();
        }
        if(lightView != null) {
            // Re-enables the light button, which onClick disabled after a single use.
            lightView.setEnabled(true);
        }
        if(viewerFootView != null) {
            viewerFootView.setVisibility(View.GONE);
        }
        if(carouselPager != null){
            carouselPager.setVisibility(View.GONE);
        }
        if (bannerViewer != null) {
            bannerViewer.setVisibility(View.GONE);
        }
        // Unlike the steps above this call is not guarded, so messageSender must already exist
        // here.
        messageSender.setFollowed(false);
    }

    /**
     * Stops and clears both danmaku channels and hides and resets both top notification bars.
     */
    private void updateViewerCount() {
        if (chuanSongDanmaku != null) {
            chuanSongDanmaku.stop();
            chuanSongDanmaku.clear();
        }
        if (danmakuChannel != null) {
            danmakuChannel.stop();
            danmakuChannel.clear();
        }
        if (topNotifyDanmuOne != null) {
            topNotifyDanmuOne.hide();
            topNotifyDanmuOne.reset();
        }
        if (topNotifyDanmuTwo != null) {
            topNotifyDanmuTwo.hide();
            topNotifyDanmuTwo.reset();
        }
    }

    @Override
    protected void refreshRoomInfo() {
        super.refreshRoomInfo();
        // The follow prompt appears only on the refresh tick where refreshSeconds is exactly 60,
        // the fragment is resumed and the host is not followed; a positive click that returns a
        // FollowResponse feeds its medal flag into updateFollowState.
        if (refreshSeconds == 60 && isResumed() && !entenModel.isFollowed()) {
            FocusLiverTipDialog focusLiverTipDialog = FocusLiverTipDialog.Companion.newInstance(liveModel);
            focusLiverTipDialog.setDefaultListener(new BaseDialogFragment.SimpleDialogListener() {
                @Override
                public void onDialogPositiveClick(@NotNull DialogFragment dialog, @NotNull Object param) {
                    if (param instanceof FollowResponse) {
                        updateFollowState(((FollowResponse) param).isYaMedals());
                    }
                }
            });
            focusLiverTipDialog.show(getSupportFM());
        }
        long mWatchTime = entenModel.getUidWatchMin();
        // Watch seconds are derived as in onTaskClick; since the checks below use exact equality,
        // a milestone is reported only on the tick where sTime lands exactly on 600, 1800 or 3600.
        long sTime = System.currentTimeMillis() / 1000 - attachTime / 1000 + mWatchTime;
        // watch-time tasks are reported at 10, 30 and 60 minutes
        if (sTime == 600) {
            viewModel.reportTask("4");
        }
        if (sTime == 1800) {
            viewModel.reportTask("5");
        }
        if (sTime == 3600) {
            viewModel.reportTask("8");
        }
        // Daily tasks reload on every tenth refresh second while resumed, e.g. at 10, 20 and 30.
        if (refreshSeconds % 10 == 0 && isResumed()) {
            viewModel.loadDailyTask();
        }
        if (isResumed()) {
            // Each resumed refresh tick adds one to the stored watch counter through
            // openRedpackDialog.
            openRedpackDialog();
        }
    }

    @SuppressLint("CheckResult")
    private void openRedpackDialog() {
        LoginModel loginModel = UserInfoManager.INSTANCE.getLoginModel();
        // The counter lives on the saved login model; it is increased and written back on every
        // call.
        int watch = loginModel.getMedals().getWatch() + 1;
        loginModel.getMedals().setWatch(watch);
        UserInfoManager.INSTANCE.updateLoginModel(loginModel);
        // Only the exact value 720000 triggers the callback request, so the achievement dialog can
        // open at most once per counter run.
        if (watch == 720000) {
            ReposityManager.getInstance()
                    .getRepository(RoomReposity.class)
                    .zscallback(UserInfoManager.INSTANCE.getUserId())
                    .subscribe(o -> showAchievementDialog(o),
                            e -> e.printStackTrace());
        }
    }

    /**
     * The server result is not inspected; confirming opens the achievement page and cancelling
     * does nothing.
     */
    private void showAchievementDialog(Object o) throws Exception {
        CommDialog commDialog = new CommDialog();
        commDialog.showDialogFull(getActivity(),
                getString(R.string.dialog_title_tips),
                getString(R.string.honour_text_content_senior),
                false,
                R.color.color_ff4444,
                getString(R.string.dialog_btn_confirm),
                getString(R.string.dialog_btn_cancel),
                new CommDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        PRouter.navigate(getActivity(), "/userCenter/myAchievement");
                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the first-recharge or growth-fund page, room state is refreshed; the
        // roomState observer then rebuilds the banners.
        if (requestCode == ViewLivePagerAdapter.firstRechargeRequestCode || requestCode == ViewLivePagerAdapter.growthFundRequestCode) {
            viewModel.refreshRoomState();
        }

    }

    /**
     * Shared with pagerAdapter, so it is cleared and refilled in place instead of being replaced.
     */
    private List<BannerModel> bannerModels = new ArrayList<>();

    /**
     * The first two arguments only decide whether each banner appears; images and links come from
     * the entry model. The adorable flag is also saved on the entry model and the stored user
     * info.
     */
    private void updateBanners(String first, String second, String isAdorable) {
        bannerModels.clear();
        entenModel.setIsNewAdorable(isAdorable);
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        userInfo.setAdorable(isAdorable);
        UserInfoManager.INSTANCE.updateUserInfo(userInfo);
        // e.g. a non-empty first and an empty second argument give one first-recharge banner
        // tagged with roomId, and the pager is shown.
        if (!TextUtils.isEmpty(first)) {
            BannerModel bannerModel = new BannerModel();
            bannerModel.setHref(entenModel.getFirstRechargeUrl());
            bannerModel.setImg(entenModel.getShowNewAdorable());
            bannerModel.setTitle("首充");
            bannerModel.setFlag(roomId);
            bannerModels.add(bannerModel);
        }
        if (!TextUtils.isEmpty(second)) {
            BannerModel bannerModel = new BannerModel();
            bannerModel.setHref(entenModel.getGroupFundUrl());
            bannerModel.setImg(entenModel.getShowGrowfund());
            bannerModel.setTitle("成长基金");
            bannerModels.add(bannerModel);
        }
        if (bannerModels.size() > 0) {
            carouselPager.setVisibility(View.VISIBLE);
            // Keeps two off-screen pages and auto-scrolls with interval 3.
            carouselPager.setOffscreenPageLimit(2);
            carouselPager.setInterval(3);
            carouselPager.setAutoPlay(true);
            carouselPager.startAutoScroll();
            if(pagerAdapter == null) {
                pagerAdapter = new ViewLivePagerAdapter(getContext(), bannerModels, carouselPager);
                carouselPager.setAdapter(pagerAdapter);
            }else{
                pagerAdapter.notifyDataSetChanged();
            }
        } else {
            // With no banners the pager is hidden, which setBannerVisible then leaves as it is.
            carouselPager.setVisibility(View.GONE);
        }
    }

    public void setBannerVisible(boolean visible) {
        // Does nothing when there are no banners, so a caller cannot show an empty carousel.
        if (bannerModels.size() > 0) {
            if (visible) {
                carouselPager.setVisibility(View.VISIBLE);
            } else {
                carouselPager.setVisibility(View.GONE);
            }
        }
    }

    private void enterRoom2() {
        // Each queued red packet from the entry model is shown after the red packet view is set
        // up.
        if (entenModel.getRedpacketqueue() != null && entenModel.getRedpacketqueue().size() > 0) {
            initRedpackView();
            for (RedpacketModel model : entenModel.getRedpacketqueue()) {
                redpackView.showRedpack(model);
            }
        }
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        userInfo.setAdorable(entenModel.getIsNewAdorable());
        UserInfoManager.INSTANCE.updateUserInfo(userInfo);
        int funId = 261;
        enterTime = System.currentTimeMillis() / 1000;
        followed = entenModel.isFollowed();
        ChatLineModel enterModel = new ChatLineModel();
        // The entry line is added to the local chat first, then the enter message is sent to the
        // room conversation.
        appendChatLine(enterModel.setEnterRoomMedel(UserInfoManager.INSTANCE.getUserInfo()));
        messageSender.sendMessage(chatRoomMgr.getConversation(), funId, userInfo, "进入了直播间", messageSendCallback);
        String vipLevel = entenModel.getVipLevel();
        // A VIP level that parses to more than zero sends a second message and plays the noble
        // entrance; a non-numeric level throws NumberFormatException here.
        if (!TextUtils.isEmpty(vipLevel) && Double.parseDouble(vipLevel) > 0) {
            messageSender.sendMessage(chatRoomMgr.getConversation(), 268, vipLevel, userInfo, messageSendCallback);
            showNobleEnter(JsonUtil.toJson(enterModel.setVVipModel(userInfo)));
        }
        updateBanners(entenModel.getShowNewAdorable(), entenModel.getShowGrowfund(), entenModel.getIsNewAdorable());
        roomHeadView.setFollowVisible(followed);
        chatRecyclerView.setVisibility(View.VISIBLE);
        viewerFootView.setVisibility(View.VISIBLE);
        carouselPager.setVisibility(View.VISIBLE);
        // During a PK the banner viewer, link-mic entry and family panel are hidden; otherwise
        // they are shown.
        if (entenModel.isOnPKing()) {
            bannerViewer.setVisibility(View.GONE);
            viewerFootView.setLinkMicVisible(false);
            if (familyListFragment != null) {
                familyListFragment.hideFamilyPanel();
            }
        } else {
            bannerViewer.setVisibility(View.VISIBLE);
            viewerFootView.setLinkMicVisible(true);
            if (familyListFragment != null) {
                familyListFragment.showRootLayout();
            }
        }
    }

    @Override
    public void onDestroyView() {
        roomHeadView.hide();
        // Clears the conversation fragment's message listener, which is looked up through the
        // router.
        IConversationProvider fragmentProcess = (IConversationProvider) PRouter
                .getObject("/message/conversation_fragment");
        fragmentProcess.setMessageListener(null);
        // Room state is reset before super.onDestroyView, while the views it touches are still
        // present.
        resetRoomState(false);
        super.onDestroyView();
    }

    public void onViewerCountChanged(int currentViewerCount) {

    }

    @Override
    public void onClick(View v) {
        if (v == lightView) {
            // The button is disabled after one tap until resetRoomState re-enables it; the message
            // is added locally and sent with no callback.
            lightView.setEnabled(false);
            addChatMessage(265, "点亮了直播间");
            messageSender.sendMessage(chatRoomMgr.getConversation(), 265, UserInfoManager.INSTANCE.getUserInfo(),
                    "点亮了直播间", null);
        } else if (v == reportImage) {
            showReportDialog();
        }
    }

    private void showReportDialog() {
        // Report reasons come from ConstantCacha.repostList; the chosen item arrives as param and
        // is cast to String for reportUser2.
        ItemListDialog itemListDialog = ItemListDialog.Companion.newInstance(ConstantCacha.repostList);
        itemListDialog.show(getChildFragmentManager());
        itemListDialog.setDefaultListener(new BaseDialogFragment.BaseDialogListener() {
            @Override
            public void onDialogNegativeClick(@NotNull DialogFragment dialog, @NotNull Object param) {

            }

            @Override
            public void onDialogPositiveClick(@NotNull DialogFragment dialog, @NotNull Object param) {
                viewModel.reportUser2(UserInfoManager.INSTANCE.getUserId(), roomId, (String) param);
            }

            @Override
            public void onDismiss(@NotNull DialogFragment dialog, @NotNull Object param) {

            }
        });
    }

    public void onIMMessageReceived(IMMessage msg) {

    }

    public void onIMMessageSent(IMMessage msg) {

    }


    public void setWatchTime(long time) {
        // Hands the given time straight to the PK control fragment's punishment timer.
        pkControlFragment.startPunishment(time);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {
            // The guard state for this room reloads on every resume.
            viewModel.loadGuardState(roomId);
        }
    }

    private void showUpgradeDialog(String content) {
        String confirm = getString(R.string.dialog_confirm_updata);
        CommonTipDialog tipDialog = new CommonTipDialog.TipBuild()
                .isNeedCancelBtn(true)
                .setTittle(getString(R.string.dialog_title_tips))
                .setContent(content)
                .setPositiveText(confirm)
                .setListener(new BaseDialogFragment.SimpleDialogListener() {
                    @Override
                    public void onDialogPositiveClick(@NotNull DialogFragment dialog, @NotNull Object param) {
                        super.onDialogPositiveClick(dialog, param);
                        // Confirming opens the user level page; cancelling only closes the dialog.
                        PRouter.navigate(getActivity(), "/userCenter/userLevel");
                    }
                })
                .build();
        tipDialog.show(getSupportFM());
    }

    /**
     * Set by requestRoomRefresh and passed to the next updateData call, then cleared, so only that
     * one update is flagged as a refresh.
     */
    private boolean familyRefresh = false;

    private void updateMemberList(CommonListResult<LiveModel> result) {
        ArrayList<LiveModel> newDataList;
        String familyname = result.familyname;
        String familyLevel = result.familyLevel;
        newDataList = (ArrayList<LiveModel>) result.data;
        if (familyListFragment == null) {
            if (getFragmentManager() == null) {
                return;
            }
            // The first result creates the panel fragment in contentFrame, and the room listener
            // is attached before the commit.
            familyListFragment = FamilyLiveListFragment.newInstance(newDataList, familyname, liveModel, familyLevel);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft
                    .add(R.id.contentFrame, familyListFragment, "familyLiveListFragment")
                    .show(familyListFragment);
            familyListFragment.setRoomListener(familyEntenListener);
            ft.commitAllowingStateLoss();
            // When the panel is shown it asks for a fresh family list, which comes back as a
            // flagged update.
            familyListFragment.setShowListener(() -> {
                requestRoomRefresh();
            });
        } else {
            // Later results reuse the fragment, pass the refresh flag once, and show its root
            // layout again.
            familyListFragment.updateData(newDataList, familyname, liveModel, familyLevel, familyRefresh);
            familyRefresh = false;
            familyListFragment.setRoomListener(familyEntenListener);
            familyListFragment.showRootLayout();
        }
    }

    private void requestRoomRefresh() {
        if (viewModel == null) {
            return;
        }
        familyRefresh = true;
        viewModel.loadFamilyList(roomId);
    }

    public void sendRoomMessage(int fun, String msg, TIMUserProfile mixUser,String nameColor) {
        // Each of these forwarders does nothing when messageProcess has not been set.
        if(messageProcess != null) {
            messageProcess.dispatchRoomGroupMsg(fun, msg, mixUser,nameColor);
        }
    }

    public void sendRedpackClick(String roomId, String redId) {
        if(messageProcess != null) {
            messageProcess.handleGroupSystemMsg(roomId, redId);
        }
    }

    public void sendNoticeMessage(String redId, String roomid) {
        if(messageProcess != null) {
            messageProcess.handleGroupSystemMsg(redId, roomid);
        }
    }

    public void sendDanmaku(String msg) {
        // Only dismisses the gift dialog.
        dismissGiftDialog();
    }

    public void onLiveStopped() {
        // When the live stream stops, an open gift dialog is dismissed.
        dismissGiftDialog();
    }

}
