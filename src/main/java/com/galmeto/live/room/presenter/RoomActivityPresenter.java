/*
 * Drives one live-streaming room. It runs a main pusher for the host's camera and a main player
 * for viewers, plus a link-mic pusher and player pair for co-streaming and a PK player for a
 * second remote stream. Signalling callbacks from the shared TCLinkMicMgr and the SDK listener
 * classes change the isLinking and isHandlingRequest flags, start or stop these objects, and
 * report to NewChatRoomView. Each object must be created by its init or start method first:
 * initMainPlayer before playMainStream, startLivePush before startPushStream, initLinkMicPush
 * before startLinkMicPush, and initPkPlayer before playPkStream has any effect.
 */
package com.galmeto.live.room.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.faceunity.TXCloudRender;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.MainThreadHelper;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.msg.MessageSender;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.utils.TCUtils;
import com.galmeto.base.widget.SocketIOUtils;
import com.galmeto.im.TCChatRoomMgr;
import com.galmeto.im.TCLinkMicMgr;
import com.galmeto.live.R;
import com.galmeto.live.room.listener.NewChatRoomView;
import com.galmeto.live.view.TCVideoView;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 直播间数据或UI控制层
 *
 */
public class RoomActivityPresenter implements TCLinkMicMgr.TCLinkMicListener {

    /**
     * Static, so the last URL passed to startPushStream is visible to every instance;
     * startPushStream is the only place in this class that sets it.
     */
    public static String pushUrl;
    private NewChatRoomView chatRoomView;
    BaseActivity activity;
    String roomId;
    String linkRoomId;
    public UserInfo userInfo;

    /**
     * Created lazily by startLivePush. acceptLinkMic and the host branch of stopLinkMic call it
     * without a null check, so they need startLivePush to have run.
     */
    private TXLivePusher mainPusher;
    private TXLivePusher linkMicPusher;
    private TXLivePlayer mainPlayer;
    private TXLivePlayer linkMicPlayer;
    /**
     * pkPlayUrl is kept so PKPlayListener can restart the same stream after a disconnect or
     * reconnect event.
     */
    TXLivePlayer pkPlayer;
    String pkPlayUrl;

    TXLivePushConfig mainPushConfig;
    TXLivePushConfig linkMicPushConfig;
    private TCLinkMicMgr linkMicMgr;
    MainPlayListener mainPlayListener;
    PKPlayListener pkPlayListener;
    LinkMicPlayListener linkMicPlayListener;

    /**
     * Sent with sendLinkMicJoined when the link-mic push reports it has begun.
     */
    private String linkMicExtraInfo;//连麦扩展信息
    private boolean mirrorEnabled;//推流画面镜像
    private boolean beautyEnabled;

    /**
     * Set by playMainStream so a viewer's stopLinkMic can go back to the main stream after a
     * link-mic session.
     */
    private String lastPlayUrl;
    /**
     * Set true by acceptLinkMic on the host side or by an accepted response on the viewer side. It
     * gates link-mic playback, pause and resume of link-mic objects, and whether stopLinkMic does
     * anything.
     */
    private boolean isLinking = false;
    /**
     * True while the host has one request on screen; any further request is answered with a
     * rejection until accept, reject or stopLinkMic clears it.
     */
    private boolean isHandlingRequest = false;
    boolean linkMicRejected;

    String linkMicUid;//当前连麦的uid
    /**
     * Filled by rejectLinkMicAndRecord and never cleared in this class, so a recorded uid is
     * refused automatically for as long as the presenter lives.
     */
    private ArrayList<String> rejectedUserIds = new ArrayList<>();
    private String pendingLinkUid = "";//等待连麦的uid
    private int role;
    private TCChatRoomMgr chatRoomMgr;

    /**
     * Registers this presenter as the listener on the TCLinkMicMgr singleton; release() detaches
     * it. The role parameter replaces the default assigned just above.
     */
    public RoomActivityPresenter(BaseActivity activity, NewChatRoomView chatRoomView, TCChatRoomMgr mChatRoomMgr,
                                 String roomId, int role) {

        this.mirrorEnabled = true;
        this.beautyEnabled = false;
        this.role = ROLE_ANCHOR;

        this.chatRoomView = chatRoomView;
        this.activity = activity;
        this.roomId = roomId;
        this.linkRoomId = roomId;
        this.role = role;
        this.userInfo = UserInfoManager.INSTANCE.getUserInfo();

        this.linkMicMgr = TCLinkMicMgr.getInstance();
        linkMicMgr.setLinkMicListener(this);
        this.chatRoomMgr = mChatRoomMgr;

        // One instance of each listener is built once and reused, so playMainStream and
        // playLinkMicStream can reattach the same object after stopMainPlay or stopLinkMicPlay set
        // the listener to null.
        mainPlayListener = new MainPlayListener();
        pkPlayListener = new PKPlayListener();
        linkMicPlayListener = new LinkMicPlayListener();
    }


