/*
 * Shows the PK overlay of a live room, from the opening animations through the live score bar to
 * the result or early dismissal. initView lays out the score bar, result badges and room button
 * from the video height. It plays the countdown and start SVGA animations. setViewData then
 * fetches server time to compute serverTimeOffset before calling viewModel.requestBuyGrabTopUid.
 * Each liveValue emission starts a PKTimer from the corrected remaining time, fills scores and
 * avatars, and may switch the badge to punishment. Hosts drive later stages through
 * startPunishment, handleResult and endPK. dismissFragment removes the fragment by tag and reports
 * back through Callback.onPKEnd.
 */
package com.galmeto.live.room.pk;

import android.annotation.SuppressLint;
import androidx.lifecycle.Observer;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.imageloader.ImageLoader;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.MainThreadHelper;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.PKAvatarBean;
import com.galmeto.base.bean.PKUidDataBean;
import com.galmeto.base.bean.PKValueBean;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.widget.SimpleWebpView;
import com.galmeto.live.R;

import de.hdodenhof.circleimageview.CircleImageView;
import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;

/**
 * 功能：PK控制
 */
public class PKControlFragment extends BaseFragment<PKViewModel> implements View.OnClickListener,PKAvatarView.CallBack{


    RelativeLayout rootLayout;
    SVGAImageView pkSvgaView;
    RelativeLayout gotoLiveRoomLayout;
    RelativeLayout processRootLayout;

    TextView timeText;
    TextView selfAnchorText;
    TextView peerAnchorText;
    CircleImageView peerAvatar;

    PKAvatarView leftAvatarView;
    PKAvatarView rightAvatarView;

    SimpleWebpView processWebpView,leftResultView,rightResultView;
    View maskView;
    TextView readyText;
    ImageView pkTypeImage;



    /**
     * The left side of the bar is always this id; winner checks compare against it, and an empty
     * value never matches a real uid.
     */
    String liverId ="";//自己的id
    String peerId ="";//对手的id
    SVGAParser svgaParser;
    ProgressBar progressBar;

    private PKTimer timer;

    boolean isLiver;//主播
    boolean playStartAnim;//是否播放开场动画
    boolean playTimeAnim;//是否播放开场倒计时动画

    /**
     * Starts as REDAY, so isPKMode is true until startPunishment moves it to PKING; nothing here
     * moves it back.
     */
    int pkState = REDAY;
    public static final int REDAY = 1;
    public static final int PKING = 2;



