/*
 * Drives a live room screen: it turns room messages, view-model data and user actions into chat
 * lines, gift and danmaku animations, dialogs, and socket or IM sends. RoomMessageListener
 * receives the callbacks of the RoomMessageProcess built in initData and routes each one to chat,
 * viewer counts, animations, PK state or dialogs. observeLiveData routes the view model's LiveData
 * results in the same way. setRoomData must supply liveModel and entenModel before enterRoom,
 * which resets the counters, starts a one-second refresh timer and fires the first loads. Overlay
 * views are inflated on first use through RoomWigdtLazyInflater, and the null check on each
 * manager or view makes sure each one is inflated only once.
 */
package com.galmeto.live.room;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.icu.math.BigDecimal;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.opensource.svgaplayer.SVGAImageView;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.json.JsonUtil;
import com.quararen.logger.LogUtil;
import com.quararen.prouter.PRouter;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.BackpackListener;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.GiftModuleListener;
import com.galmeto.base.bean.ChatLineModel;
import com.galmeto.base.bean.CoinBean;
import com.galmeto.base.bean.EntenModel;
import com.galmeto.base.bean.FollowResponse;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.bean.GuardWeek;
import com.galmeto.base.bean.HotrankModel;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.MamberModel;
import com.galmeto.base.bean.MsgModel;
import com.galmeto.base.bean.PKAvatarBean;
import com.galmeto.base.bean.PkProcessBean;
import com.galmeto.base.bean.RedpacketModel;
import com.galmeto.base.bean.Switch;
import com.galmeto.base.bean.TsBean;
import com.galmeto.base.bean.TsRewardBean;
import com.galmeto.base.bean.UinfoModel;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bean.event.EventWatchLive;
import com.galmeto.base.bridge.IConversationProvider;
import com.galmeto.base.bridge.IRedPackProvider;
import com.galmeto.base.bridge.ShowMessageInterface;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.CommonTipDialogHelper;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.helper.soundpool.MediaManager;
import com.galmeto.base.helper.soundpool.MediaResConfig;
import com.galmeto.base.msg.MessageSender;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.service.user.UserReposity;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.widget.HGAlertDialog;
import com.galmeto.base.widget.SocketIOUtils;
import com.galmeto.customerservicemodule.CustomerserviceManager;
import com.galmeto.danmaku.DanmuOnClick;
import com.galmeto.danmaku.manager.DanmakuActionManager;
import com.galmeto.danmaku.manager.DanmakuActionManagercs;
import com.galmeto.danmaku.manager.TopNotifyDanmakuManager;
import com.galmeto.danmaku.model.AlltransferModel;
import com.galmeto.danmaku.model.DanmakuEntity;
import com.galmeto.danmaku.model.TopNotifyBean;
import com.galmeto.danmaku.view.DanmakuChannel;
import com.galmeto.danmaku.view.Danmakuchuansong;
import com.galmeto.danmaku.view.TopNotifyAnimDanmu;
import com.galmeto.im.IMManager;
import com.galmeto.im.TCChatRoomMgr;
import com.galmeto.live.R;
import com.galmeto.live.room.adapter.ChatMsgAdapter;
import com.galmeto.live.room.adapter.MyRewardAdapter;
import com.galmeto.live.room.dialog.CommDialog;
import com.galmeto.live.room.dialog.GuardDialog;
import com.galmeto.live.room.dialog.HotRankPop;
import com.galmeto.live.room.dialog.PersonalInfoFragmengDailog;
import com.galmeto.live.room.dialog.ThirdShareDialog;
import com.galmeto.live.room.dialog.UpgradePop;
import com.galmeto.live.room.giftAnimation.BigAnimationFactory;
import com.galmeto.live.room.giftAnimation.ShowbiggrabWebFragment;
import com.galmeto.live.room.giftAnimation.anim.AnimationFactory;
import com.galmeto.live.room.giftAnimation.anim.GiftShowView;
import com.galmeto.live.room.giftAnimation.anim.IgiftView;
import com.galmeto.live.room.listener.BaseRoomInterface;
import com.galmeto.live.room.listener.HotRankCallback;
import com.galmeto.live.room.listener.TSAnimationCallback;
import com.galmeto.live.room.pk.PKControlFragment;
import com.galmeto.live.room.redpack.RedpackView;
import com.galmeto.live.room.sanguo.SanguoFragment;
import com.galmeto.live.room.view.Gif500CoinView;
import com.galmeto.live.view.LiveRoomHeadView;
import com.galmeto.live.view.RoomBannerViewer;
import com.galmeto.live.view.TsRewardDialogFragment;
import com.galmeto.live.view.ViewerFootView;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseLiveRoomFragment<M extends RoomFragmentViewModel> extends BaseFragment<RoomFragmentViewModel> implements ShowMessageInterface ,ChatMsgAdapter.AdapterCallBack {

    /**
     * Holds the view stubs for the overlays. Every caller inflates a stub only while its matching
     * manager or view field is still null, so each stub is inflated at most once; a second inflate
     * of the same stub would fail.
     */
    private RoomWigdtLazyInflater widgetInflater;

    /**
     * The host activity, cast in onAttach. A host that does not implement BaseRoomInterface makes
     * onAttach throw ClassCastException, and most dialogs and callbacks here call into it without
     * a null check.
     */
    protected BaseRoomInterface roomInterface;


    /**
     * Created together with both top notification channels on the first onTopNotify, and released
     * in onDestroyView only if it was ever created.
     */
    private TopNotifyDanmakuManager topNotifyDanmakuManager;
    /**
     * 聊天
     */
    protected RoomMessageProcess messageProcess;

    /**
     * Counts the room state changes that were not closed on error. enterRoom resets it to 0 on
     * each entry.
     */
    protected int messageCount = 0;
    protected Danmakuchuansong chuanSongDanmaku;
    private DanmakuActionManagercs danmakuActionManagercs;
    private DanmakuActionManager danmakuActionManager;

    protected TopNotifyAnimDanmu topNotifyDanmuOne;
    protected TopNotifyAnimDanmu topNotifyDanmuTwo;
    protected DanmakuChannel danmakuChannel;
    protected RoomBannerViewer bannerViewer;
    private RecyclerView rewardRecyclerView;
    protected ChatMsgAdapter chatMsgAdapter;
    protected RecyclerView chatRecyclerView;
    protected LinearLayoutManager chatLayoutManager;
    /**
     * Backing list shared with chatMsgAdapter. appendChatLine changes it and then notifies the
     * adapter in the same call; a change without that notify would leave the RecyclerView out of
     * step with its data.
     */
    protected ArrayList<ChatLineModel> chatLines = new ArrayList<>();
    protected String roomId;


    private Vibrator vibrator;
    /**
     * Vibrator pattern in milliseconds, alternating off and on: wait 100, vibrate 10, wait 100,
     * vibrate 1000. Callers pass repeat index -1, so the pattern plays once.
     */
    long[] vibratePattern = new long[]{100, 10, 100, 1000};



    /**
     * appendChatLine drops every line whose userId equals this value.
     */
    protected String ownUserId = "";


    protected TCChatRoomMgr chatRoomMgr;
    protected AnimationFactory animationFactory;
    protected BigAnimationFactory bigAnimationFactory;
    protected MyRewardAdapter myRewardAdapter;
    /**
     * Backs myRewardAdapter. showGiftAnimation adds the user's own combo gifts and onTsReward adds
     * reward notices; nothing in this class removes entries.
     */
    protected List<GiftAnimationModel> giftAnimationList = new ArrayList<>();
    /**
     * 0 makes the socket create the chat room and any other value makes it join, both in the auth
     * listener and in handleSocketSwitch. The value 1 also selects the watcher label in
     * updateViewerCount.
     */
    protected int roomMode = 0;

    protected MessageSender messageSender = new MessageSender();
    protected NobleEnterAniFragment nobleEnterFragment;
    protected LiveModel liveModel;
    protected EntenModel entenModel;

    private String pendingUserId = "";
    /**
     * Net change in the audience since enterRoom: onSystemMessage adds one and onUserLeft
     * subtracts one. The displayed total is totalViewers plus this value.
     */
    protected long viewerCount = 0;

    /**
     * Server base count, set only by the first member load after enterRoom while it is still 0.
     */
    protected long totalViewers = 0;

    protected long enterCount = 0;

    protected GiftListener giftListener = new GiftListener();
    protected BackpackIml backpackListener = new BackpackIml();
    protected MessageSendCallback messageSendCallback = new MessageSendCallback();

    protected RelativeLayout topChatLayout;
    protected RelativeLayout chatLayout;
    protected ViewerFootView viewerFootView;


    /**
     * Receives every callback of the RoomMessageProcess created in initData and turns each into
     * local UI work or view-model loads. It uses the fragment's fields directly, so it expects
     * liveModel, entenModel and the views from initView to be set before messages arrive.
     */
    class RoomMessageListener implements RoomMessageProcess.RoomGroupMsgListener {

        @Override
        public void onRoomStateChanged(boolean closedOnError) {
            // An analytics event is sent for every state change, but messageCount only grows when
            // the change was not closed on error.
            MobclickAgent.onEvent(getActivity(), "interact_anchor");
            if (closedOnError) {

            } else {
                messageCount++;
            }
        }

        @Override
        public void onChatMessage(ChatLineModel message) {
            appendChatLine(message);
        }

        @Override
        public void onSystemMessage(ChatLineModel message) {
            // Each system message counts as one arrival. Both counters grow, the line is shown,
            // and the member list is reloaded so the head view's avatars follow the server.
            viewerCount++;
            enterCount++;
            appendChatLine(message);

            viewModel.loadRoomMembers(roomId);
            updateViewerCount();

        }

        @Override
        public void onKicked() {
            ToastUtil.show(AppCache.getContext(), getString(R.string.toast_kick_tips));
            roomInterface.setMuted(false);
        }

        @Override
        public void onRawMessage(String raw) {
            showNobleEnter(raw);
            viewModel.loadRoomMembers(roomId);
        }

        @Override
        public void onUserLeft(String username) {
            // There is no lower bound: more exits than arrivals since enterRoom make viewerCount
            // negative, and the shown total then drops below totalViewers.
            viewerCount--;
            roomHeadView.removeMember(username);
            updateViewerCount();
        }

        @Override
        public void onSpecialNotice(String s) {
            // The view is inflated before parsing, so a malformed notice still leaves the red
            // packet view in place. The payload is double-encoded: its "msg" field is a string
            // that itself holds JSON with "flag" and "endTS". getString throws when either key is
            // missing, and in that case no red packet is shown.
            initRedpackView();
            try {
                JSONObject jsonObject = new JSONObject(s);
                String msgStr = jsonObject.getString("msg");
                JSONObject jsonObject2 = new JSONObject(msgStr);
                String flag = jsonObject2.getString("flag");
                String endTS = jsonObject2.getString("endTS");
                RedpacketModel model = new RedpacketModel();
                model.endTS = endTS;
                model.flag = flag;
                redpackView.showRedpack(model);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onGiftReceived(GiftAnimationModel msg) {
            showGiftAnimation(msg);
        }

        @Override
        public void onSystemBroadcast(String msg) {//禁言
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String isUid = jsonObject.optString("uid");
                // optString gives an empty string when "uid" or "name" is missing. getInt throws
                // when "isNoSpeek" is missing, which skips both the flag update and the chat line.
                int isNoSpeek = jsonObject.getInt("isNoSpeek");
                String name = jsonObject.optString("name");
                String myUid = UserInfoManager.INSTANCE.getUserInfo().getUid();
                // Only a broadcast about the current user changes the local mute flag. A value of
                // 1 mutes and any other value unmutes.
                if (isUid.equals(myUid)) {
                    if (isNoSpeek == 1) {
                        entenModel.setIsnowords(true);
                    } else {
                        entenModel.setIsnowords(false);
                    }
                }
                // Every broadcast posts a system line under action 10, whoever it targets.
                addChatMessage(10, String.format(isNoSpeek == 1 ? "系统消息：用户\"%s\"已被禁言" : "系统消息：用户\"%s\"已被解除禁言", name));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNoSpeakOneDay(String msg) {
            CommDialog commDialog = new CommDialog();
            commDialog.showDialogFull(getActivity(), getString(R.string.superManager_onspeek_title), msg, true, R.color.color_ff4444, getString(R.string.dialog_btn_confirm), getString(R.string.dialog_btn_cancel), null);
        }

        @Override
        public void onNoSpeak(String msg) {
            CommDialog commDialog = new CommDialog();
            commDialog.showDialogFull(getActivity(), getString(R.string.superManager_onspeek_title), msg, true, R.color.color_ff4444, getString(R.string.dialog_btn_confirm), getString(R.string.dialog_btn_cancel), null);
        }

        //账号被禁用
        @Override
        public void onAccountBanned() {
            roomInterface.onShowGuide();
            CommDialog commDialog = new CommDialog();
            commDialog.showDialogFull(getActivity(), getString(R.string.superManager_Title_tips), getString(R.string.superManager_Title_link_official), true, R.color.color_ff4444, getString(R.string.dialog_btn_confirm), getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
                @Override
                public void onConfirm() {
                    // Confirming ends the whole process with System.exit; cancelling leaves the
                    // user in the room.
                    System.exit(0);
                }

                @Override
                public void onCancel() {

                }
            });

        }

        @Override
        public void onRemovedFromRoom() {
            roomInterface.onShowGuide();
            CommDialog commDialog = new CommDialog();
            commDialog.showDialogFull(getActivity(), getString(R.string.dialog_title_tips), getString(R.string.superManager_Kick_off_room), true, R.color.color_ff4444, getString(R.string.dialog_btn_confirm), getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
                @Override
                public void onConfirm() {
                    roomInterface.setMuted(false);
                }

                @Override
                public void onCancel() {

                }
            });
        }

        @Override
        public void onLiveMessage(String s) {
            roomInterface.onShowGuide();
            CommDialog commDialog = new CommDialog();
            commDialog.showDialogFull(getActivity(), getString(R.string.dialog_title_tips), s, true, R.color.color_ff4444, getString(R.string.dialog_btn_confirm), getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
                @Override
                public void onConfirm() {
                    roomInterface.setMuted(true);
                }

                @Override
                public void onCancel() {

                }
            });
        }

        @Override
        public void onDanmaku(DanmakuEntity danmakuEntity) {
            // This shares its null guard with sendDanmaku. Whichever runs first inflates the
            // full-width stub and wires channel and manager together, and both later add to the
            // same manager.
            if (danmakuActionManager == null) {
                danmakuActionManager = new DanmakuActionManager();
                View danmuQuanzhanViewParent = widgetInflater.danmuQuanzhan.inflate();
                danmakuChannel = (DanmakuChannel) danmuQuanzhanViewParent.findViewById(R.id.danmu_quanzhan);
                danmakuChannel.setDanmakuManager(danmakuActionManager);
                danmakuActionManager.addChannel(danmakuChannel);
            }
            danmakuActionManager.addDanmaku(danmakuEntity);
        }

        @Override
        public void onTransferMessage(AlltransferModel alltransferModel) {
            if (danmakuActionManagercs == null) {
                View danmuChuansongParent = widgetInflater.danmuChuansong.inflate();
                chuanSongDanmaku = (Danmakuchuansong) danmuChuansongParent.findViewById(R.id.danmu_chuansong);
                danmakuActionManagercs = new DanmakuActionManagercs(new ChuanSongMenListener());
                chuanSongDanmaku.setDanmakuManager(danmakuActionManagercs);
                danmakuActionManagercs.addChannel(chuanSongDanmaku);
            }
            danmakuActionManagercs.addDanmaku(alltransferModel);
        }

        @Override
        public void onTopNotify(TopNotifyBean topNotifyBean) {
            // Both top channels are inflated and registered together on the first notify, so the
            // manager can spread notices over two lanes from the start.
            if (topNotifyDanmakuManager == null) {
                View animDanmakuOne = widgetInflater.topDanmuOne.inflate();
                View animDanmakuTwo = widgetInflater.topDanmuTwo.inflate();
                topNotifyDanmuOne = (TopNotifyAnimDanmu) animDanmakuOne.findViewById(R.id.top_danmu_one);
                topNotifyDanmuTwo = (TopNotifyAnimDanmu) animDanmakuTwo.findViewById(R.id.top_danmu_two);
                topNotifyDanmakuManager = new TopNotifyDanmakuManager();
                topNotifyDanmakuManager.addChannel(topNotifyDanmuOne);
                topNotifyDanmakuManager.addChannel(topNotifyDanmuTwo);

                topNotifyDanmuOne.setDanmakuManager(topNotifyDanmakuManager);
                topNotifyDanmuTwo.setDanmakuManager(topNotifyDanmakuManager);
            }
            topNotifyDanmakuManager.addNotify(topNotifyBean);
        }

        @Override
        public void onGuardWeekUpdate(GuardWeek guardWeek) {
            viewModel.loadRoomMembers(roomId);
            roomHeadView.setGuardWeek(guardWeek);

        }

        @Override
        public void onSystemNotice(String liveId, String totalCount) {
            // The notice is dropped unless the sanguo fragment exists and is resumed.
            if (sanguoFragment != null && sanguoFragment.isResumed()) {
                sanguoFragment.setTotalMoney(liveId, totalCount);
            }
        }

        @Override
        public void onStatusChanged(boolean isClosed) {
            // Posting to grabSocketSwitch reuses the same path as the server-driven switch, so
            // handleSocketSwitch opens or closes the socket.
            Switch swi = new Switch();
            swi.setSwitchs(isClosed);
            viewModel.grabSocketSwitch.setValue(swi);
        }

        @Override
        public void onAlert(String introduction, String content, String buttonText) {
            new HGAlertDialog(getContext(), introduction, content, buttonText, false, false, null).show();
        }

        @Override
        public void onWapLoggedIn() {
            roomInterface.setMuted(false);
        }


        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public synchronized void onTsReward(TsRewardBean rewardBean) {
            if (tsRewardDialog == null)
                tsRewardDialog = TsRewardDialogFragment.newInstance();
            // show is called only when the dialog is not visible, not added and not flagged as
            // showing; calling show on a dialog that is already added would fail.
            if (!tsRewardDialog.isVisible() && !tsRewardDialog.isAdded() && !tsRewardDialog.showing) {
                //保证只有在没显示的时候才才能调用show方法否则show方法不会被实现
                LogUtil.nullToEmpty("tsRewardDialogFragment.show");
                tsRewardDialog.show(getFragmentManager());
            }
            tsRewardDialog.showReward(rewardBean);
            GiftAnimationModel model = new GiftAnimationModel();
            GiftAnimationModel.DataBean dataBean = new GiftAnimationModel.DataBean();
            dataBean.setShowMsg("系统消息：你在" + rewardBean.getTsName() + "中获得 " + rewardBean.getCoin() + " 金币");
            model.setData(dataBean);
            giftAnimationList.add(model);
            myRewardAdapter.notifyDataSetChanged();
            // The balance animation hook is attached only while a gift dialog exists, because it
            // writes into that dialog.
            if (giftDialogFragment != null) {
                tsRewardDialog.setAnimationCallback(new TSAnimationCallback() {
                    @Override
                    public void playRewardAnimation(TsRewardBean bean) {
                        // The balance before the reward is remain and the balance after is remain
                        // minus coin. For example, remain 1000 and coin 200 give current "1000"
                        // and after "800", which go to updateCoinBalance with the price picked
                        // below.
                        BigDecimal current = new BigDecimal(bean.getRemain());
                        BigDecimal after = current.subtract(new BigDecimal(bean.getCoin()));
                        int price;
                        // Two named kinds pick 6000 and 9000, and any other name falls back to
                        // 5000. The value is passed unchanged as the third argument of
                        // updateCoinBalance.
                        switch (bean.getTsName()) {
                            case "天福赏":
                                price = 6000;
                                break;
                            case "天宝赏":
                                price = 9000;
                                break;
                            default:
                                price = 5000;
                                break;
                        }
                        giftDialogFragment.updateCoinBalance(after.toString(), current.toString(), price);
                    }

                    @Override
                    public void onAnimationEnd() {

                    }
                });
            }

        }

        @Override
        public void onTsTicket(TsBean.TsTicketBean bean) {
            // Tickets are refreshed only while the gift dialog is resumed; otherwise the event is
            // ignored.
            if (giftDialogFragment != null && giftDialogFragment.isResumed()) {
                giftDialogFragment.refreshTickets();
            }
        }

        @Override
        public void onPkProcess(PkProcessBean processBean) {
            if (pkControlFragment != null && pkControlFragment.isResumed()) {
                pkControlFragment.updateScores(processBean.getData().getThisUidData(), processBean.getData().getOtherUidData());
            }
        }

        @Override
        public void onUserAction(long id, int uid) {
            // The PK flag is raised on entenModel. Viewers, but not the anchor, are also told to
            // move to the room id sent with the action.
            if (roomInterface != null) {
                entenModel.setOnPKing(true);
            }

            if (!isAnchor()) {
                roomInterface.onRoomIdChanged(id);
            }
        }

        @Override
        public void onPkEnd(String result, int status, int times, int jumpId) {

            // Status 2 clears the PK flag. Status 1 with a positive jumpId hands the result to the
            // host. Every status is then forwarded to updatePkProcess, which receives result,
            // status and times as its time, state and type.
            if (status == 2) {
                entenModel.setOnPKing(false);
            }
            if (status == 1) {
                if (jumpId > 0) {
                    roomInterface.onRoomInfo(jumpId, result);
                }
            }
            updatePkProcess(result, status, times);
        }
    }

    @Override
    protected void observeLiveData() {
        // Once the socket is authenticated, the room is created when roomMode is 0 and joined
        // otherwise. This completes the path that handleSocketSwitch starts when it has to open a
        // new socket.
        SocketIOUtils.getInstance().setAuthListener(new SocketIOUtils.AuthListener() {
            @Override
            public void OnAuthed() {
                if (roomMode == 0) {
                    SocketIOUtils.getInstance().createRoom(liveModel.getChatRoomId());
                } else {
                    SocketIOUtils.getInstance().joinRoom(liveModel.getChatRoomId());
                }
            }

            @Override
            public void onDisconnect() {
            }
        });
        // Each LiveData is observed with the fragment as lifecycle owner, so results stop arriving
        // when the fragment is destroyed.
        viewModel.grabSocketSwitch.observe(this, aSwitch -> handleSocketSwitch(aSwitch));
        viewModel.roomMembers.observe(this, result -> onRoomMembersLoaded(result));
        viewModel.hotRank.observe(this, model -> onHotRankLoaded(model));
        viewModel.coinBean.observe(this, bean -> onCoinRemainLoaded(bean));
        viewModel.guardWeek.observe(this, week -> onGuardWeekLoaded(week));
        viewModel.banners.observe(this, list -> onBannersLoaded(list));
        viewModel.announcements.observe(this, list -> onAnnouncesLoaded(list));
    }

    /**
     * When switched on, an already authenticated socket creates or joins the room at once;
     * otherwise a new socket is opened with the user's id and token, and the auth listener joins
     * later. When switched off, the socket is closed and the member list is reloaded through the
     * view model.
     */
    private void handleSocketSwitch(Switch aSwitch) {
        LogUtil.nullToEmpty("socket是否需要打开：" + aSwitch.isSwitchs());
        if (aSwitch.isSwitchs()) {//打开
            SocketIOUtils.isUseSocket = true;
            if (SocketIOUtils.getInstance().getAuthed()) {//已经有socketid
                if (roomMode == 0) {
                    SocketIOUtils.getInstance().createRoom(liveModel.getChatRoomId());
                } else {
                    SocketIOUtils.getInstance().joinRoom(liveModel.getChatRoomId());
                }
            } else {
                SocketIOUtils.getInstance().onCreateSocket(UserInfoManager.INSTANCE.getUserId() + "", UserInfoManager.INSTANCE.getUserToken());
            }
        } else {
            SocketIOUtils.isUseSocket = false;
            SocketIOUtils.getInstance().closeSocket();
            viewModel.loadRoomMembers(roomId);
        }
    }

    private void onRoomMembersLoaded(CommonListResult result) {
        roomHeadView.setMembers(result.data);
        // This runs only while totalViewers is 0, normally on the first load after enterRoom. With
        // a server count of 120 and viewerCount already at 5, totalViewers becomes 115 and the
        // shown total stays 120. If count equals viewerCount the result is 0, and the next load
        // computes it again.
        if (totalViewers == 0) {
            // the count already holds those who came in since the room was entered (viewerCount)
            totalViewers = result.count - viewerCount;
            updateViewerCount();
        }
        roomHeadView.setRankText(result.sixrank);
    }

    private void onHotRankLoaded(CommonParseModel model) {
        // data is cast to HotrankModel, so a hot rank result of another type throws here. Nothing
        // is updated when there is no current entry.
        if (((HotrankModel) model.data).getCurrent() != null) {
            roomHeadView.setHotRank(model.message, "" + ((HotrankModel) model.data).getCurrent().getMyinx());
            onRoomEvent(model.message, ((HotrankModel) model.data).getCurrent().getMyinx());
        }
    }

    private void onGuardWeekLoaded(GuardWeek week) {
        roomHeadView.setGuardWeek(week);
    }

    private void onBannersLoaded(List list) {
        bannerViewer.setBanners(getActivity(), roomId, list);
        // Banners are set in every case but are hidden while a PK is running; the PK end callback
        // makes them visible again.
        if (entenModel.isOnPKing()) {
            bannerViewer.setVisibility(View.GONE);
        }
    }

    private void onAnnouncesLoaded(List list) {
        // Every announcement goes through addChatMessage with action 13, which appendChatLine
        // inserts at the top of the chat instead of the bottom.
        for (int i = 0; i < list.size(); i++) {
            addChatMessage(13, (String) list.get(i));
        }
    }

    /**
     * Socket callbacks arrive off the main thread, so parsing and setValue are moved onto the UI
     * thread. getActivity() must still be non-null when the callback fires.
     */
    private SocketIOUtils.RefreshMemberListener refreshMemberListener = new SocketIOUtils.RefreshMemberListener() {
        @Override
        public void onRefreshMember(final String jsonStr) {
            LogUtil.nullToEmpty("获取房间观众列表Socket" + jsonStr);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonListResult<MamberModel> memberModels = (CommonListResult<MamberModel>) JsonUtil.fromJson(jsonStr, new TypeToken<CommonListResult<MamberModel>>() {
                    }.getType());
                    // count is forced to 0 before the list enters the same LiveData that
                    // view-model loads use, so onRoomMembersLoaded handles both sources.
                    memberModels.count = 0;
                    viewModel.roomMembers.setValue(memberModels);
                }
            });
        }
    };
    protected int refreshSeconds = 0;

    /**
     * Inflates the red packet stub on first use and wires its open button to sendRedpackClick.
     * Later calls only return.
     */
    public void initRedpackView() {
        if (redpackView == null) {
            View root = widgetInflater.redpackView.inflate();
            redpackView = (RedpackView) root.findViewById(R.id.redpackView);
            redpackView.setOpenListener(this::sendRedpackClick);
        }
    }


    /**
     * Muted users get a toast and nothing is sent. Otherwise the grab is sent as action 260 with
     * the flag, and only a successful send adds the local chat line. Error code 10017 shows the
     * muted toast, and other errors are silent.
     */
    private Unit sendRedpackClick(String flag, String uId) {
        LogUtil.nullToEmpty("点击了抢红包" + uId);
        if (!entenModel.getIsnowords()) {
            UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
            messageSender.sendMessage(TCChatRoomMgr.getInstance().getConversation(), 260, userInfo, uId, "0", flag, "", "", new TIMValueCallBack() {
                @Override
                public void onSuccess(Object o) {
                    onMessageSent((TIMMessage) o);
                }

                @Override
                public void onError(int i, String s) {
                    if (i == 10017) {
                        ToastUtil.show(getActivity(), getString(R.string.tips_chat_message_nospeek));
                    }
                }

                public void onMessageSent(TIMMessage timMessage) {
                    addChatMessageWithExtra(260, uId, "");
                }
            });
        } else {
            ToastUtil.show(getActivity(), getString(R.string.tips_chat_message_nospeek));
        }
        // Returns null as the Kotlin Unit result of the listener's function type.
        return null;
    }


    @Override
    protected void initData(Bundle arguments) {
        // roomId comes from the arguments, and the message processor is tied to it here.
        // setRoomData later overwrites roomId, but the processor keeps the value it was built
        // with.
        roomId = arguments.getString("roomId");
        messageProcess = new RoomMessageProcess(getActivity(), new RoomMessageListener(), roomId);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        roomInterface = (BaseRoomInterface) context;
    }

    /**
     * Both models must be set before enterRoom and before room messages that read entenModel.
     * roomId is replaced with the AV room id of the live model.
     */
    public void setRoomData(LiveModel liveModel, EntenModel entenModel) {
        this.liveModel = liveModel;
        this.entenModel = entenModel;

        roomId = this.liveModel.getAvRoomId();

    }

    public void enterRoom() {
        // Returns without doing anything when the fragment is not attached, so every load below
        // needs an attached fragment.
        if (!isAdded()) return;

        startRefreshTimer();
        viewModel.loadHotRank(roomId);

        //金币
        viewModel.loadCoinRemain();

        viewModel.switchGrabSocket();


        viewModel.loadBanners(roomId);
        //公告
        viewModel.loadAnnounce(roomId);


        // The expiry is in epoch seconds. For example, an expiry 300 seconds from now gives 300 to
        // addLiveTime; an expiry in the past gives a negative value.
        long expired = entenModel.getExpireDoubleLevel();
        long currSecond = System.currentTimeMillis() / 1000;

        roomHeadView.addLiveTime(expired - currSecond);

        messageProcess.setEnabled(true);

        // The counters are reset before loadRoomMembers below, so its first result takes the
        // branch that sets the server base in onRoomMembersLoaded.
        totalViewers = 0;
        viewerCount = 0;
        messageCount = 0;
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        // The VIP badge, level and membership of this room entry are written into the shared user
        // info. buildChatLine and the MsgModel constructors read them from there, so later lines
        // show the values for this room.
        if (!TextUtils.isEmpty(entenModel.getOnimg())) {
            userInfo.getVip().setOnimg(entenModel.getOnimg());
        } else {
            userInfo.getVip().setOnimg("");
        }
        userInfo.getVip().setLevel(entenModel.getVipLevel());
        userInfo.setMember(entenModel.isMember());
        UserInfoManager.INSTANCE.updateUserInfo(userInfo);

        viewModel.loadRoomMembers(roomId);

        IConversationProvider pro = (IConversationProvider) PRouter.getObject("/message/conversation_fragment");
        pro.refreshMessage();

        IMManager.joinGroup(EnvironmentConfig.IMSDK_BIGGROUDID);
    }

    TimerTask refreshTimerTask;

    /**
     * Any running timer is stopped first, which also resets refreshSeconds to 0, so calling start
     * twice never leaves two timers ticking.
     */
    protected void startRefreshTimer() {
        stopRefreshTimer();
        refreshTimer = new Timer();
        refreshTimerTask = new TimerTask() {
            @Override
            public void run() {
                refreshSeconds++;
                refreshRoomInfo();
            }
        };

        // The first tick comes after one second and later ticks come every second, so
        // refreshSeconds reads 1 on the first run.
        refreshTimer.schedule(refreshTimerTask, 1000, 1000);

    }

    Timer refreshTimer;

    protected void stopRefreshTimer() {
        // Timer.cancel stops future runs, and cancelling the task as well keeps it from being
        // scheduled again.
        refreshSeconds = 0;
        if (refreshTimer != null) {
            refreshTimer.purge();
            refreshTimer.cancel();
            refreshTimer = null;
        }

        if (refreshTimerTask != null) {
            refreshTimerTask.cancel();
            refreshTimerTask = null;
        }
    }

    protected void refreshRoomInfo() {

        // This runs on the Timer's background thread. Members and hot rank reload on ticks 10, 20,
        // 30 and so on, which is every ten seconds after the timer starts.
        if (refreshSeconds % 10 == 0) {
            viewModel.loadRoomMembers(roomId);
        }
        if (refreshSeconds % 10 == 0) {
            viewModel.loadHotRank(roomId);
        }
    }


    @Override
    protected void initView(View view) {

        // Only views used from the start are looked up here; the overlays stay as stubs inside
        // widgetInflater until first needed.
        widgetInflater = new RoomWigdtLazyInflater(view);

        rewardRecyclerView = (RecyclerView) view.findViewById(R.id.rcvMyReward);
        chatRecyclerView = (RecyclerView) view.findViewById(R.id.rcvChatLine);


        bannerViewer = (RoomBannerViewer) view.findViewById(R.id.bannerRoom);

        topChatLayout = (RelativeLayout) view.findViewById(R.id.topChatlayout);
        chatLayout = (RelativeLayout) view.findViewById(R.id.chatlayout);


        // Registers this fragment as the message listener of the conversation provider;
        // onDestroyView sets it back to null.
        IConversationProvider pro = (IConversationProvider) PRouter.getObject("/message/conversation_fragment");
        pro.setMessageListener(this);
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {

        // This relies on roomInterface from onAttach and on the RecyclerViews found in initView.
        chatRoomMgr = roomInterface.getChatRoomMgr();

        LinearLayoutManager lcLayoutmanager = new LinearLayoutManager(getContext());
        lcLayoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        myRewardAdapter = new MyRewardAdapter(R.layout.item_my_reward_msg, giftAnimationList);
        rewardRecyclerView.setAdapter(myRewardAdapter);
        rewardRecyclerView.setLayoutManager(lcLayoutmanager);


        chatLayoutManager = new LinearLayoutManager(getContext());
        chatLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatMsgAdapter = new ChatMsgAdapter(mContext, R.layout.item_chat_line, chatLines, this);
        chatRecyclerView.setAdapter(chatMsgAdapter);
        // With stackFromEnd, a short chat list sits at the bottom of the view, next to the input
        // area, instead of at the top.
        chatLayoutManager.setStackFromEnd(true);
        chatRecyclerView.setLayoutManager(chatLayoutManager);
        chatMsgAdapter.notifyDataSetChanged();

        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // Registered here and unregistered in onDestroyView, so each view creation must pass
        // through this method once to keep the two calls paired.
        EventBus.getDefault().register(this);
        setupRoomListeners();
    }


    protected void showPersonalInfo(String userId) {

        // Uses the child fragment manager, so the dialog is tied to this fragment. Its actions
        // come back through personalDialogListener.
        FragmentManager manager = getChildFragmentManager();
        PersonalInfoFragmengDailog dialog = new PersonalInfoFragmengDailog();
        dialog.setDialogListener(personalDialogListener);
        dialog.setRoomContext(roomId, userId, entenModel, chatRoomMgr.getConversation());
        dialog.show(manager);
    }

    private void openPrivateChat(String conversationId) {
        Postcard mC = ARouter.getInstance().build("/message/private_chat").withSerializable("conv_type", TIMConversationType.C2C).withString("conv_peer", conversationId);
        PRouter.navigate(getActivity(), mC);
    }

    /**
     * Marks the room as followed, optionally shows the medals dialog, adds a local line under
     * action 266, and then broadcasts the same action to the room with the host's uid.
     */
    protected void onFollowed(boolean yaMedals) {
        entenModel.setFollowed(true);
        MobclickAgent.onEvent(getActivity(), "interact_anchor");
        if (yaMedals)
            CommonTipDialogHelper.INSTANCE.showYaMedalsDialog(getContext(), getSupportFM());
        addChatMessage(266, getString(R.string.tips_follow_host));
        roomHeadView.setFollowVisible(true);
        LogUtil.nullToEmpty("点击了关注");
        messageSender.sendMessage(chatRoomMgr.getConversation(), 266, UserInfoManager.INSTANCE.getUserInfo(), "关注了主播", liveModel.getHost().getUid(), messageSendCallback);
    }

    @Override
    public void onUserClick(String uid) {
        showPersonalInfo(uid);
    }


    private PersonalInfoFragmengDailog.PersonalDialogListener personalDialogListener = new PersonalInfoFragmengDailog.PersonalDialogListener() {
        @Override
        public void onIgnoreSpeech(String uid) {
            // Only stores the uid; nothing else in this class reads pendingUserId.
            BaseLiveRoomFragment.this.pendingUserId = uid;
        }

        @Override
        @SuppressLint({"CheckResult"})
        public void onPrivateChat(UinfoModel bean, String useId) {
            // The anchor opens the chat directly. Others first call the private message check, and
            // any successful response opens the chat; an error prints the trace and shows its
            // message as a toast.
            if (BaseLiveRoomFragment.this.isAnchor()) {
                BaseLiveRoomFragment.this.openPrivateChat(useId);
            } else {
                ReposityManager.getInstance().getRepository(RoomReposity.class).isPrivateMsgAndLinkMac(UserInfoManager.INSTANCE.getUserId())
                        .subscribe(response -> openChatIfAllowed(useId, response), error -> showPrivateChatError(error));
            }
        }

        private void openChatIfAllowed(String useId, CommonParseModel response) throws Exception {
            BaseLiveRoomFragment.this.openPrivateChat(useId);
        }

        private void showPrivateChatError(Throwable error) throws Exception {
            error.printStackTrace();
            ToastUtil.show(BaseLiveRoomFragment.this.getActivity(), error.getMessage());
        }

        @Override
        public void onFollowed(boolean yaMedalsDialog) {
            BaseLiveRoomFragment.this.onFollowed(yaMedalsDialog);
        }

        @Override
        public void onUnfollowed() {
            BaseLiveRoomFragment.this.roomHeadView.setFollowVisible(false);
        }

        @Override
        public void onSendMessage(String useId, String userName, String linkMac) {
            showGiftDialog(false, useId, userName, linkMac);
        }

        @Override
        public void onAtUser(UinfoModel bean, String useId) {
            // The send dialog is opened in @ mode with type 1, carrying the user's current mute
            // flag.
            showSendMessageDialog(useId, bean.getNickname(), entenModel.getIsnowords(), true, 1);
        }
    };


    /**
     * Builds a local action 279 line. Its MsgModel carries the target user and both names, with
     * "1" in the same argument slot where addChatMessageWithExtra passes "0".
     */
    public void sendSystemChat(String userId, String userName, String uNick, String realName) {
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        ChatLineModel chatLine = buildChatLine(279, userId);
        MsgModel msgModel = new MsgModel(String.valueOf(userInfo.getLevel()), userInfo.getVip().getLevel(), userId, userInfo, userInfo.getUid(), userInfo.getVip().getOnimg(), userInfo.getMedals().getOnimg(), userInfo.getAdorable(), userInfo.getGuard_tag(), "1", userName, uNick, realName, userInfo.isMember());
        String msg = JsonUtil.toJson(msgModel);
        chatLine.msg = msg;
        appendChatLine(chatLine);
    }

    /**
     * Local lines always use the current user's level, VIP and medal data; content is stored both
     * as normal_Msg and inside the JSON msg.
     */
    public void addChatMessage(int action, String content) {
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        ChatLineModel chatLine = buildChatLine(action, content);
        MsgModel msgModel = new MsgModel(String.valueOf(userInfo.getLevel()), userInfo.getVip().getLevel(), content, userInfo, userInfo.getUid(), userInfo.getVip().getOnimg(), userInfo.getMedals().getOnimg(), userInfo.getAdorable(), userInfo.getGuard_tag());
        String msg = JsonUtil.toJson(msgModel);
        chatLine.msg = msg;
        appendChatLine(chatLine);
    }


    /**
     * Like addChatMessage, but uses the longer MsgModel constructor, passing the extra value (such
     * as a notice background color) and empty name fields.
     */
    public void addChatMessageWithExtra(int action, String content, String extra) {
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        ChatLineModel chatLine = buildChatLine(action, content);
        MsgModel msgModel = new MsgModel(String.valueOf(userInfo.getLevel()), userInfo.getVip().getLevel(), content, userInfo, userInfo.getUid(), userInfo.getVip().getOnimg(), userInfo.getMedals().getOnimg(), userInfo.getAdorable(), userInfo.getGuard_tag(), "0", "", "", extra, userInfo.isMember());
        String msg = JsonUtil.toJson(msgModel);
        chatLine.msg = msg;
        appendChatLine(chatLine);
    }

    /**
     * Fills the line from the current user info, so entenModel values copied in enterRoom show up
     * here.
     */
    public ChatLineModel buildChatLine(int action, String msg) {
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        ChatLineModel chatLine = new ChatLineModel();
        chatLine.userAction = action;
        chatLine.userId = userInfo.getUid();
        chatLine.headPic = userInfo.getAvatar();
        chatLine.nickName = userInfo.getNickname();
        chatLine.vipLevel = userInfo.getVip().getLevel();
        chatLine.normal_Msg = msg;
        chatLine.honuorImg = userInfo.getVip().getOnimg();
        chatLine.isMember = userInfo.isMember();
        return chatLine;
    }

    /**
     * Only ArrayIndexOutOfBoundsException is caught, so a failure of any other kind reaches the
     * caller.
     */
    public void appendChatLine(ChatLineModel chatLine) {
        try {
            if (ownUserId.equals(chatLine.userId)) {
                return;
            }
            if (chatLines == null) return;
            if (!isAdded()) return;
            // Action 13 lines, which onAnnouncesLoaded uses for announcements, go to the top; all
            // others are appended. The view then scrolls to the last item either way.
            if (chatLine.userAction == 13) {
                chatLines.add(0, chatLine);
            } else {
                chatLines.add(chatLine);
            }
            if (chatMsgAdapter != null) {
                chatMsgAdapter.notifyDataSetChanged();
                chatLayoutManager.scrollToPositionWithOffset(chatMsgAdapter.getItemCount() - 1, 0);
            }
            // When the line's MsgModel carries the super-manager marker string, the member list is
            // reloaded so the head view reflects the change.
            MsgModel model = JsonUtil.fromJson(chatLine.msg, MsgModel.class);
            if (model != null && model.isManagerStr != null) {
                if (model.isManagerStr.equals("是超管")) {
                    viewModel.loadRoomMembers(roomId);
                }
            }

        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }


    /**
     * The noble entry fragment is looked up once from the layout and then reused. The layout must
     * contain it, because enqueue is called without a null check.
     */
    public void showNobleEnter(String rawJSON) {
        if (nobleEnterFragment == null) {
            nobleEnterFragment = (NobleEnterAniFragment) getChildFragmentManager().findFragmentById(R.id.fmNobleAnimation);
        }
        nobleEnterFragment.enqueue(rawJSON);
    }

    protected ThirdShareDialog.onMoreListener moreListener = new ThirdShareDialog.onMoreListener() {
        @Override
        public void onShow() {
            FragmentManager fragmentManager = getFragmentManager();

        }

        @Override
        public void onShareSuccess() {
            // 基础分享成功
            UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
            // The local chat line is added before the broadcast, so it appears even if the send
            // fails.
            addChatMessage(266, getString(R.string.tips_share_room));
            messageSender.sendMessage(chatRoomMgr.getConversation(), 266, userInfo, "分享了主播，助力主播攒人气", liveModel.getHost().getUid(), messageSendCallback);

        }

        @Override
        public void onCancel2() {

        }

        @Override
        public void onClose() {
            //在线客服
            UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
            // Opens customer service with the user's id, name and avatar, the device brand and
            // build version, and the app id and channel in one text field.
            CustomerserviceManager.openCustomerService(
                    getContext(),
                    userInfo.getUid(),
                    userInfo.getNickname(),
                    userInfo.getAvatar(),
                    "",
                    "官方客服",
                    Utility.getPhoneBrand() + Utility.getBuildVersion(),
                    "平台 " + BaseApplication.Companion.getAppId() +
                            "渠道 " + BaseApplication.Companion.getChanic()
            );

        }
    };




    /**
     * For example, totalViewers 115 and viewerCount 5 show 120 followed by a suffix. The suffix is
     * chosen by roomMode: 1 uses one wording and every other mode uses the other.
     */
    private void updateViewerCount() {
        long totalCount = totalViewers + viewerCount;
        if (roomMode == 1) {
            roomHeadView.setWatchNum(totalCount + "人观看");
        } else {
            roomHeadView.setWatchNum(totalCount + "观众");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The anchor is the user whose uid equals roomId. roomId must be non-null, or this throws.
     */
    public boolean isAnchor() {
        if (roomId.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroyView() {
        // Each manager is released only when it was created. The timer stops so no more loads
        // fire, and the provider's listener is cleared so it no longer points at this fragment.
        EventBus.getDefault().unregister(this);
        if (topNotifyDanmakuManager != null)
            topNotifyDanmakuManager.release();
        if (danmakuActionManagercs != null)
            danmakuActionManagercs.release();
        if (danmakuActionManager != null)
            danmakuActionManager.release();

        if (animationFactory != null)
            animationFactory.onDestroy();

        stopRefreshTimer();


        IConversationProvider pro = (IConversationProvider) PRouter.getObject("/message/conversation_fragment");
        pro.setMessageListener(null);
        super.onDestroyView();
    }

    @Subscribe
    public void onEvent(EventWatchLive event) {
        // Any watch-live event on the bus asks the host to start that live room.
        roomInterface.onLiveStart(event.liveModel);
    }

    /**
     * The entity is shown locally right away and also sent as action 258, so the sender does not
     * wait for the round trip to see the danmaku.
     */
    private void sendDanmaku(String message) {
        if (danmakuActionManager == null) {
            danmakuActionManager = new DanmakuActionManager();
            danmakuChannel = (DanmakuChannel) widgetInflater.danmuQuanzhan.inflate().findViewById(R.id.danmu_quanzhan);
            danmakuChannel.setDanmakuManager(danmakuActionManager);
            danmakuActionManager.addChannel(danmakuChannel);
        }
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        DanmakuEntity entity = new DanmakuEntity().Danmaku(userInfo, message, 0);
        danmakuActionManager.addDanmaku(new DanmakuEntity(entity));
        messageSender.sendCustomMessage(chatRoomMgr.getConversation(), 258, JsonUtil.toJson(entity), new TIMValueCallBack() {
            @Override
            public void onSuccess(Object o) {
                onMessageSent((TIMMessage) o);
            }

            public void onMessageSent(TIMMessage timMessage) {
            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }

    SendMessageFragment sendMessageFragment;
    GiftDialogFragment giftDialogFragment;
    HotRankPop hotRankPop;
    protected boolean isInitialized;
    protected boolean isPaused;

    protected PKControlFragment pkControlFragment;

    private ShowbiggrabWebFragment bigGrabWebFragment;
    RelativeLayout bigGiftView;
    protected LiveRoomHeadView roomHeadView;
    GiftShowView giftShowA;
    GiftShowView giftShowB;
    GiftShowView giftShowC;
    GiftShowView giftShowD;

    ImageView bigGifHead;
    ImageView bigGifVip, bigGifVVip;
    SVGAImageView bigGiftSvga;
    TextView bigGifUserId, bigGifContent;

    public abstract View getGiftTargetView();

    protected SanguoFragment sanguoFragment;
    protected RedpackView redpackView;

    /**
     * Returns while a gift dialog is resumed. Otherwise a new instance is created each time with
     * the current room and anchor flag, and it reports back through giftListener and
     * backpackListener.
     */
    protected void showGiftDialog(boolean isGift, String giftUserId, String avatar, String reward) {
        if (giftDialogFragment != null && giftDialogFragment.isResumed()) {
            return;
        }
        giftDialogFragment = GiftDialogFragment.newInstance(giftUserId, avatar, reward, roomId, entenModel.getWapurl(), isAnchor(), isGift);
        giftDialogFragment.setListeners(giftListener, backpackListener);
        giftDialogFragment.show(getFragmentManager());
    }

    public void dismissGiftDialog() {
        if (giftDialogFragment != null && giftDialogFragment.isResumed()) {
            giftDialogFragment.dismiss();
        }
    }

    TsRewardDialogFragment tsRewardDialog;


    RelativeLayout myselfBigAnimationRoot;
    protected Gif500CoinView gif500CoinView;

    private void openRedpackDialog() {

        // Nothing happens when the router returns no provider. The dialog's callback receives the
        // dialog and the created red packet.
        IRedPackProvider pro = (IRedPackProvider) PRouter.getObject("/redenvelopes/open");
        if (pro != null) {
            pro.getRoomSendDialog(liveModel.getHost().getUid(), liveModel.getHost().getUsername(), new Function2() {
                @Override
                public Object invoke(Object o1, Object o2) {
                    return openRedpackInfo((DialogFragment) o1, (RedpacketModel) o2);
                }

                public Unit openRedpackInfo(DialogFragment dialog, RedpacketModel redpacketModel) {
                    initRedpackView();
                    // The local red packet and a free danmaku are shown first, so the sender sees
                    // them whatever the send result.
                    View view = redpackView.showRedpack(redpacketModel);
                    sendDanmaku(String.format(getString(R.string.free_danmu), UserInfoManager.INSTANCE.getUserName()));



                    try {
                        JSONObject messageJSONObject = new JSONObject();
                        // The packet goes out as a text element whose JSON holds userAction 277
                        // and the red packet serialised into "msg".
                        messageJSONObject.put("userAction", 277);
                        messageJSONObject.put("msg", JsonUtil.toJson(redpacketModel));

                        //创建一个消息
                        TIMMessage message = new TIMMessage();
                        TIMTextElem textElem = new TIMTextElem();
                        textElem.setText(messageJSONObject.toString());
                        // The message is sent only when addElement returns 0; any other result
                        // drops the send without a notice.
                        if (message.addElement(textElem) == 0) {
                            chatRoomMgr.getConversation().sendMessage(message, new TIMValueCallBack() {
                                @Override
                                public void onSuccess(Object o) {
                                    onMessageSent((TIMMessage) o);
                                }

                                @Override
                                public void onError(int i, String s) {
                                }

                                public void onMessageSent(TIMMessage timMessage) {

                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The coin balance is reloaded because sending a red packet costs coins, and
                    // then the dialog is dismissed.
                    viewModel.loadCoinRemain();
                    dismissRedpackDialog(dialog, view);
                    return null;
                }
            }).show(getChildFragmentManager().beginTransaction(), "roomRedpackDialog");
        }
    }

    private void dismissRedpackDialog(DialogFragment dialog, View view) {
        dialog.dismiss();
    }


    /**
     * Synchronized so that gift sends run one at a time. isGift builds a gift to the host using
     * roomId; otherwise it builds one to otherId. The gift is shown locally and then broadcast as
     * action 257.
     */
    public synchronized void onGiftSent(GiftAnimationModel.DataBean model, GiftModel.GrabsBean selectedGrabGift, int selectedCount, int selMutli, String otherName, String otherId, boolean isGift) {
        if (!isAdded() || getActivity() == null) return;
        GiftAnimationModel model2 = new GiftAnimationModel();
        GiftAnimationModel gift;
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        if (isGift) {
            gift = model2.sendToLiverModel(roomId, model, selectedGrabGift, userInfo, "" + selectedCount, selMutli, "0", selectedGrabGift.getSilver());
        } else
            gift = model2.sendToOtherModel(otherId, model, selectedGrabGift, otherName, userInfo, "" + selectedCount, selMutli, "0", selectedGrabGift.getSilver());
        // The stored coin balance is updated from the send result before the animation, so later
        // reads see the new value.
        userInfo.setCoin(model.getRemainCoins());
        UserInfoManager.INSTANCE.updateUserInfo(userInfo);
        handleGiftModel(gift);


        messageSender.sendCustomMessage(chatRoomMgr.getConversation(), 257, JsonUtil.toJson(gift), new TIMValueCallBack() {
            @Override
            public void onSuccess(Object o) {
                onMessageSent((TIMMessage) o);
            }

            @Override
            public void onError(int i, String s) {

            }

            public void onMessageSent(TIMMessage timMessage) {
            }
        });
    }

    public void handleGiftModel(GiftAnimationModel model) {
        if (model != null) {
            showGiftAnimation(model);
            // A non-empty medals value in the gift data also shows the medals dialog.
            if (model.data.getMedals() != null && !model.data.getMedals().isEmpty())
                CommonTipDialogHelper.INSTANCE.showYaMedalsDialog(getContext(), getSupportFM());
        }
    }

    protected void showSendMessageDialog(String otherId, String otherName, boolean isNowords, boolean isAt, int type) {
        // One SendMessageFragment is kept and reused, and its callback is set only once. A
        // callback captures only this fragment, so reuse does not mix up state between sends.
        if (sendMessageFragment == null) {
            sendMessageFragment = new SendMessageFragment();
            sendMessageFragment.setMessageCallback(new SendMessageFragment.MessageCallback() {
                @Override
                public void onTextSent(String message) {
                    sendDanmaku(message);
                }

                @Override
                public void onTypedMessageSent(int type, String message, String noticebgColor) {
                    addChatMessageWithExtra(type, message, noticebgColor);
                }

                @Override
                public void onWhisperSent(String sUserId, String sUserName, String uNick, String uRealName) {
                    sendSystemChat(sUserId, sUserName, uNick, uRealName);
                }

                @Override
                public void onSendFailed(String message) {
                    ToastUtil.show(AppCache.getContext(), message);
                }
            });
        }
        // The dialog is shown only when it is not already added, removing, resumed or visible, and
        // only while this fragment is resumed; otherwise the request is ignored.
        if (!sendMessageFragment.isAdded() && !sendMessageFragment.isRemoving() && !sendMessageFragment.isResumed() && this.isResumed() && !sendMessageFragment.isVisible()) {
            sendMessageFragment.showMessageDialog(getFragmentManager(), otherId, otherName, roomId, isAt, isAnchor(), isNowords, roomInterface.isChatEnabled(), type);
        }
    }

    @SuppressLint("SetTextI18n")
    public void showGiftAnimation(GiftAnimationModel gift) {

        if (gift == null) return;
        // The head view's coin total grows only for gifts to the host (no target name, or the
        // host's username) that carry a price and coin type "0".
        if (gift.getOtherName() == null || gift.getOtherName().equals(liveModel.getHost().getUsername())) {
            if (gift.getGrab_shell_price() != null && gift.getCoinType() != null) {
                if (gift.getCoinType().equals("0")) {
                    String timid = roomHeadView.getCoins();
                    if (!TextUtils.isEmpty(timid) && timid.length() > 3) {

                        // The first three characters of the head text are skipped as a prefix.
                        // With price "10" and amount 3 and no charge value, current is 30 and is
                        // added to the parsed old total; a charge value, when present, replaces
                        // that product.
                        float old = Utility.numformat2(timid.substring(3));
                        String data = gift.getData().getChargeAssign();
                        float current;
                        if (TextUtils.isEmpty(data)) {
                            current = Float.parseFloat(gift.getGrab_shell_price()) * gift.getGiftAmount();
                        } else {
                            current = Float.parseFloat(data);
                        }
                        roomHeadView.setCoins(getString(R.string.str_shell) + Utility.numformat(old + current));
                    }
                }
            }
        }

        // Category "2" uses the full-screen path: the big gift stub is inflated once, the web
        // fragment is added once, and the hot rank is reloaded. Every other category uses the
        // small gift lanes.
        if (gift.getCid().equals("2")) {
            //超级礼物动画
            if (bigAnimationFactory == null) {
                bigAnimationFactory = new BigAnimationFactory();
                View bigGiftRootView = widgetInflater.bigGift.inflate();

                bigGifHead = (ImageView) bigGiftRootView.findViewById(R.id.BigGif_head);
                bigGifVip = (ImageView) bigGiftRootView.findViewById(R.id.BigGif_iconVip);
                bigGifVVip = (ImageView) bigGiftRootView.findViewById(R.id.BigGif_iconVVip);
                bigGiftSvga = (SVGAImageView) bigGiftRootView.findViewById(R.id.svgaBigGift);


                bigGifUserId = (TextView) bigGiftRootView.findViewById(R.id.BigGif_userId);
                bigGifContent = (TextView) bigGiftRootView.findViewById(R.id.BigGif_content);
                bigGiftView = (RelativeLayout) bigGiftRootView.findViewById(R.id.BigGiftView);
            }
            initBigGiftFragment();
            viewModel.loadHotRank(roomId);
            bigAnimationFactory.enqueue(mContext, bigGiftSvga, bigGifHead, bigGifUserId, bigGifVip, bigGifVVip, bigGifContent, gift, bigGiftView, bigGrabWebFragment);
        } else {//小礼物显示
            showNormalGift(gift);
        }
        // Combo comes from data.getMutil. A missing or empty value keeps -1, and a non-numeric
        // value makes parseInt throw.
        int combo = -1;
        if (null != gift.data) {

            if (null != gift.data.getMutil() && !gift.data.getMutil().isEmpty()) {
                combo = Integer.parseInt(gift.data.getMutil());
            }
        }


        // Only the user's own gifts with a positive combo are listed in the reward list. Ownership
        // is matched by nickname, not by uid.
        if (combo > 0 && gift.userName.equals(UserInfoManager.INSTANCE.getUserInfo().getNickname())) {
            giftAnimationList.add(gift);
            myRewardAdapter.notifyDataSetChanged();
        }

    }


    private void initBigGiftFragment() {
        // The web fragment is added once into contentFrame, and commitAllowingStateLoss lets this
        // run even after state has been saved.
        if (getFragmentManager() != null) {
            if (bigGrabWebFragment == null) {
                bigGrabWebFragment = new ShowbiggrabWebFragment();
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.contentFrame, bigGrabWebFragment, "showbiggrabWebFragment")
                        .show(bigGrabWebFragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    private void showNormalGift(GiftAnimationModel gift) {
        if (String.valueOf(UserInfoManager.INSTANCE.getUserId()).equals(gift.uid)) {
            Log.d("setGiftModel", "setGiftModel 我来了 " + gift.getName());
        }
        int combo = -1;
        if (null != gift.data) {

            if (null != gift.data.getMutil() && !gift.data.getMutil().isEmpty()) {
                combo = Integer.parseInt(gift.data.getMutil());
            }
        }
        // The lanes are created on the first small gift. They are passed in the order B, C, D, A,
        // and all four share on500AnimaListener.
        if (animationFactory == null) {
            Log.d("getWrapCoroutine", "normalGiftAnimationFactory ");
            View view = widgetInflater.gift.inflate();

            giftShowA = (GiftShowView) view.findViewById(R.id.giftShowA);
            giftShowB = (GiftShowView) view.findViewById(R.id.giftShowB);
            giftShowC = (GiftShowView) view.findViewById(R.id.giftShowC);
            giftShowD = (GiftShowView) view.findViewById(R.id.giftShowD);
            List<IgiftView> list = new ArrayList<>();
            list.add(giftShowB);
            list.add(giftShowC);
            list.add(giftShowD);
            list.add(giftShowA);
            animationFactory = new AnimationFactory(list);
            giftShowB.animaListener = on500AnimaListener;
            giftShowC.animaListener = on500AnimaListener;
            giftShowD.animaListener = on500AnimaListener;
            giftShowA.animaListener = on500AnimaListener;
            // Registered as a lifecycle observer, so the factory follows this fragment's
            // lifecycle; onDestroyView also calls its onDestroy directly.
            getLifecycle().addObserver(animationFactory);
        }
        animationFactory.enqueue(gift);
    }

    @Deprecated
    private void showComboNumber(int num, LinearLayout llMultiple) {

        // Builds one image tag per digit followed by the multiplier image. For example, 25 gives
        // the digit images for 2 and 5 and then the multiplier image. Empty strings from split are
        // skipped.
        llMultiple.removeAllViews();
        String numberStr = String.valueOf(num);
        String[] split = numberStr.split("");
        StringBuilder stringBuilder = new StringBuilder();
        for (String s : split) {
            if (!s.isEmpty())
                stringBuilder.append("<img src='file:///android_asset/medal/shuzi" + s + ".png" + "'>");
        }
        stringBuilder.append("<img src='file:///android_asset/medal/beishu.png'>");
        TextView textView = new TextView(mContext);
        NetWorkGlideImageGetter imgGetter = new NetWorkGlideImageGetter(mContext, textView);
        Spanned html = Html.fromHtml(stringBuilder.toString(), imgGetter, null);
        textView.setGravity(Gravity.CENTER);
        textView.setMaxLines(1);
        textView.setText(html);
        llMultiple.addView(textView);
        llMultiple.setVisibility(View.VISIBLE);
        // Scales from 0 to full size around the centre over 300 ms, starting after 100 ms, and the
        // device vibrates the pattern once.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.f, 1.0f, 0.f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setStartOffset(100);
        llMultiple.startAnimation(scaleAnimation);
        vibrator.vibrate(vibratePattern, -1);
    }

    private static void onCoinRemainLoaded(CoinBean bean) {
    }

    private void setupRoomListeners() {
    }

    public void onRoomEvent(String type, int rank) {
    }

    public void adjustChatLayout(ImageView ckFontSize) {

        // The adapters do the toggling; the chat adapter also receives both chat layouts so it can
        // resize them.
        if (chatMsgAdapter != null)
            chatMsgAdapter.toggleFontSize(ckFontSize, topChatLayout, chatLayout);

        if (myRewardAdapter != null) {
            myRewardAdapter.toggleTextSize();
        }

    }

    /**
     * Implemented by callers of showPkControl so they hear when the PK view appears and when it
     * ends.
     */
    public interface PKShowListener {
        void onPkShow();

        void onPkDismiss();
    }

    public boolean isPkShowing() {
        return (pkControlFragment != null && pkControlFragment.isResumed());
    }

    /**
     * Returns when the fragment manager is gone or a PK view is already resumed. Otherwise the PK
     * fragment is added over the live root, and the banner, link-mic button and reward list are
     * hidden; onPKEnd shows them again.
     */
    public void showPkControl(String linkRoomId, String linkUserId, boolean online, boolean initLeft, boolean initTimerLeft, PKShowListener pkShowListener) {
        if (getFragmentManager() != null) {
            if (pkControlFragment != null && pkControlFragment.isResumed()) {
                return;
            }
            pkControlFragment = PKControlFragment.newInstance(linkRoomId, linkUserId, online, initLeft, initTimerLeft);
            pkControlFragment.setCallback(new PKControlFragment.Callback() {
                @Override
                public void onAvatarClick(PKAvatarBean bean) {
                    showPersonalInfo(bean.getUid() + "");
                }

                @Override
                public void onOpenLiveRoom(LiveModel liveModel) {
                    roomInterface.onLiveEnd(liveModel);
                }

                @Override
                public void onPKEnd() {
                    if (pkShowListener != null)
                        pkShowListener.onPkDismiss();
                    roomInterface.onAudienceClose();
                    if (bannerViewer != null)
                        bannerViewer.setVisibility(View.VISIBLE);
                    if (viewerFootView != null)
                        viewerFootView.setLinkMicVisible(true);
                    if (rewardRecyclerView != null)
                        rewardRecyclerView.setVisibility(View.VISIBLE);

                }
            });
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.fmLiveRoot, pkControlFragment, "pkControlFragment")
                    .show(pkControlFragment);
            transaction.commitAllowingStateLoss();
            if (pkShowListener != null)
                pkShowListener.onPkShow();
            if (bannerViewer != null) {
                bannerViewer.setVisibility(View.GONE);
            }
            if (viewerFootView != null) {
                viewerFootView.setLinkMicVisible(false);
            }

            if (rewardRecyclerView != null) {
                rewardRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Results are forwarded only while the PK fragment is resumed; otherwise they are dropped.
     */
    public void updatePkProcess(String time, int state, int type) {
        if (pkControlFragment != null && pkControlFragment.isResumed()) {
            pkControlFragment.handleResult(time, state, type);
        }
    }

    public void refreshPkControl() {
        if (pkControlFragment != null && pkControlFragment.isResumed()) {
            pkControlFragment.endPK();
        }
    }

    /**
     * Backpack actions: a gift from the backpack is animated and broadcast as action 257. Danmaku
     * and transfer open the send dialog with types 3 and 4, and a countdown adds 600 seconds to
     * the live time.
     */
    public class BackpackIml implements BackpackListener {
        @Override
        public void showGiftAnim(GiftAnimationModel model) {
            showGiftAnimation(model);
            messageSender.sendCustomMessage(TCChatRoomMgr.getInstance().getConversation(), 257, JsonUtil.toJson(model), messageSendCallback);
            // A medals value opens a dialog whose confirm button leads to the achievements page.
            if (model.data.getMedals() != null && !model.data.getMedals().isEmpty()) {
                new CommDialog().showDialogFull(getActivity(), getString(R.string.dialog_title_tips), String.format(getString(R.string.honour_title), model.data.getMedals()), false, R.color.color_ff9600, getString(R.string.dialog_btn_confirm), getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        PRouter.navigate(getActivity(), "/userCenter/myAchievement");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }

        @Override
        public void showDanmu(int type, String message) {
            showSendMessageDialog(roomId, liveModel.getHost().getUsername(), entenModel.getIsnowords(), false, 3);
        }

        @Override
        public void showTransfer() {
            showSendMessageDialog(roomId, liveModel.getHost().getUsername(), entenModel.getIsnowords(), false, 4);
        }

        @Override
        public void showCountdown() {
            roomHeadView.addLiveTime(600L);
        }

        @Override
        public void loadupToAnim() {
            new UpgradePop(getActivity()).showAnimated(getActivity());
        }
    }

    /**
     * Forwards gift dialog events: a completed send goes to onGiftSent and a red packet click to
     * openRedpackDialog.
     */
    public class GiftListener implements GiftModuleListener {
        @Override
        public void onCloseGiftView() {
            // Dismisses only when the activity is alive and not finishing and the dialog is
            // resumed, so a late callback is ignored.
            if (giftDialogFragment != null && getActivity() != null && !getActivity().isFinishing() && giftDialogFragment.isResumed()) {
                giftDialogFragment.dismiss();
            }
        }

        @Override
        public void onSendGiftCompleted(int selectedCount, int selMutli, GiftModel.GrabsBean grabsBean, GiftAnimationModel.DataBean dataBean, String otherName, String otherId, boolean isGift) {
            onGiftSent(dataBean, grabsBean, selectedCount, selMutli, otherName, otherId, isGift);
        }

        @Override
        public void onClickRedpacket() {
            openRedpackDialog();
        }

        @Override
        public void onSendGiftError(String message) {
        }

        @Override
        public void onSendGiftStart(int count, GiftModel.GrabsBean grabsBean) {
        }
    }

    /**
     * Shared no-op callback for broadcasts whose result is not used.
     */
    public class MessageSendCallback implements TIMValueCallBack {
        MessageSendCallback() {
        }

        @Override
        public void onError(int i, String s) {
        }

        @Override
        public void onSuccess(Object o) {
        }
    }

    /**
     * Anchors may not leave their own room. A viewer who taps a danmaku of the current chat room
     * gets a toast; any other room asks for confirmation before the transfer request and the
     * switch.
     */
    class ChuanSongMenListener implements DanmuOnClick {
        @Override
        public void onDanmuClick(LiveModel model) {
            if (!isAnchor()) {
                if (model.getChatRoomId().equals(liveModel.getChatRoomId())) {
                    ToastUtil.show(mContext, "您已在当前直播间。");
                    return;
                }
                CommDialog commDialog = new CommDialog();
                commDialog.showDialogFull(getActivity(), getString(R.string.dialog_title_tips), getString(R.string.dialog_boolean_exit), false, R.color.color_ff9600, getString(R.string.dialog_btn_confirm), getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
                        ReposityManager.getInstance().getRepository(RoomReposity.class).transfer(userInfo.getUid());
                        roomInterface.onLiveStart(model);
                        if (liveModel.isSecret()) {
                            ToastUtil.show(mContext, "密码房无法跳转");
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                ToastUtil.show(mContext, "主播不能去别的直播间哦");
            }
        }
    }

    protected void showRoomPrivateChat() {
        RoomPrivateChatFragment f = RoomPrivateChatFragment.newInstance(roomId);
        f.show(getChildFragmentManager());
    }

    private GiftShowView.On500AnimaListener on500AnimaListener = new GiftShowView.On500AnimaListener() {
        @Override
        public void onPositionReady(PointF point, GiftAnimationModel giftAnimationModel) {
            // Only the user's own gifts trigger the coin effect. The device vibrates and the sound
            // plays even when the method returns early below.
            if (giftAnimationModel.getUid().equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                vibrator.vibrate(vibratePattern, -1);
                if (gif500CoinView == null) {
                    View grandPrixView = widgetInflater.grandPrixNew.inflate();
                    myselfBigAnimationRoot = (RelativeLayout) grandPrixView.findViewById(R.id.rlMyselfBigAnimationRoot);
                    gif500CoinView = (Gif500CoinView) grandPrixView.findViewById(R.id.gif500CoinView);
                }
                MediaManager.INSTANCE.playSoundDefaltConfig(MediaResConfig.Companion.getEFFECT_COIN_REWORD());
                // When canEmitAt returns true for the point, the method stops before any coin
                // animation runs.
                if (gif500CoinView.canEmitAt(point)) return;
                View targetView = getGiftTargetView();
                if (targetView != null) {
                    myselfBigAnimationRoot.setVisibility(View.VISIBLE);

                    // Coins fly from the gift's point to the target view's top-left corner in
                    // screen coordinates; cancelling the animation stops the vibration.
                    PointF emitTo = new PointF();
                    int[] location = new int[2];
                    targetView.getLocationOnScreen(location);
                    emitTo.x = location[0];
                    emitTo.y = location[1];
                    gif500CoinView.emitCoins(point, emitTo, new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            vibrator.cancel();
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
                // The root is made visible even when there is no target view.
                myselfBigAnimationRoot.setVisibility(View.VISIBLE);
            }

        }
    };


    /**
     * Head view actions: avatar and rank taps open the personal info dialog, follow calls the
     * server, and the other taps open dialogs or pages.
     */
    public class HeadViewListener implements LiveRoomHeadView.HeadViewCallBack {

        @Override
        public void onHeadClick(String userId) {

            showPersonalInfo(userId);
        }

        @Override
        @SuppressLint({"CheckResult"})
        public void onFollowClick() {
            BaseLiveRoomFragment.HeadViewListener headViewListener = this;
            // A non-null response runs onFollowed with its medals flag; errors are only printed.
            ReposityManager.getInstance().getRepository(UserReposity.class).followUser(UserInfoManager.INSTANCE.getUserId(), "follow", roomId, "")
                    .subscribe(response -> headViewListener.handleFollowResponse(response), e -> printError(e));
        }

        private void handleFollowResponse(FollowResponse response) throws Exception {
            if (response != null) {
                BaseLiveRoomFragment.this.onFollowed(response.isYaMedals());
            }
        }


        private void printError(Throwable e) throws Exception {
            e.printStackTrace();
        }

        @Override
        public void onGuardClick() {
            // A fast double click is ignored. The guard dialog's charge button opens the gift
            // dialog for the host, and selecting a uid opens that user's info.
            if (!Utility.isFastDoubleClick()) {
                GuardDialog guardDialog = new GuardDialog(getContext(), isAnchor(), roomHeadView.getGuardWeek(), new GuardDialog.onGuardChargeListener() {
                    @Override
                    public void onCharge() {
                        showGiftDialog(false, liveModel.getHost().getUid(), liveModel.getHost().getUsername(), liveModel.getHost().getAvatar());
                    }

                    @Override
                    public void onUidSelected(String id) {
                        BaseLiveRoomFragment.this.onUserClick(id);
                    }
                });
            }
        }


        @Override
        public void onCoinsClick() {
            //房间排行榜，点击进入并跳我的粉丝
            Postcard postcard = ARouter.getInstance().build("/userCenter/MyFansRankActivity").withString("uid", roomId);
            PRouter.navigate(getActivity(), postcard);
        }

        @Override
        public void onHotRankClick() {
            // Returns while a popup is showing, so taps cannot stack popups; otherwise a new one
            // is built each time.
            if (hotRankPop != null && hotRankPop.isShowing()) {
                return;
            }
            hotRankPop = new HotRankPop(getActivity(), isAnchor(), roomId, new HotRankCallback() {
                @Override
                public void onRankSelected(String userId) {
                    showPersonalInfo(userId);
                }

                @Override
                public void onSendRocket() {
                    showGiftDialog(false, liveModel.getHost().getUid(), liveModel.getHost().getUsername(), liveModel.getHost().getAvatar());
                }
            });
            hotRankPop.showAnimated(getActivity());
        }

        @Override
        public void onEightRankClick() {

            WebTransportModel m = new WebTransportModel();
            // The web page gets the ranking path under HOST_URL and the host's uid as auid.
            m.url = EnvironmentConfig.HOST_URL + "/webview/ranking";
            m.title = "主播排行榜";
            m.auid = liveModel.getHost().getUid();

            Postcard mWeb = ARouter.getInstance().build("/web/web").withSerializable("web_url_model", m);
            PRouter.navigate(getActivity(), mWeb);
        }
    }


}
