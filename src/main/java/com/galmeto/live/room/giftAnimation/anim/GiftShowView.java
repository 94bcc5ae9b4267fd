/*
 * Shows one gift banner in a live room: the sender's avatar and name, the gift image, a running
 * total of gift amounts, an optional multiplier line, and a large reward overlay for multipliers
 * of 500 or more. A caller can use canAccept to send a repeat of the same gift from the same user
 * to this view, then call show. show sets showing and the current model at once and does the view
 * work in a posted runnable. Each show restarts a hide timer, but the exit animation runs only
 * when that timer has fired and the queue of big-reward models is empty. The end of the exit
 * animation and release both return the counters, flags and views to the idle state.
 */
package com.galmeto.live.room.giftAnimation.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.quararen.imageloader.ImageLoader;
import com.quararen.imageloader.config.DiskCacheStrategy;
import com.quararen.ut.ViewUtil;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.live.R;
import com.galmeto.live.room.giftAnimation.GiftLinearLayout;

import java.util.ArrayDeque;
import java.util.Queue;

import org.jetbrains.annotations.NotNull;

public class GiftShowView extends RelativeLayout implements IgiftView {

    /**
     * Used both as an int and as the float alpha 1, so it means fully opaque wherever it appears.
     */
    private static final int DEFAULT_STATE = 1;
    //用户连续接收后隐藏礼物动画的时间(不包含进场动画的时长)
    private static final long DISPLAY_DELAY_MS = 3500;
    /**
     * Set true in show and cleared only when the exit animation ends or release runs; volatile, so
     * a read from another thread sees the latest write.
     */
    public volatile boolean showing = false;
    //整体布局
    private ConstraintLayout rootLayout;
    private ImageView senderAvatar;
    private TextView senderName;
    private TextView giftName;
    private ImageView giftImage;
    private ImageView multiImage;
    private GiftLinearLayout giftNumLayout;
    private TextView rewardMultipleText;
    private RelativeLayout congratulationRoot;
    private ImageView rewardBack;
    private LinearLayout bigRewardMultiple;
    /**
     * 0 until the first gift of a run has played the entrance and loaded the avatar, then 1, so
     * later combo gifts only update the count and reward text.
     */
    private int phase = 0;
    /**
     * Big-reward models waiting for the overlay; the head is the one being displayed and is polled
     * off only when its animation ends.
     */
    private Queue<GiftAnimationModel> pendingQueue = new ArrayDeque<>();
    /**
     * Becomes true when the display timer fires and false on each new show; exit needs this flag
     * and an empty queue.
     */
    private boolean hideReady = false;
    /**
     * Posted by show with DISPLAY_DELAY_MS; if a reward is still queued, startExitIfIdle does
     * nothing and the numberAnimator end listener tries again later.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideReady = true;
            startExitIfIdle();
        }
    };
    private Runnable hideMultipleRunnable = new Runnable() {
        @Override
        public void run() {
            rewardMultipleText.setVisibility(GONE);
        }
    };

    public GiftShowView(Context context) {
        super(context);
        initViews(context);
    }

    public GiftShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GiftShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private AnimatorSet entranceAnimator;
    private ObjectAnimator slideInAnimator;
    private AnimatorSet exitAnimator;
    AnimatorSet numberAnimator;
    private Animation rewardAnimation;
    private ObjectAnimator holdAlphaAnimator;
    /**
     * Inflates the banner layout into this view and caches its children; every constructor runs
     * it, so all fields are set before any show.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_gift_new, this, true);
        rootLayout = findViewById(R.id.rlGiftRoot);
        senderAvatar = findViewById(R.id.ivGiftSenderAvatar);
        senderName = findViewById(R.id.tvGiftSenderName);
        giftName = findViewById(R.id.mtvGiftName);
        giftImage = findViewById(R.id.ivGiftImage);
        multiImage = findViewById(R.id.ivGiftMulti);
        giftNumLayout = findViewById(R.id.gllGiftNumRoot);
        rewardMultipleText = findViewById(R.id.tvGiftMultipleReward);
        congratulationRoot = findViewById(R.id.rl_congratulation_root);
        rewardBack = findViewById(R.id.ivGiftRewardBack);
        bigRewardMultiple = findViewById(R.id.llGiftBigRewardMultiple);
        initAnimators();
    }

    /**
     * Builds the animators once, without targets; each start site sets the target first, so the
     * same objects are reused across gifts.
     */
    private void initAnimators() {
        //进场动画
        ObjectAnimator translationInAnim = new ObjectAnimator();
        translationInAnim.setPropertyName("translationX");
        translationInAnim.setFloatValues(-200, 0);
        translationInAnim.setInterpolator(new BounceInterpolator());
        ObjectAnimator alphaInAnim = new ObjectAnimator();
        alphaInAnim.setPropertyName("alpha");
        alphaInAnim.setFloatValues(0, 1);
        // The whole banner moves from -200 px to its place with a bounce while fading in, all
        // within 50 ms.
        entranceAnimator = new AnimatorSet();
        entranceAnimator.playTogether(translationInAnim, alphaInAnim);
        entranceAnimator.setDuration(50L);
        entranceAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rootLayout.setAlpha(DEFAULT_STATE);
                rootLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        //礼物动画
        slideInAnimator = new ObjectAnimator();
        // Shared slide for the gift image: it comes in from 500 px to the left over 300 ms after a
        // 30 ms delay and overshoots before it settles.
        slideInAnimator.setPropertyName("translationX");
        slideInAnimator.setFloatValues(-500, 0);
        slideInAnimator.setDuration(300);
        slideInAnimator.setStartDelay(30);
        slideInAnimator.setInterpolator(new OvershootInterpolator());
        ObjectAnimator alphaOutAnim = new ObjectAnimator();
        alphaOutAnim.setPropertyName("alpha");
        alphaOutAnim.setFloatValues(DEFAULT_STATE, 0F);
        ObjectAnimator translationOutAnim = new ObjectAnimator();
        translationOutAnim.setPropertyName("translationX");
        translationOutAnim.setFloatValues(0, 350);

        //出场动画
        exitAnimator = new AnimatorSet();
        exitAnimator.playTogether(alphaOutAnim, translationOutAnim);
        exitAnimator.setDuration(50L);
        exitAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The overlay and multiplier text are hidden when the exit begins, while the
                // counters and the model are reset only when it ends.
                resetViews();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Returns to idle: showing false marks the view as free, phase 0 makes the next
                // show replay the entrance, and the amount total starts again from zero.
                multiImage.setVisibility(INVISIBLE);
                giftNumLayout.setVisibility(INVISIBLE);
                giftNumLayout.reset();
                rootLayout.setVisibility(INVISIBLE);
                showing = false;
                giftImage.setImageResource(R.drawable.default_circle_small);
                phase = 0;
                mGiftModel = null;
                accumulatedAmount = 0;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        //大奖动画
        numberAnimator = new AnimatorSet();
        ObjectAnimator scaleX = new ObjectAnimator();
        scaleX.setPropertyName("scaleX");
        scaleX.setFloatValues(2f, 0.5f, 1f);
        scaleX.setInterpolator(new OvershootInterpolator());
        scaleX.setDuration(500L);

        ObjectAnimator scaleY = new ObjectAnimator();
        scaleY.setPropertyName("scaleY");
        scaleY.setFloatValues(2f, 0.5f, 1f);
        scaleY.setInterpolator(new OvershootInterpolator());
        scaleY.setDuration(500L);

        ObjectAnimator alphaShow = new ObjectAnimator();
        alphaShow.setPropertyName("alpha");
        alphaShow.setFloatValues(0.6f, 1f);
        alphaShow.setDuration(150L);

        // Animates alpha from 1 to 1, so nothing visible changes; its delay plus duration only
        // sets how long the set, and thus the overlay, lasts. enqueueGift replaces the 2500 ms
        // default before each start: 150 + 1600 = 1750 ms for a lone reward, 150 + 800 = 950 ms
        // once others are waiting.
        holdAlphaAnimator = new ObjectAnimator();
        holdAlphaAnimator.setPropertyName("alpha");
        holdAlphaAnimator.setFloatValues(DEFAULT_STATE, DEFAULT_STATE);
        holdAlphaAnimator.setDuration(2500L);
        holdAlphaAnimator.setStartDelay(150);

        numberAnimator.playTogether(scaleX, scaleY, alphaShow, holdAlphaAnimator);
        numberAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Drops the model whose overlay just ended and shows the next one at once; if none
                // is left, the overlay hides and the banner exits if its timer has already fired.
                pendingQueue.poll();
                if (!pendingQueue.isEmpty()) {
                    startRewardShow(pendingQueue.peek());
                } else {
                    congratulationRoot.setVisibility(GONE);
                    startExitIfIdle();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                congratulationRoot.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Both conditions are needed, so whichever comes second, hideRunnable or the end of the last
     * reward, starts the exit.
     */
    private void startExitIfIdle() {
        if (pendingQueue.isEmpty() && hideReady) {
            exitAnimator.setTarget(rootLayout);
            exitAnimator.start();
        }

    }

    /**
     * Keeps the image hidden through the slide's start delay, then makes it visible and loads the
     * URL at 120x120 with a fallback drawable.
     */
    private void showGiftImage(final ImageView imageView, final String url) {
        imageView.setVisibility(INVISIBLE);
        slideInAnimator.setTarget(imageView);
        // The animator is shared, so listeners from earlier calls are removed first; otherwise
        // every start would also reload each earlier URL into its earlier target.
        slideInAnimator.removeAllListeners();
        slideInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                imageView.setVisibility(VISIBLE);
                ImageLoader.with(getContext())
                        .load(url)
                        .error(R.drawable.default_square_middle)
                        .size(120, 120)
                        .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            }
        });
        slideInAnimator.start();
    }

    /**
     * The gift now on the banner; null when idle, which makes canAccept refuse.
     */
    private volatile GiftAnimationModel mGiftModel;

    @Override
    public boolean canAccept(@NotNull GiftAnimationModel giftAnimationModel) {
        if (mGiftModel == null) return false;
        // A new gift joins this banner only while it is showing and its name, user name and id all
        // equal those of the current gift.
        return showing && mGiftModel.getName().equals(giftAnimationModel.getName()) && mGiftModel.getUserName().equals(giftAnimationModel.getUserName()) && mGiftModel.id.equals(giftAnimationModel.id);
    }

    @Override
    public boolean isReady() {
        // Reports the same flag that canAccept checks first: true from show until the exit ends or
        // release runs.
        return showing;
    }

    /**
     * Hides the reward overlay and the multiplier line and stops the background animation; used by
     * both the exit start and release.
     */
    private void resetViews() {
        congratulationRoot.setVisibility(GONE);
        bigRewardMultiple.removeAllViews();
        rewardMultipleText.setVisibility(GONE);
        if (rewardAnimation != null) {
            rewardAnimation.cancel();
            rewardBack.clearAnimation();
        }
    }

    @Override
    public void show(@NotNull final GiftAnimationModel giftAnimationModel) {
        // These fields change at call time, before the posted block runs, so a canAccept call
        // right after already matches this gift.
        hideReady = false;
        showing = true;
        mGiftModel = giftAnimationModel;
        post(new Runnable() {
            @Override
            public void run() {
                // Each gift restarts the countdown, so a steady stream of combo gifts keeps the
                // banner up.
                removeCallbacks(hideRunnable);
                postDelayed(hideRunnable, DISPLAY_DELAY_MS);
                senderName.setText(giftAnimationModel.getUserName());
                if (giftAnimationModel.getOtherName() == null) {
                    giftName.setText("送出 " + giftAnimationModel.getName());
                } else {
                    giftName.setText(Html.fromHtml("送给 " + "<font color='#ff9600'>" + giftAnimationModel.getOtherName() + "</font>"));
                }
                String url = giftAnimationModel.getUserIconUrl();
                rootLayout.setVisibility(VISIBLE);
                // Only the first gift of a run loads the avatar, slides in the gift image and
                // plays the entrance; combo gifts reuse them.
                if (phase == 0) {
                    ImageLoader.with(getContext())
                            .load(url)
                            .placeholder(R.drawable.default_circle_small)
                            .size(80, 80)
                            .error(R.drawable.default_circle_small)
                            .transform(new CircleCrop())
                            .thumbnail(0.1f)
                            .into(senderAvatar);
                    showGiftImage(giftImage, giftAnimationModel.getImg());
                    entranceAnimator.setTarget(rootLayout);
                    entranceAnimator.start();
                    phase = 1;
                }
                // Gives -1 without multiplier data, so neither branch runs; 500 runs both,
                // queueing the overlay and showing the text, while 3 shows only the text.
                int muti = parseMultiple(giftAnimationModel);
                if (muti >= 500) {//大奖动画
                    enqueueGift(giftAnimationModel);
                }
                if (muti > 0) {
                    showMultipleReward(muti);
                }
                addGiftCount(giftAnimationModel);
            }
        });
    }

    /**
     * Indexed by a single decimal digit, 0 to 9, in showDigits.
     */
    private int[] digitDrawables = {R.drawable.shuzi0, R.drawable.shuzi1, R.drawable.shuzi2, R.drawable.shuzi3, R.drawable.shuzi4, R.drawable.shuzi5, R.drawable.shuzi6, R.drawable.shuzi7, R.drawable.shuzi8, R.drawable.shuzi9};
    /**
     * Sum of getGiftAmount over the gifts of the current run; zeroed when the exit ends and on
     * release.
     */
    int accumulatedAmount;

    private void addGiftCount(GiftAnimationModel giftAnimationModel) {

        int incrementCount = giftAnimationModel.getGiftCount();
        multiImage.setVisibility(VISIBLE);
        giftNumLayout.setVisibility(VISIBLE);
        // Amounts add up rather than replace: amounts 10 then 20 display 10 and then 30.
        accumulatedAmount += giftAnimationModel.getGiftAmount();
        updateNumber(accumulatedAmount);
    }

    private synchronized void updateNumber(int num) {
        giftNumLayout.updateNumber(num);
    }

    private void showMultipleReward(int muti) {
        rewardMultipleText.setVisibility(VISIBLE);
        CharSequence text = buildRewardText(muti);
        rewardMultipleText.setText(text);
        // Reposting restarts the 2000 ms timer, so the text stays until two seconds after the
        // latest multiplier.
        removeCallbacks(hideMultipleRunnable);
        postDelayed(hideMultipleRunnable, 2000);
    }

    private CharSequence buildRewardText(int index) {
        CharSequence text;
        // API 24 and up takes the mode flag; older releases only have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text = Html.fromHtml("<font color='#ff9600'>" +
                    index
                    + "</font>倍奖励", Html.FROM_HTML_MODE_LEGACY);
        } else {
            //noinspection deprecation
            text = Html.fromHtml("<font color='#ff9600'>" +
                    index
                    + "</font>倍奖励");
        }
        return text;
    }


    /**
     * Queues the model; if the overlay is idle and nothing is waiting, it starts now with the
     * longer hold, otherwise it waits its turn and the hold is shortened to 800 ms.
     */
    private void enqueueGift(GiftAnimationModel model) {
        if (numberAnimator.isRunning() || !pendingQueue.isEmpty()) {
            pendingQueue.add(model);
            holdAlphaAnimator.setDuration(800L);
        } else {
            pendingQueue.add(model);
            holdAlphaAnimator.setDuration(1600L);
            startRewardShow(model);
        }
    }

    private void startRewardShow(final GiftAnimationModel model) {
        // Shows the overlay for the model at the queue head, starts the background animation and
        // lays out its digit images before numberAnimator starts.
        congratulationRoot.setVisibility(VISIBLE);
        rewardAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.win_500_small_bg_anim1);
        rewardBack.startAnimation(rewardAnimation);
        numberAnimator.setTarget(congratulationRoot);
        showDigits(parseMultiple(model));
        bigRewardMultiple.setVisibility(VISIBLE);
        // The position is measured once, 400 ms after the first overlay starts, as its window
        // location plus 110 dp across and 60 dp down; later overlays pass the cached point at
        // once.
        if (rewardPoint == null) {
            congratulationRoot.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rewardPoint = new PointF();
                    int[] location = new int[2];
                    congratulationRoot.getLocationInWindow(location);
                    rewardPoint.x = location[0] + ViewUtil.dp2px(110);
                    rewardPoint.y = location[1] + ViewUtil.dp2px(60);
                    if (animaListener != null) {
                        animaListener.onPositionReady(rewardPoint, model);
                    }
                }
            }, 400);
        } else if (animaListener != null) {
            animaListener.onPositionReady(rewardPoint, model);
        }
        numberAnimator.start();
    }

    /**
     * Window position handed to animaListener; null until first measured.
     */
    private PointF rewardPoint;

    /**
     * Rebuilds the row as the win image, one image per decimal digit, then the coin image; 500
     * gives win, 5, 0, 0, coin.
     */
    private void showDigits(int muti) {
        bigRewardMultiple.removeAllViews();
        ImageView win = new ImageView(getContext());
        win.setImageResource(R.drawable.win);
        ImageView coin = new ImageView(getContext());
        coin.setImageResource(R.drawable.times_coins);
        bigRewardMultiple.addView(win);

        String mutStr = String.valueOf(muti);
        String[] split = mutStr.split("");
        for (String s : split) {
            // Passes over any empty piece that split("") may yield, so only single digits reach
            // the lookup.
            if (s.isEmpty()) continue;
            int digit = Integer.valueOf(s);
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(digitDrawables[digit]);
            bigRewardMultiple.addView(imageView);
        }
        bigRewardMultiple.addView(coin);
    }

    /**
     * Returns -1 when the model has no data or an empty multiplier string, otherwise the parsed
     * integer; a non-numeric string makes parseInt throw NumberFormatException.
     */
    private int parseMultiple(GiftAnimationModel model) {
        int mutiple = -1;
        if (model.data != null) {
            if (model.data.getMutil() != null && !model.data.getMutil().isEmpty()) {
                mutiple = Integer.parseInt(model.data.getMutil());
            }
        }
        return mutiple;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releasing on detach stops the animators and removes pending timers once the view has
        // left its window.
        super.onDetachedFromWindow();
        release();
    }

    @Override
    public void release() {

        // Only running animators are cancelled; resetViews then hides the overlay, and the
        // remaining steps match the exit end state plus an emptied queue and removed timers.
        if (entranceAnimator.isRunning()) entranceAnimator.cancel();
        if (slideInAnimator.isRunning()) slideInAnimator.cancel();
        if (exitAnimator.isRunning()) exitAnimator.cancel();
        if (numberAnimator.isRunning()) numberAnimator.cancel();
        resetViews();
        multiImage.setVisibility(INVISIBLE);
        giftNumLayout.setVisibility(INVISIBLE);
        giftNumLayout.reset();
        rootLayout.setVisibility(INVISIBLE);
        showing = false;
        phase = 0;
        pendingQueue.clear();
        giftImage.setImageResource(R.drawable.default_circle_small);
        mGiftModel = null;
        accumulatedAmount = 0;
        removeCallbacks(hideRunnable);
        removeCallbacks(hideMultipleRunnable);
    }


    // 大奖动画开始时 回调奖励动画的位置
    public interface On500AnimaListener {
        /**
         * Receives the measured overlay point and the model whose overlay is starting, once the
         * point is known.
         */
        void onPositionReady(PointF pointF, GiftAnimationModel model);
    }

    /**
     * Set by the caller; while it is null, the position is still measured but not reported.
     */
    public On500AnimaListener animaListener;

}