    /**
     * Argument keys must match those read in initData; note isPlayCountAnim is stored under
     * "isPlayTimeAnim".
     */
    public static PKControlFragment newInstance(String liverId,String peerId,boolean isLiver,boolean isPlayStartAnim,boolean isPlayCountAnim){
        Bundle bundle = new Bundle();
        PKControlFragment fragment = new PKControlFragment();
        bundle.putString("liverId",liverId);
        bundle.putString("peerId",peerId);
        bundle.putBoolean("isLiver",isLiver);
        bundle.putBoolean("isPlayStartAnim",isPlayStartAnim);
        bundle.putBoolean("isPlayTimeAnim",isPlayCountAnim);
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    protected void observeLiveData() {
        viewModel.liveValue.observe(this, new Observer<PKValueBean>() {
            @Override
            public void onChanged(@Nullable PKValueBean bean) {
                if (bean!=null) {
                    // A zero timeout means there is nothing to show, so the overlay closes at
                    // once.
                    if (bean.getTimeout() == 0) {
                        dismissFragment();
                        return;
                    }
                    // Timeout is in server seconds, so it is turned into ms and compared with the
                    // server-corrected clock; e.g. timeout 1,000,100 s and corrected now
                    // 1,000,000,000 ms leave 100,000 ms, a 100 s countdown.
                    long timeLeft = bean.getTimeout() * 1000L - (System.currentTimeMillis() + serverTimeOffset);

                    // With three seconds or less left the overlay is closed rather than shown for
                    // a flash.
                    if (timeLeft <= 3000) {
                        dismissFragment();
                        return;
                    }


                    rootLayout.setVisibility(View.VISIBLE);
                    timer = new PKTimer(timeLeft, 1000);
                    timer.start();

                    updateScores(bean.getThisUidData(), bean.getOtherUidData());



                    // Kept for onClick, which opens this room only once it has been set here.
                    otherLiveRoom = bean.getOtherUidLiveRoom();
                    ImageLoader.with(getContext()).load(otherLiveRoom.getHost().getAvatar()).into(peerAvatar);

                    // In punishment the winner comes from suid; the left result badge and MVP
                    // animation go to this anchor when it matches liverId, otherwise to the right
                    // side.
                    if (bean.isOnPunishment()){
                        winnerId = bean.getSuid();
                        pkTypeImage.setImageResource(R.drawable.pk_icon_state_punishment);
                        if (liverId.equals(winnerId)) {
                            leftResultView.loadRes(R.drawable.pk_amin_win);
                            rightResultView.loadRes(R.drawable.pk_amin_failure);
                            leftResultView.setAutoPlay(true);
                            rightResultView.setAutoPlay(true);
                            if (leftAvatarView.getLeadAvatarBean()!=null) {
                                leftAvatarView.playMvpAnimation(null);
                            }
                        }else{
                            leftResultView.loadRes(R.drawable.pk_amin_failure);
                            rightResultView.loadRes(R.drawable.pk_amin_win);
                            leftResultView.setAutoPlay(true);
                            rightResultView.setAutoPlay(true);
                            if (rightAvatarView.getLeadAvatarBean()!=null) {
                                rightAvatarView.playMvpAnimation(null);
                            }
                        }

                    }else{
                        pkTypeImage.setImageResource(R.drawable.pk_icon_state_pk);
                    }
                }else{
                    dismissFragment();
                }
            }
        });
    }


    @Override
    protected int requestLayoutId() {
        Fresco.initialize(getContext());
        return R.layout.pk_view;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData(Bundle initData) {
        // With no bundle all fields keep their defaults: empty ids and every flag false; peerId
        // also falls back to "" when its key is absent.
        if (initData!=null){
            liverId = initData.getString("liverId");
            peerId = initData.getString("peerId","");
            isLiver = initData.getBoolean("isLiver");
            playStartAnim = initData.getBoolean("isPlayStartAnim");
            playTimeAnim = initData.getBoolean("isPlayTimeAnim");
        }
    }

    @Override
    protected void initView(View view) {
        timeText = view.findViewById(R.id.tvTime);
        selfAnchorText = view.findViewById(R.id.tvSelfAnchor);
        peerAnchorText = view.findViewById(R.id.tvPeerAnchor);
        gotoLiveRoomLayout = view.findViewById(R.id.rlGotoLiveRoom);
        peerAvatar = view.findViewById(R.id.ivPeerAvatar);
        progressBar = view.findViewById(R.id.pkProgress);
        pkSvgaView = view.findViewById(R.id.pkSvga);
        processRootLayout = view.findViewById(R.id.rlProcessRoot);
        leftAvatarView = view.findViewById(R.id.rankAvatarViewLeft);
        rightAvatarView = view.findViewById(R.id.rankAvatarViewRight);
        maskView = view.findViewById(R.id.viewMask);

        processWebpView = view.findViewById(R.id.processWebpView);
        leftResultView = view.findViewById(R.id.webpLeftResult);
        rightResultView = view.findViewById(R.id.webpRightResult);

        readyText = view.findViewById(R.id.tvReady);
        rootLayout = view.findViewById(R.id.rlRoot);

        pkTypeImage = view.findViewById(R.id.ivPKType);

        // One video of the split screen is half the width at a 3:4 ratio; e.g. width 1080 gives
        // 540 * 1.3333334 = 720 px, with the halving done in integer math first.
        int screenWidth = ScreenUtils.getScreenW(mContext);
        int videoHeight = (int)(screenWidth / 2 * 1.3333334f);

        if (isLiver){
            gotoLiveRoomLayout.setVisibility(View.GONE);
        }else{
            gotoLiveRoomLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gotoLiveRoomLayout.getLayoutParams();
            // Places the room button just under the right-hand video: 72dp below the video bottom
            // and 20 px right of the screen centre.
            params.topMargin = videoHeight + ScreenUtils.dip2px(mContext,72);
            params.leftMargin = screenWidth / 2 +20;
            gotoLiveRoomLayout.setLayoutParams(params);
        }

        RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) processRootLayout.getLayoutParams();
        rParams.topMargin = videoHeight + ScreenUtils.dip2px(mContext,110);
        processRootLayout.setLayoutParams(rParams);

        final int dip2px80 = ScreenUtils.dip2px(mContext,80);

        RelativeLayout.LayoutParams leftResultLp = new RelativeLayout.LayoutParams(dip2px80,dip2px80);
        // Result badges are 80dp squares whose bottom edge sits 100dp below the video bottom, one
        // on each side.
        leftResultLp.topMargin = videoHeight + ScreenUtils.dip2px(mContext,100) - dip2px80;
        leftResultView.setLayoutParams(leftResultLp);

        RelativeLayout.LayoutParams rightResultLp = new RelativeLayout.LayoutParams(dip2px80,dip2px80);
        rightResultLp.topMargin = videoHeight + ScreenUtils.dip2px(mContext,100) - dip2px80;
        rightResultLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightResultView.setLayoutParams(rightResultLp);

        leftAvatarView.setCallBack(this);
        rightAvatarView.setCallBack(this);
        gotoLiveRoomLayout.setOnClickListener(this);
        processWebpView.loadRes(R.drawable.pk_amin_plan);
        processWebpView.setAutoPlay(true);
        if (svgaParser==null){
            svgaParser = new SVGAParser(getContext());
        }
        // Anchors get the plain countdown file; viewers get the 3-minute file plus the ready text.
        // When it finishes, the mask and text are hidden and the start animation follows.
        if (playTimeAnim) {
            String file = "svga/pk_amin_countdown.svga";
            maskView.setVisibility(View.VISIBLE);
            if (isLiver) {
                readyText.setVisibility(View.GONE);
            } else {
                file = "svga/pk_amin_countdown_3min.svga";
                readyText.setVisibility(View.VISIBLE);
            }


            playSvga(pkSvgaView, file, new SVGACallback() {
                @Override
                public void onPause() {

                }

                @Override
                public void onStep(int i, double v) {

                }

                @Override
                public void onFinished() {
                    maskView.setVisibility(View.GONE);
                    readyText.setVisibility(View.GONE);
                    playStartAnimation();
                }

                @Override
                public void onRepeat() {

                }
            });
        }else{
            playStartAnimation();
        }


    }




    /**
     * Server ms minus local ms. It stays 0 until server time arrives, so anything timed before
     * then uses the local clock.
     */
    long serverTimeOffset;
    @SuppressLint("CheckResult")
    @Override
    protected void setViewData(Bundle initData) {
        // The offset is set before requestBuyGrabTopUid, so liveValue handling, which follows that
        // request, uses the corrected clock. On error the trace is printed and no PK data is
        // requested.
        ReposityManager.getInstance().getRepository(RoomReposity.class).getSanguoTime().subscribe(new Consumer<CommonListResult>() {
            @Override
            public void accept(CommonListResult result) throws Exception {
                serverTimeOffset = Long.valueOf(result.message) - System.currentTimeMillis();
                viewModel.requestBuyGrabTopUid(liverId);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Stops ticks from writing to timeText after the view is torn down.
        if (timer!=null){
            timer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onAvatarClick(PKAvatarBean pkAvatarBean) {
        if (pkAvatarBean!=null){
            // Avatars with uid 0 are ignored and not forwarded to the host.
            if (pkAvatarBean.getUid()!=0) {
                if (callback!=null){
                    callback.onAvatarClick(pkAvatarBean);
                }
            }
        }
    }

    /**
     * Counts down the current phase. Only anchors act at the end: in PK mode they send
     * endPKRequest with "1", and in punishment mode mixpkstream cancel with 2.
     */
    private class PKTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive {@link #onTick(long)} callbacks.
         */
        private PKTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Integer division drops the partial second; 59,999 ms shows as 59 s.
            timeText.setText(Utility.secToTime2(l/1000));
        }

        @Override
        public void onFinish() {
            if (isLiver){
                if (isPKMode()) {
                    ReposityManager.getInstance().getRepository(RoomReposity.class).endPKRequest(UserInfoManager.INSTANCE.getUserInfo().getUid(), "1", "").subscribe();
                }else {
                    ReposityManager.getInstance().getRepository(RoomReposity.class).mixpkstream("cancel", liverId, peerId,2).subscribe();
                }
            }
        }
    }

    /**
     * Left is always this anchor, right the peer. Sets the bar, the score labels, winnerId and the
     * top-supporter avatars.
     */
    public void updateScores(PKUidDataBean left,PKUidDataBean right){
        double leftScore = left.getAll_shell();
        double rightScore = right.getAll_shell();

        // Equal scores, including both zero, give 50 and avoid dividing 0 by 0.
        if (leftScore==rightScore){
            setProgressValue(50);
        }else {
        // Left share as a whole percent; e.g. 300 vs 100 gives 30000 / 400 = 75. Exactly 100 or 0
        // is pulled in to 98 or 2, so 1 vs 999 (0.1, truncated to 0) shows 2 and each side keeps a
        // sliver.
        int leftProgress = (int)((leftScore * 100) / (leftScore + rightScore));
        if (leftProgress == 100) {
            leftProgress -= 2;
        }
        if (leftProgress == 0) {
            leftProgress += 2;
        }
            setProgressValue(leftProgress);
        }
        selfAnchorText.setText("我方 "+(int)leftScore);
        peerAnchorText.setText((int)rightScore+" 对方");

        // A tie counts as a peer win in winnerId.
        if (leftScore > rightScore){
            winnerId = liverId;
        }else{
            winnerId = peerId;
        }
        // The boolean tells each PKAvatarView which side it is drawing.
        leftAvatarView.setAvatars(left.getTopUid(),true);
        rightAvatarView.setAvatars(right.getTopUid(),false);
    }


    /**
     * Moves the processWebpView marker to value percent of the bar width, less 14dp; e.g. width
     * 600 px at 75 gives a left margin of 450 px minus 14dp. If the bar is not yet measured, width
     * 0 puts it at -14dp.
     */
    private void setProgressValue(int value){
        if (progressBar==null){
            return;
        }
        progressBar.setProgress(value);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) processWebpView.getLayoutParams();
        int progressWidth = progressBar.getWidth();
        float mRight = ScreenUtils.dip2px(getContext(),(float) 14);
        float left = (value * progressWidth * 0.01f) - mRight;
        LogUtil.debug("setProcessIcon-->"+left+" -- "+progressWidth);
        lp.setMargins((int) left,0,0,0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        processWebpView.setLayoutParams(lp);
    }

    /**
     * The host's listener for PK end, opening the peer room and avatar clicks; every use checks
     * for null.
     */
    Callback callback;
    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    @Override
    public void onClick(View view) {
        // Anchors only get a toast; viewers need both a callback and otherLiveRoom from liveValue.
        if (view == gotoLiveRoomLayout){
            if (isLiver){
                ToastUtil.makeShortText(AppCache.getContext(),"主播不能进入对方直播间哦~");
            }else {
                if (callback != null && otherLiveRoom != null) {
                   callback.onOpenLiveRoom(otherLiveRoom);
                }
            }
        }
    }

    LiveModel otherLiveRoom;

    /**
     * Anchors in PK mode cancel the mixed stream with 1 and send endPKRequest with "0" and peerId.
     * In punishment mode they only cancel with 2. Viewers just close the overlay.
     */
    public void endPK(){
        if (isLiver){
            if (isPKMode()) {
                ReposityManager.getInstance().getRepository(RoomReposity.class).mixpkstream("cancel", liverId, peerId,1).subscribe();
                ReposityManager.getInstance().getRepository(RoomReposity.class).endPKRequest(UserInfoManager.INSTANCE.getUserInfo().getUid(), "0", peerId).subscribe();
            }else {
                ReposityManager.getInstance().getRepository(RoomReposity.class).mixpkstream("cancel", liverId, peerId,2).subscribe();
            }
        }else{
            dismissFragment();
        }
    }

    /**
     * Only works from REDAY, so a second call is ignored. endTime is in server seconds, converted
     * like the liveValue timeout. The running timer is replaced so only one countdown drives
     * timeText.
     */
    public void startPunishment(long endTime){

        if (!isPKMode()){
            return;
        }
        pkState = PKING;

        long timeLeft = endTime * 1000 - (System.currentTimeMillis() + serverTimeOffset);


        if (timer!=null){
            timer.cancel();
        }
        pkTypeImage.setImageResource(R.drawable.pk_icon_state_punishment);
        timer = new PKTimer(timeLeft, 1000);
        timer.start();


    }



    /**
     * Plays an asset once in the given view, stopping and clearing any current animation first. On
     * a decode error nothing plays and the callback is never attached, so its onFinished never
     * runs.
     */
    private void playSvga(final SVGAImageView view, String svgaFileName, final SVGACallback callback){
        svgaParser.decodeFromAssets(svgaFileName, new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {

            }

            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                view.setLoops(1);
                view.stopAnimation(true);
                view.setImageDrawable(drawable);
                view.startAnimation();
                view.setCallback(callback);
            }

        });
    }

    /**
     * Shows win and failure badges for the two sides, then closes after the winner's MVP
     * animation.
     */
    private void showResult(final boolean isLeftWin){

        if (svgaParser==null){
            svgaParser = new SVGAParser(getContext());
        }
        if (isLeftWin) {
            leftResultView.loadRes(R.drawable.pk_amin_win);
            rightResultView.loadRes(R.drawable.pk_amin_failure);
        }else{
            leftResultView.loadRes(R.drawable.pk_amin_failure);
            rightResultView.loadRes(R.drawable.pk_amin_win);
        }
            // Only an anchor still in PK mode cancels the mixed stream here, using type 1.
            if (isLiver && isPKMode()) {
                ReposityManager.getInstance().getRepository(RoomReposity.class).mixpkstream("cancel", liverId, peerId,1).subscribe();
            }
            leftResultView.setAutoPlay(true);
            rightResultView.setAutoPlay(true);

            //延迟关闭
        MainThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLeftWin) {
                    if (leftAvatarView.getLeadAvatarBean()!=null) {
                        leftAvatarView.playMvpAnimation(new AvatarView.Callback() {
                            @Override
                            public void onAnimationEnd2() {
                                dismissAfterResult();
                            }
                        });
                    }else{
                        dismissAfterResult();
                    }
                }else{
                    if (rightAvatarView.getLeadAvatarBean()!=null) {
                        rightAvatarView.playMvpAnimation(new AvatarView.Callback() {
                            @Override
                            public void onAnimationEnd2() {
                                dismissAfterResult();
                            }
                        });
                    }else{
                        dismissAfterResult();
                    }
                }
            }
        },5000);
    }

    /**
     * Skipped once handleResult got finishType 1, which leaves the overlay open after the result.
     */
    private void dismissAfterResult(){
        if (!finished) {
            dismissFragment();
        }
    }

    /**
     * Runs only when the start animation was requested. The callback is set to null so a countdown
     * callback left on pkSvgaView does not fire again.
     */
    private void playStartAnimation(){
        if (!playStartAnim){
            return;
        }
        if (svgaParser==null){
            svgaParser = new SVGAParser(getContext());
        }
        svgaParser.decodeFromAssets("svga/pk_start.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {

            }

            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                pkSvgaView.setLoops(1);
                pkSvgaView.stopAnimation(true);
                pkSvgaView.setImageDrawable(drawable);
                pkSvgaView.startAnimation();
                pkSvgaView.setCallback(null);
            }

        });
    }




    boolean finished = false;
    /**
     * A null uid closes at once. result 1 shows the outcome from this anchor's side. Any other
     * result makes an anchor cancel the stream with 2 and then closes without a result display.
     */
    public void handleResult(String uid,int result,int finishType){
        if (uid == null){
            dismissFragment();
            return;
        }
        winnerId = uid;
        if (finishType == 1){
            finished = true;
        }

        if (result == 1){
            if (liverId.equals(uid)){
                showResult(true);
            }else{
                showResult(false);
            }
        }else{
            if (isLiver) {
                ReposityManager.getInstance().getRepository(RoomReposity.class).mixpkstream("cancel", liverId, peerId,2).subscribe();
            }
            dismissFragment();
        }
    }

    /**
     * True only while pkState is REDAY; false once startPunishment has set PKING.
     */
    public boolean isPKMode(){
        return pkState == REDAY;
    }

    /**
     * Does nothing unless resumed, and then onPKEnd is not sent either. The fragment is found by
     * tag "pkControlFragment", so the host must add it under that tag. commitAllowingStateLoss
     * lets removal go ahead after state is saved.
     */
    private void dismissFragment(){
        if (!isResumed()){
            return;
        }
        FragmentManager fm = getFragmentManager();
        if (fm!=null){
            if (rootLayout!=null){
                rootLayout.setVisibility(View.GONE);
            }
            Fragment f = fm.findFragmentByTag("pkControlFragment");
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(f);
            transaction.commitAllowingStateLoss();
        }
        if (callback!=null){
            callback.onPKEnd();
        }
    }

    /**
     * Null until set by updateScores, a punishment emission or handleResult.
     */
    public String getWinnerId() {
        return winnerId;
    }

    String winnerId;

    public interface Callback{
        void onPKEnd();

        void onOpenLiveRoom(LiveModel liveModel);

        void onAvatarClick(PKAvatarBean pkAvatarBean);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }




}
