/*
 * Shows a queued, one-at-a-time reward celebration: each reward gets its name and content text, a
 * tier-specific sound, falling coin particles, an SVGA animation played once and a coin counter
 * that counts down to zero. addReward either starts playback or appends to pendingRewards while
 * busy is set or the SVGA view is animating. When the SVGA animation finishes, the next queued
 * reward is played, or the TSAnimationCallback is told that everything has ended. release() must
 * be called once the view is no longer used, because it frees the three MediaPlayers it holds.
 */
package com.galmeto.live.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import androidx.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.quararen.imageloader.ImageLoader;
import com.quararen.logger.LogUtil;
import com.plattysoft.leonids.ParticleSystem;
import com.galmeto.base.bean.TsRewardBean;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.base.utils.Utility;
import com.galmeto.live.R;
import com.galmeto.live.room.listener.TSAnimationCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TsRewardView extends RelativeLayout {


    Context context;
    SVGAImageView svgaView;
    RelativeLayout rlTsRoot;
    RelativeLayout rlTsSvga;
    RelativeLayout rlRewardRoot;
    CircleImageView avatarView;
    TextView nameText;
    TextView contentText;
    TextView countText;

    /**
     * True from the start of playReward until the SVGA animation finishes, pauses or fails to
     * decode, so rewards added in that window are queued.
     */
    boolean busy;
    /**
     * FIFO queue: onFinished always takes index 0, so rewards play in the order they were added.
     */
    List<TsRewardBean> pendingRewards =  new ArrayList<>();

    SVGAParser svgaParser;

    /**
     * Created once in initView and reused for every reward, rewound rather than recreated; fields
     * are nulled by release().
     */
    MediaPlayer mediaPlayerFive;
    MediaPlayer mediaPlayerSix;
    MediaPlayer mediaPlayerNine;

    /**
     * Only one particle system is kept; each new reward cancels the previous one before creating
     * its own.
     */
    ParticleSystem particleSystem;

    public TsRewardView(Context context) {
        super(context);
        initView(context);
    }

    public TsRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TsRewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ts_reward_view,this);
        svgaView = findViewById(R.id.tsRewardSvga);
        rlTsRoot = findViewById(R.id.rlTsRoot);
        rlTsSvga = findViewById(R.id.rlTsSvga);
        rlRewardRoot = findViewById(R.id.rlRewardRoot);
        countText = findViewById(R.id.tvCount);
        avatarView = findViewById(R.id.ivAvatar);
        nameText = findViewById(R.id.tvName);
        contentText = findViewById(R.id.tvContent);

        int screenWith = ScreenUtils.getScreenW(getContext());
        int screenHeight = ScreenUtils.getScreenH(getContext());

        RelativeLayout.LayoutParams params = (LayoutParams) countText.getLayoutParams();
        // Puts the counter 70% of a square down, with the square centred vertically; e.g.
        // 1080x1920 gives 756 + (1920-1080)/2 = 1176 px.
        params.topMargin = (int) (screenWith * 0.7F) + (screenHeight - screenWith)/2;
        params.addRule(RelativeLayout.END_OF);
        countText.setLayoutParams(params);

        mediaPlayerFive = MediaPlayer.create(getContext(), R.raw.ts_five);
        mediaPlayerSix = MediaPlayer.create(getContext(), R.raw.ts_six);
        mediaPlayerNine = MediaPlayer.create(getContext(), R.raw.ts_nine);

        Typeface fontFace = Typeface.createFromAsset(context.getAssets(), "DINCond-Bold.otf");
        countText.setTypeface(fontFace);

    }


    /**
     * Entry point: plays at once if idle, otherwise queues for the SVGA onFinished callback to
     * pick up.
     */
    public void addReward(TsRewardBean rewardBean){
        if(busy || svgaView.isAnimating()){
            pendingRewards.add(rewardBean);
        }else {
            playReward(rewardBean);
        }
    }

    private void playReward(TsRewardBean rewardBean){

        // Set before the asynchronous decode so rewards arriving while the asset is still parsing
        // are queued rather than started on top.
        busy = true;
        if(svgaParser == null){
            svgaParser = new SVGAParser(getContext());
        }
        // 设置昵称
        nameText.setText(rewardBean.getUsername());
        // 设置头像
        ImageLoader.with(avatarView).load(UserInfoManager.INSTANCE.getUserInfo().getAvatar()).into(avatarView);
        contentText.setText("恭喜中得" + rewardBean.getTsName());

        final String svgaPath;
        // Five seconds is kept by the tiers without an explicit duration and by unknown names.
        int duration = 5000;
        // The tier name picks the SVGA asset, the total duration (9000, 6000 or 5000 ms) and which
        // sound plays.
        switch (rewardBean.getTsName()){
            case "天宝赏":
                svgaPath = "svga/tianbao_reward_9.svga";
                duration = 9000;
                // A sound already playing is rewound so the new reward starts it from the
                // beginning.
                if(mediaPlayerNine.isPlaying()){
                    mediaPlayerNine.pause();
                    mediaPlayerNine.seekTo(0);
                }
                mediaPlayerNine.start();
                break;
            case "天福赏":
                duration = 6000;
                svgaPath = "svga/tianfu_reward_6.svga";
                if(mediaPlayerSix.isPlaying()){
                    mediaPlayerSix.pause();
                    mediaPlayerSix.seekTo(0);
                }
                mediaPlayerSix.start();
                break;
            case "天禄赏":
                svgaPath = "svga/tianlu_reward_5.svga";
                if(mediaPlayerFive.isPlaying()){
                    mediaPlayerFive.pause();
                    mediaPlayerFive.seekTo(0);
                }
                mediaPlayerFive.start();
                break;
            case "天禧赏":
                svgaPath = "svga/tianxi_reward_5.svga";
                if(mediaPlayerFive.isPlaying()){
                    mediaPlayerFive.pause();
                    mediaPlayerFive.seekTo(0);
                }
                mediaPlayerFive.start();
                break;
            // Any unrecognised name falls back to the last five-second asset and sound.
            default:
                svgaPath = "svga/tianxi_reward_5.svga";
                mediaPlayerFive.seekTo(0);
                mediaPlayerFive.start();
        }
        // Effectively final copy so the parse callback can read the chosen duration.
        final int animDuration = duration;
        // 添加金币粒子特效
        if(particleSystem != null){
            particleSystem.cancel();
        }
        // Up to 150 coins alive at once, each living 8000 ms, drawn inside rlTsRoot.
        particleSystem = new ParticleSystem(rlTsRoot, 150, getResources().getDrawable(R.drawable.ts_coin_1), 8000);
        particleSystem.setScaleRange(0.7f, 1.3f);
        // Angles of 75 to 105 degrees spread the coins around straight down.
        particleSystem.setSpeedModuleAndAngleRange(0.5f, 0.8f,75,105);
        particleSystem.setRotationSpeedRange(90, 180);
        if(svgaView.isAnimating()) {
            svgaView.stopAnimation(true);
        }
        try {
            // Emits from above the top edge at 20 coins per second for one second less than the
            // animation, e.g. 8000 ms for a 9000 ms tier; failures are caught so the SVGA still
            // plays.
            particleSystem.emit(500, -130,20,duration - 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        svgaParser.decodeFromAssets(svgaPath, new SVGAParser.ParseCompletion() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                // A single loop means onFinished fires once per reward, which drives the queue.
                svgaView.setLoops(1);
                svgaView.setClearsAfterStop(true);
                svgaView.setImageDrawable(drawable);
                svgaView.startAnimation();
                // Counts down from the coin amount to zero, ending 500 ms before the tier
                // duration, e.g. 5500 ms for a 6000 ms tier.
                ValueAnimator animator = ValueAnimator.ofInt(Utility.getInt(rewardBean.getCoin()),0);
                animator.setDuration(animDuration - 500);
                // 添加监听器
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // 获得当前动画的进度值，整型
                        int currentValue = (int)animation.getAnimatedValue();
                        LogUtil.d("onAnimationUpdate-->" + currentValue );
                        // Adds grouping separators, e.g. 12345 becomes "12,345".
                        DecimalFormat df = new DecimalFormat("#,###");
                        String result = df.format(currentValue);
                        countText.setText(result);
                    }

                });
                animator.start();
                // Listener is told a reward is playing only after decoding succeeds.
                if(animationCallback != null){
                    animationCallback.playRewardAnimation(rewardBean);
                }
                rlRewardRoot.setVisibility(View.VISIBLE);
                svgaView.setCallback(new SVGACallback() {
                    @Override
                    public void onPause() {
                        // Hides the overlay and clears busy without taking anything from the
                        // queue.
                        rlRewardRoot.setVisibility(View.GONE);
                        countText.setVisibility(View.GONE);
                        busy = false;
                    }

                    @Override
                    public void onFinished() {

                        rlRewardRoot.setVisibility(View.GONE);
                        countText.setVisibility(View.GONE);
                        // Chains the next queued reward directly; the end callback is only sent
                        // when the queue is empty.
                        if(!pendingRewards.isEmpty()){
                            playReward(pendingRewards.remove(0));
                        }else {
                            if(animationCallback != null){
                                animationCallback.onAnimationEnd();
                            }
                        }
                        busy = false;
                    }

                    @Override
                    public void onStep(int frame, double percentage) {
                        // Keeps the counter hidden for the first 5% of the animation.
                        if(percentage > 0.05){
                            countText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onRepeat() {

                    }
                });

            }

            @Override
            public void onError() {
                // Clears busy so a later addReward plays immediately; queued rewards are not
                // started here.
                busy = false;
            }
        });
    }

    /**
     * Frees the sound players, drops queued rewards, and stops the animation and particles;
     * addReward must not be called afterwards, as the players are null.
     */
    public void release(){
        if(mediaPlayerFive != null){
            mediaPlayerFive.release();
            mediaPlayerFive = null;
        }
        if(mediaPlayerSix != null){
            mediaPlayerSix.release();
            mediaPlayerSix = null;
        }
        if(mediaPlayerNine != null){
            mediaPlayerNine.release();
            mediaPlayerNine = null;
        }
        pendingRewards.clear();
        if(svgaView.isAnimating()) {
            svgaView.stopAnimation(true);
        }
        if(particleSystem != null){
            particleSystem.cancel();
            particleSystem = null;
        }
    }

    /**
     * Optional listener; every use checks it for null.
     */
    TSAnimationCallback animationCallback;

    public void setAnimationCallback(TSAnimationCallback animationCallback) {
        this.animationCallback = animationCallback;
    }
}