    /**
     * 配置推流器并开启相机预览
     */
    public void startLivePush(TXCloudVideoView mlivePushView, boolean renewConfig) {
        // With renewConfig false, the pusher is fully configured and the preview starts. With
        // renewConfig true, the pusher is reconfigured and previewed again only if it is already
        // pushing. If it is not pushing, the call does nothing beyond creating the pusher.
        if (null == mainPusher) {
            mainPusher = new TXLivePusher(activity);
        }

        //初始化推流器
        if (!renewConfig) {
            // Stops any earlier preview before the camera is bound to the new view.
            stopLocalPreview();
            mainPusher.setPushListener(new LivePushListener());

            mainPusher.setVideoQuality(2, false, false);
            mainPusher.setMirror(mirrorEnabled);

            if (null == mainPushConfig) {
                mainPushConfig = new TXLivePushConfig();
            }
            mainPushConfig.enableScreenCaptureAutoRotate(false);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // This image is what viewers receive while pausePusher is in effect, for example after
            // pauseAll.
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.star_go_out, options);
            mainPushConfig.setPauseImg(bitmap);
            mainPushConfig.enableAEC(false);
            mainPushConfig.setPauseFlag(3);
            mainPusher.setConfig(mainPushConfig);
            //美颜开关
            mainPusher.setVideoProcessListener(videoProcessListener);
            /**
             * 视频预览
             */
            mainPusher.startCameraPreview(mlivePushView);
        } else if (mainPusher.isPushing()) {
            //推流中时重新配置并预览
            stopLocalPreview();
            // Used during pushing, such as when a link-mic session needs a different output: it
            // moves from quality 2 to quality 4 and sets video resolution 13 on the current
            // config.
            mainPusher.setVideoQuality(4, true, false);
            TXLivePushConfig config = mainPusher.getConfig();
            config.setVideoResolution(13);
            mainPushConfig.enableAEC(true);
            mainPusher.setConfig(config);
            mainPusher.startCameraPreview(mlivePushView);
        }
    }

    /**
     * Runs for each camera texture. It returns the renderer's output texture when beauty is on, or
     * the input texture unchanged, so turning beauty off simply passes frames through.
     */
    private TXLivePusher.VideoCustomProcessListener videoProcessListener = new TXLivePusher.VideoCustomProcessListener() {
        @Override
        public int onTextureCustomProcess(int textureId, int width, int height) {
            if (beautyEnabled) {
                return TXCloudRender.getInstance().renderToTexture(textureId, width, height, 0);
            }
            return textureId;
        }

        @Override
        public void onDetectFacePoints(float[] floats) {
        }

        @Override
        public void onTextureDestoryed() {
        }
    };

    public void enableBeauty() {
        // The beauty item is loaded before the flag is set, so the frame callback never renders
        // before loading is done.
        TXCloudRender.getInstance().loadBeautyItem();
        beautyEnabled = true;
    }

    public void disableBeauty() {
        // The flag is cleared before release, so the frame callback stops using the renderer
        // before its resources are freed.
        beautyEnabled = false;
        TXCloudRender.getInstance().release();
    }//end 美颜


    /**
     * The URL is stored even when no pusher exists yet. In that case pushing does not start, and
     * startPushStream must be called again after startLivePush.
     */
    public void startPushStream(String url) {
        RoomActivityPresenter.pushUrl = url;
        if (mainPusher != null) {
            mainPusher.startPusher(url);
        }
    }

    /**
     * 初始化主流播放器及播放配置信息
     */
    public void initMainPlayer(TXCloudVideoView livePlayView) {

        // Configures the player only once. Later calls with a different view are ignored because
        // the view is bound only inside this block. The cache time adjusts automatically between 1
        // and 5 seconds.
        if (null == mainPlayer) {
            mainPlayer = new TXLivePlayer(activity);
            mainPlayer.setPlayerView(livePlayView);
            mainPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
            mainPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
            mainPlayer.setPlayListener(mainPlayListener);

            TXLivePlayConfig playConfig = new TXLivePlayConfig();
            playConfig.setAutoAdjustCacheTime(true);
            playConfig.setMinAutoAdjustCacheTime(1.0f);
            playConfig.setMaxAutoAdjustCacheTime(5.0f);
            mainPlayer.setConfig(playConfig);
        }
    }

    /**
     * 初始化PK流播放器
     */
    public void initPkPlayer(TXCloudVideoView pkPlayView) {
        // Settings are applied once, but the view is rebound on every call, so the PK stream can
        // move to a new view.
        if (null == pkPlayer) {
            pkPlayer = new TXLivePlayer(activity);
            pkPlayer.setPlayListener(pkPlayListener);

            TXLivePlayConfig playConfig = new TXLivePlayConfig();
            playConfig.setAutoAdjustCacheTime(true);
            playConfig.setMinAutoAdjustCacheTime(1.0f);
            playConfig.setMaxAutoAdjustCacheTime(5.0f);
            playConfig.enableAEC(true);
            pkPlayer.setConfig(playConfig);
        }
        pkPlayer.setPlayerView(pkPlayView);
    }

    public void playPkStream(TXCloudVideoView pkPlayView, String pkUrl) {
        // The URL is saved before the null check, so PKPlayListener can use it once the player
        // exists. stopPlay runs before startPlay so that switching opponents replaces the stream
        // cleanly.
        this.pkPlayUrl = pkUrl;
        if (null == pkPlayer) {
            return;
        }
        pkPlayer.stopPlay(true);
        pkPlayer.setPlayerView(pkPlayView);
        pkPlayer.startPlay(pkUrl, TXLivePlayer.PLAY_TYPE_LIVE_RTMP_ACC);
    }

    public void stopPkPlay() {
        if (null == pkPlayer) {
            return;
        }
        pkPlayer.stopPlay(true);
    }

    public void leaveChatRoom(String roomId) {
        chatRoomMgr.quitGroup2(roomId);
    }

    /**
     * 连麦 - 初始化推流
     */

    public void initLinkMicPush(TXCloudVideoView linkMicPlayView) {

        // Runs only once per pusher; release() sets linkMicPusher to null so this can rebuild it.
        // It creates both the link-mic pusher and the link-mic player, with 48 kHz audio and a
        // bitrate that adjusts between 100 and 300 kbps.
        if (null != linkMicPusher) {
            return;
        }
        linkMicPusher = new TXLivePusher(activity);
        linkMicPushConfig = new TXLivePushConfig();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.star_go_out, options);
        linkMicPushConfig.setPauseImg(bitmap);
        linkMicPushConfig.setPauseImg(30, 5);
        linkMicPushConfig.setPauseFlag(3);
        linkMicPushConfig.enableAEC(true); //开启回音消除
        linkMicPushConfig.setHardwareAcceleration(1);  //开启硬编码
        linkMicPushConfig.setAudioSampleRate(48000);  //采用48K
        linkMicPushConfig.setVideoResolution(6);
        linkMicPushConfig.setMinVideoBitrate(100); //最小100kbps
        linkMicPushConfig.setMaxVideoBitrate(300); //最大300kbps
        linkMicPushConfig.setAutoAdjustBitrate(true);

//        美颜参数
        linkMicPusher.setBeautyFilter(0, TCUtils.filtNumber(9, 100, 50),
                TCUtils.filtNumber(3, 100, 0), 0);

        linkMicPusher.setPushListener(new LinkMicPushListener());
        linkMicPusher.setConfig(linkMicPushConfig);//设置推流参数
        linkMicPusher.setMicVolume(2.0f);
        // The player is bound to linkMicPlayView here; playLinkMicStream can later rebind it to
        // another view.
        linkMicPlayer = new TXLivePlayer(activity);
        TXLivePlayConfig linkPlayConfig = new TXLivePlayConfig();
        linkPlayConfig.setAutoAdjustCacheTime(true);
        linkPlayConfig.setMinAutoAdjustCacheTime(1.0f);
        linkPlayConfig.setMaxAutoAdjustCacheTime(1.0f);
        linkPlayConfig.enableAEC(true); //开启回音消除
        linkMicPlayer.setConfig(linkPlayConfig);
        linkMicPlayer.setPlayListener(linkMicPlayListener);
        linkMicPlayer.enableHardwareDecode(false);
        linkMicPlayer.setPlayerView(linkMicPlayView);
        LogUtil.nullToEmpty("----initLinkMic--success->" + linkMicPlayer);
    }

    public boolean isLinking() {
        return isLinking;
    }

    public void playMainStream(String url) {
        // An empty URL is ignored, so a viewer's stopLinkMic does nothing here when no main stream
        // was ever played. The listener is reattached because stopMainPlay may have removed it.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        lastPlayUrl = url;
        mainPlayer.stopPlay(true);
        mainPlayer.setPlayListener(mainPlayListener);
        mainPlayer.startPlay(url, TXLivePlayer.PLAY_TYPE_LIVE_FLV);
    }

    public void stopMainPlay(final boolean isNeedClearLastImag) {
        if (null == mainPlayer) {
            return;
        }
        // Posted to the UI thread. Because the listener is removed before stopping, no end event
        // reaches MainPlayListener, so onResume2 is not triggered.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //先移除回调再停止播放
                mainPlayer.setPlayListener(null);
                //isNeedClearLastImag  是否需要在停止时将最后一帧画面清除
                mainPlayer.stopPlay(isNeedClearLastImag);
            }
        });

    }

    public void stopLivePush() {
        if (null != mainPusher) {
            // The frame callback is detached first so beauty rendering stops before the camera and
            // push shut down. The pusher object itself is kept, so startLivePush can reuse it.
            mainPusher.setVideoProcessListener(null);
            mainPusher.stopCameraPreview(false);// 是否需要在停止时将最后一帧画面清除
            mainPusher.stopScreenCapture();
            mainPusher.setPushListener(null);
            mainPusher.stopPusher();
        }
    }

    public void startLinkMicPush(TXCloudVideoView livePushView, String url) {
        // Does nothing until initLinkMicPush has run. Once pushing begins, LinkMicPushListener
        // announces the join and asks the server to start mixing.
        if (linkMicPusher != null) {
            livePushView.setVisibility(View.VISIBLE);
            linkMicPusher.setMirror(true);
            linkMicPushConfig.enablePureAudioPush(false);
            linkMicPusher.setVideoQuality(5, false, false);
            linkMicPusher.startCameraPreview(livePushView);
            linkMicPusher.setConfig(linkMicPushConfig);//设置推流参数
            linkMicPusher.startPusher(url);
            chatRoomView.onDismissLoading();
        }
    }

    public void stopLinkMicPlay() {
        if (null == linkMicPlayer) {
            return;
        }
        // Runs on the UI thread, so stopping playback and calling onHide can happen after
        // stopLinkMic has already reset its flags.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                linkMicPlayer.stopPlay(true);
                linkMicPlayer.setPlayListener(null);
                chatRoomView.onHide();
            }
        });
    }

    public void playLinkMicStream(String url, TXCloudVideoView ivLinkOtherView) {
        // Plays only while isLinking is true, so acceptLinkMic or an accepted response must come
        // first.
        if (null == linkMicPlayer || !isLinking) {
            return;
        }
        linkMicPlayer.setPlayerView(ivLinkOtherView);
        linkMicPlayer.setPlayListener(linkMicPlayListener);
        linkMicPlayer.startPlay(url, TXLivePlayer.PLAY_TYPE_LIVE_RTMP_ACC);
    }

    /**
     * 主播播放连麦观众的小画面流
     */
    public void playAudienceSmallStream(String url, TXCloudVideoView ivLinkOtherView) {
        // The URL is trimmed and the current link-mic playback is stopped before the audience
        // stream starts.
        if (null == linkMicPlayer || !isLinking) {
            return;
        }
        LogUtil.nullToEmpty("主播播放观众的小画面url--->" + url);
        linkMicPlayer.stopPlay(true);
        linkMicPlayer.setPlayListener(linkMicPlayListener);
        linkMicPlayer.startPlay(url.trim(), TXLivePlayer.PLAY_TYPE_LIVE_RTMP_ACC);
    }

    public void stopLinkMicPush() {
        if (linkMicPusher != null) {
            // Passing true clears the last preview frame before the view is told to go back.
            linkMicPusher.stopCameraPreview(true);
            linkMicPusher.stopPusher();
            chatRoomView.onBack();
        }
    }

    public boolean isHost() {
        return role == ROLE_ANCHOR;
    }

    public void setLinkMicExtraInfo(String extraInfo) {
        this.linkMicExtraInfo = extraInfo;
    }

    public void setRoomId(String mRoomId) {
        this.linkRoomId = mRoomId;
        this.roomId = mRoomId;
    }

    /**
     * The main player resumes only when not linking, and the link-mic player and pusher only when
     * linking, so one remote stream resumes at a time. The host's beauty item is loaded again
     * because pauseAll released it.
     */
    public void resumeAll() {
        if (mainPlayer != null && !isLinking)
            mainPlayer.resume();
        if (linkMicPlayer != null && isLinking)
            linkMicPlayer.resume();
        if (mainPusher != null) {
            mainPusher.resumePusher();
        }
        if (linkMicPusher != null && isLinking)
            linkMicPusher.resumePusher();
        if (isHost()) {
            enableBeauty();
        }
    }

    public void pauseAll() {
        // Beauty is released first, and the main player pauses whether or not a link-mic session
        // is active.
        if (isHost()) {
            disableBeauty();
        }
        if (mainPlayer != null)
            mainPlayer.pause();
        if (linkMicPlayer != null && isLinking)
            linkMicPlayer.pause();
        if (mainPusher != null) {
            mainPusher.pausePusher();
        }
        if (linkMicPusher != null && isLinking)
            linkMicPusher.pausePusher();
    }

    public void release() {
        // The link-mic pusher is set to null so initLinkMicPush can rebuild it. The listener is
        // detached from the singleton so later signalling does not reach this presenter. The main
        // pusher is stopped separately by stopLivePush.
        if (mainPlayer != null) {
            mainPlayer.stopPlay(true);
        }
        if (null != linkMicPusher) {
            linkMicPusher.stopPusher();
            linkMicPusher.setPushListener(null);
            linkMicPusher = null;
        }
        if (null != linkMicPlayer) {
            linkMicPlayer.setPlayListener(null);
            linkMicPlayer.stopPlay(true);
        }
        if (null != linkMicMgr) {
            linkMicMgr.setLinkMicListener(null);
        }
        stopPkPlay();
    }

    /**
     * 退房 - 分为退出房间当观众和退出房间当主播
     */
    public void exitRoom() {
        // stopLinkMic runs after leaving, and it returns at once when no link-mic session is
        // active.
        if (isHost()) {
            leaveRoom2();
        } else {
            exitRoomAsViewer(true);
        }
        stopLinkMic(isHost());
    }

    /**
     * 退出房间当主播
     */
    public void leaveRoom2() {
        if(isHost()){
            // Tells the socket server this user is leaving, then stops pushing and PK playback,
            // then removes the chat group and conversation for the room.
            SocketIOUtils.getInstance().leaveRoom(roomId, UserInfoManager.INSTANCE.getUserId()+"",linkRoomId);
        }
        stopLivePush();
        stopPkPlay();
        chatRoomMgr.deleteGroup2(roomId);
        chatRoomMgr.deleteConversation(roomId);
    }

    /**
     * 退出房间当观众
     */
    public void exitRoomAsViewer(boolean isMustFinished) {
        // A leave notice (message type 262 with the text "离开了") is sent before the player stops
        // and the group is left. The conversation is deleted after onBackPressed, whether or not
        // the activity finishes.
        SocketIOUtils.getInstance().leaveRoom(roomId, UserInfoManager.INSTANCE.getUserId()+"",linkRoomId);
        chatRoomView.onShowLoading();
        new MessageSender().sendMessage(chatRoomMgr.getConversation(),
                262, userInfo,
                "离开了", null);
        stopMainPlay(true);

        chatRoomMgr.quitGroup2(roomId);
        if (isMustFinished) {
            activity.onBackPressed();
        }
        chatRoomMgr.deleteConversation(roomId);
    }

    public void acceptLinkMic(String uid) {
        // linkMicUid is stored for stopLinkMic's server cancel call. The response carries this
        // host's user id as extra info, which a receiving presenter requires to be non-empty. The
        // pusher quality goes to 4 here and back to 2 in stopLinkMic.
        linkMicUid = uid;
        isHandlingRequest = false;
        isLinking = true;
        linkMicMgr.sendLinkMicResponse(uid, 1,
                "" + UserInfoManager.INSTANCE.getUserId());

        mainPusher.setVideoQuality(4, true, true);
    }

    public void rejectLinkMic(String uid) {
        // Clears both flags so the next request is handled. Unlike rejectLinkMicAndRecord, it
        // leaves no record, so the same user may ask again.
        isLinking = false;
        isHandlingRequest = false;
        linkMicMgr.sendLinkMicResponse(uid, 2, buildReason(
                2, "主播拒绝了您的连麦请求!"));
    }

    public void rejectLinkMicAndRecord(final String uid) {
        isLinking = false;
        isHandlingRequest = false;
        rejectedUserIds.add(uid);
        linkMicMgr.sendLinkMicResponse(uid, 2, buildReason(
                2, "主播拒绝了您的连麦请求!"));
    }

    /**
     * Only message type 2 gets a reason field; any other type yields "{}". Example: buildReason(2,
     * "x") returns {"reason":"x"}.
     */
    private String buildReason(final int msgType, String reason) {
        JSONObject json = new JSONObject();
        if (msgType == 2) {
            try {
                json.put("reason", reason);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    /* ------------------- TCLinkMicListener 连麦信令回调 ------------------- */

    @Override
    public void onReceiveLinkMicRequest(String userId, String extraInfo) {
        //主播端收到连麦请求,在聊天界面根据uid显示等待请求
        LogUtil.error("收到连麦消息"+userId+extraInfo);
        // Requests are checked in order: an active session, then a request already being handled,
        // then the recorded-rejection list. A request that passes all three becomes the single
        // pending request.
        if (isLinking) {
            //主播正在连麦,无法连麦,需要发送拒绝消息给观众端,告诉主播已经在连麦无法连麦
            linkMicMgr.sendLinkMicResponse(userId, 2,
                    buildReason(2, "主播端连麦人数超过最大限制"));
            return;
        }
        if (isHandlingRequest) {
            //主播正在处理其他观众连麦请求,需要发送拒绝消息给观众端
            linkMicMgr.sendLinkMicResponse(userId, 2,
                    buildReason(2, "请稍后，主播正在处理其它人的连麦请求"));
            return;
        }

        isHandlingRequest = true;
        pendingLinkUid = userId;
        linkMicRejected = false;
        for (String id : rejectedUserIds) {
            if (id.equals(pendingLinkUid)) {
                linkMicRejected = true;
                linkMicMgr.sendLinkMicResponse(userId, 2,
                        buildReason(2, "主播拒绝了您的连麦请求"));
            }
        }

        // A recorded user's request is already answered, so the handling flag is cleared for the
        // next request. Otherwise the pending uid goes to the view through onError.
        if (linkMicRejected) {
            isHandlingRequest = false;
        } else {
            chatRoomView.onError(pendingLinkUid);
        }
    }

    @Override
    public void onReceiveLinkMicResponse(String userId, int type, String extraInfo) {
        LogUtil.nullToEmpty("---------收到连麦响应-->" + type);
        // Only responses whose sender equals linkRoomId are handled. Type 1 needs non-empty extra
        // info; it sets isLinking and calls onPause2. Type 2 passes extra info, which from a host
        // running this class is buildReason JSON, to onGiftShow.
        if (!userId.equals(linkRoomId)) {
            return;
        }
        switch (type) {
            case 1:
                if (TextUtils.isEmpty(extraInfo)) return;
                isLinking = true;
                chatRoomView.onPause2();
                break;
            case 2:
                chatRoomView.onGiftShow(extraInfo);
                break;
        }
    }

    @Override
    public void onReceiveLinkMicMessage(String msg, String userId) {
        // Empty messages are dropped; any other text is shown as a toast.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        chatRoomView.onToast(msg);
    }

    @Override
    public void onReceiveCancelLinkMic(String cancelID) {// 停止连麦回调
        // A cancel always runs the host branch of stopLinkMic, and a stop always runs the viewer
        // branch, whatever this presenter's role is.
        stopLinkMic(true);
    }

    @Override
    public void onReceiveStopLinkMic() {//观众端停止连麦的回调
        stopLinkMic(false);
    }

    /**
     * 观众发送连麦请求
     */
    public void requestLinkMic() {
        // Sends a request to linkRoomId. The receiving host's onReceiveLinkMicRequest then accepts
        // it, queues it or rejects it.
        if (isLinking) {
            LogUtil.error("当前正在连麦中");
            ToastUtil.makeShortText(activity, "当前正在连麦中");
            return;
        }

        linkMicMgr.sendLinkMicRequest(linkRoomId);
    }

    /**
     * 停止连麦
     */
    public void stopLinkMic(boolean isHost) {
        // The argument, not the role, picks the branch. The flags are reset before playback stops,
        // so listener events caused by stopping call stopLinkMic again and return early. The host
        // cancels mixing for linkMicUid, kicks pendingLinkUid and restores quality 2. A viewer
        // cancels its own mix, notifies the host, stops pushing and replays lastPlayUrl.
        if (!isLinking) {
            return;
        }
        if (isHost) {
            // subscribe() takes no handlers, so the result or any failure of the cancel request is
            // not observed here.
            ReposityManager.getInstance().getRepository(RoomReposity.class)
                    .mixlmstream("cancel", roomId, linkMicUid)
                    .subscribe();
        } else {
            ReposityManager.getInstance().getRepository(RoomReposity.class)
                    .mixlmstream("cancel", roomId, userInfo.getUid())
                    .subscribe();
        }

        isHandlingRequest = false;
        isLinking = false;
        chatRoomView.onLoadStart();
        stopLinkMicPlay();
        if (isHost) {
            linkMicMgr.kickOutLinkMicMember(pendingLinkUid);
            chatRoomMgr.modifyGroupInfo(roomId, "");
            mainPusher.setVideoQuality(2, false, false);
        } else {
            linkMicMgr.sendStopLinkMic(linkRoomId, "" + userInfo.getUid());
            chatRoomMgr.modifyGroupInfo(linkRoomId, "");
            stopLinkMicPush();
            playMainStream(lastPlayUrl);
        }
    }

    public void sendRoomMessage(String msg, String cmd) {
        // Without a user or uid, the message is not sent and the room is exited instead.
        if (userInfo != null && userInfo.getUid() != null) {
            chatRoomMgr.sendTextMessage(msg, cmd);
        } else {
            exitRoom();
        }
    }


    public void setMirror(boolean enable) {
        // The value is kept so the next full startLivePush applies it even if no pusher exists
        // now.
        this.mirrorEnabled = enable;
        if (null != mainPusher) {
            mainPusher.setMirror(this.mirrorEnabled);
        }
    }


    public void setMute(boolean mute) {
        if (null != mainPusher) {
            mainPusher.setMute(mute);
        }
    }

    public void switchCamera() {
        if (null != mainPusher) {
            mainPusher.switchCamera();
        }
    }

    /**
     * 开启相机预览
     */
    public void startLocalPreview(TCVideoView cameraView) {
        // A null view or a missing pusher makes this a no-op.
        if (mainPusher != null && null != cameraView) {
            mainPusher.startCameraPreview(cameraView);
        }
    }

    public void stopLocalPreview() {
        if (mainPusher != null) {
            mainPusher.stopCameraPreview(true);
        }
    }

    /**
     * role is compared with ROLE_ANCHOR in isHost. Any value other than 0 is treated as audience.
     */
    public static final int ROLE_ANCHOR = 0;
    public static final int ROLE_AUDIENCE = 1;

    public void pauseBeauty() {
        disableBeauty();
    }

    public void resumeBeauty() {
        enableBeauty();
    }

    /**
     * 获取用户连麦管理器
     */
    public TCLinkMicMgr getLinkMicMgr() {
        return linkMicMgr;
    }

    public void takeSnapshot(TXLivePusher.ITXSnapshotListener iTXSnapshotListener) {
        // The listener receives the frame only when the main pusher exists; otherwise it is never
        // called.
        if (null != mainPusher) {
            mainPusher.snapshot(iTXSnapshotListener);
        }
    }

    /**
     * 主流拉流监听器
     */
    public class MainPlayListener implements ITXLivePlayListener {

        @Override
        public void onPlayEvent(int event, Bundle param) {
            // Event codes go to view callbacks. For 2009, width and height are read from
            // EVT_PARAM1 and EVT_PARAM2 and passed to onRangeChanged. A reconnect warning only
            // shows a toast, and a disconnect calls onDestroyView.
            switch (event) {
                case 2003: {
                    LogUtil.nullToEmpty("--播放视频状态->TXLiveConstants.PLAY_EVT_PLAY_BEGIN");
                    chatRoomView.onRefresh();
                    break;
                }
                case TXLiveConstants.PLAY_EVT_PLAY_END: {
                    chatRoomView.onResume2();
                    LogUtil.nullToEmpty("--播放视频状态->TXLiveConstants.PLAY_EVT_PLAY_END");
                    break;
                }
                case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                    LogUtil.nullToEmpty("--播放视频状态->TXLiveConstants.PLAY_ERR_NET_DISCONNECT");
                    chatRoomView.onDestroyView();
                    break;
                case 2009:
                    int width = param.getInt(TXLiveConstants.EVT_PARAM1);
                    int height = param.getInt(TXLiveConstants.EVT_PARAM2);
                    LogUtil.nullToEmpty("分辨率变化 width " + width + "---height " + height);
                    chatRoomView.onRangeChanged(width, height);
                    break;
                case TXLiveConstants.PLAY_WARNING_RECONNECT:
                    LogUtil.nullToEmpty("--播放视频状态->TXLiveConstants.PLAY_WARNING_RECONNECT");
                    ToastUtil.makeShortText(activity, "当前视频加载异常!");
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_LOADING: {
                    LogUtil.nullToEmpty("--播放视频状态  MainPlayListener->TXLiveConstants.PLAY_EVT_PLAY_LOADING" + Thread.currentThread().getId());
                    break;
                }
            }
        }

        @Override
        public void onNetStatus(Bundle bundle) {

        }
    }

    /**
     * 连麦推流监听
     */
    class LinkMicPushListener implements ITXLivePushListener {

        /**
         * 监听事件
         */
        @Override
        public void onPushEvent(int event, final Bundle param) {
            // On push start, the join is announced at once, and the server is asked 1000 ms later,
            // on the main thread, to start mixing with this user's uid. A disconnect or a camera
            // or microphone failure shows a notice and ends the session through stopLinkMic.
            if (event == TXLiveConstants.PUSH_EVT_PUSH_BEGIN) {
                LogUtil.nullToEmpty("--------->TXLiveConstants.PUSH_EVT_PUSH_BEGIN");
                linkMicMgr.sendLinkMicJoined(linkRoomId, "" + UserInfoManager.INSTANCE.getUserId(), linkMicExtraInfo);
                MainThreadHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ReposityManager.getInstance().getRepository(RoomReposity.class)
                                .mixlmstream("start", roomId, userInfo.getUid())
                                .subscribe();
                    }
                }, 1000);

            } else if (event == TXLiveConstants.PUSH_ERR_NET_DISCONNECT) {
                LogUtil.nullToEmpty("--------->TXLiveConstants.PUSH_ERR_NET_DISCONNECT");
                chatRoomView.onNoticeShown(activity.getString(R.string.toast_linkend_stream_stop));
                stopLinkMic(isHost());
            } else if (event == TXLiveConstants.PUSH_ERR_OPEN_CAMERA_FAIL) {
                chatRoomView.onNoticeShown(activity.getString(R.string.toast_permission_camera));
                stopLinkMic(isHost());
            } else if (event == TXLiveConstants.PUSH_ERR_OPEN_MIC_FAIL) {
                chatRoomView.onNoticeShown(activity.getString(R.string.toast_permission_mac));
                stopLinkMic(isHost());
            } else if (event == 1103) {
                LogUtil.nullToEmpty("当前机型不支持视频硬编码");
            }
        }

        @Override
        public void onNetStatus(Bundle param) {

        }
    }

    /**
     * 主推流监听
     */
    class LivePushListener implements ITXLivePushListener {

        @Override
        public void onPushEvent(int event, Bundle bundle) {
            // Main push events only notify the view or log. Unlike link-mic failures, none of them
            // stops the push.
            if (event == TXLiveConstants.PUSH_EVT_PUSH_BEGIN) {
                LogUtil.nullToEmpty("--------->TXLiveConstants.PUSH_EVT_PUSH_BEGIN");
            } else if (event == TXLiveConstants.PUSH_ERR_NET_DISCONNECT) {
                chatRoomView.onScrollTop();
            } else if (event == TXLiveConstants.PUSH_ERR_OPEN_CAMERA_FAIL) {
                chatRoomView.onNoticeShown("开播打开摄像头失败，请检查是否有相应权限！");
            } else if (event == TXLiveConstants.PUSH_ERR_OPEN_MIC_FAIL) {
                chatRoomView.onNoticeShown("开播打开麦克风失败，请检查是否有相应权限！");
            } else if (event == 1103) {
                LogUtil.error("--------->TXLiveConstants.PUSH_WARNING_HW_ACCELERATION_FAIL 当前机型不支持视频硬编码");
            } else if (event == 3004) {
                LogUtil.error("--------->TXLiveConstants.PUSH_WARNING_SERVER_DISCONNECT 被服务器踢掉推流");
            }
        }

        @Override
        public void onNetStatus(Bundle bundle) {

        }
    }

    /**
     * 连麦播放监听
     */
    public class LinkMicPlayListener implements ITXLivePlayListener {

        @Override
        public void onPlayEvent(int event, Bundle bundle) {
            // The end or disconnect of the remote link-mic stream ends the session. Repeated
            // events are harmless because stopLinkMic returns once isLinking is false.
            switch (event) {
                case TXLiveConstants.PLAY_EVT_PLAY_END:
                    chatRoomView.onEmpty();
                    stopLinkMic(isHost());
                    break;
                case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                    chatRoomView.onEmpty();
                    stopLinkMic(isHost());
                    break;
            }
        }

        @Override
        public void onNetStatus(Bundle bundle) {
        }
    }


    /**
     * PK播放流监听
     */
    public class PKPlayListener implements ITXLivePlayListener {

        @Override
        public void onPlayEvent(int event, Bundle param) {
            // For event -2301 or 2103, the PK stream is stopped and restarted from the saved
            // pkPlayUrl. This happens only if a URL was set and the player exists.
            LogUtil.nullToEmpty("pk播放器状态码" + event + param.getString("EVT_MSG"));
            //断网或重连时重新拉取pk流
            if (event == -2301 || event == 2103) {
                if (!TextUtils.isEmpty(pkPlayUrl) && null != pkPlayer) {
                    pkPlayer.stopPlay(true);
                    pkPlayer.startPlay(pkPlayUrl, TXLivePlayer.PLAY_TYPE_LIVE_RTMP_ACC);
                }
            }
        }

        @Override
        public void onNetStatus(Bundle bundle) {
        }
    }

}
