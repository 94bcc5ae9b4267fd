/*
 * Shows a gift combo count as a row of single-digit views. init builds a reusable scale animation
 * and nine hidden GiftNumberView children. updateNumber compares the new count with the last one
 * and uses a plain update for a jump of 9 or more, or an animated digit change with a pop of the
 * whole row for a smaller step. Either way, one child is shown per decimal digit and the rest are
 * hidden. reset and release reset every child and set the stored count back to zero.
 */
package com.galmeto.live.room.giftAnimation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quararen.logger.LogUtil;

public class GiftLinearLayout extends LinearLayout implements Animator.AnimatorListener {
    /**
     * Used as a template only: each animated update runs a clone, so a new pop can start while the
     * previous one is cancelled.
     */
    private AnimatorSet baseScaleSet;
    Context context;
    Handler handler = new Handler();

    public GiftLinearLayout(Context context) {
        super(context);
        init(context);
    }


    public GiftLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GiftLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // 数字放大缩小动画
        baseScaleSet = new AnimatorSet();
        ObjectAnimator scaleAnimationX = new ObjectAnimator();
        scaleAnimationX.setPropertyName("scaleX");
        // Over 200 ms the scale goes 1.8, then 0.8, then settles at 1, a pop that ends at normal
        // size.
        scaleAnimationX.setFloatValues(1.8f, 0.8f, 1f);
        ObjectAnimator scaleAnimationY = new ObjectAnimator();
        scaleAnimationY.setPropertyName("scaleY");
        scaleAnimationY.setFloatValues(1.8f, 0.8f, 1f);

        baseScaleSet.playTogether(scaleAnimationX, scaleAnimationY);
        baseScaleSet.setDuration(200);
        // The target is the layout itself, so the whole row of digits scales together.
        baseScaleSet.setTarget(this);

        // The loop runs from 0 through 8, creating nine children, which is room for counts of up
        // to nine digits.
        int childCount = 8;
        for (int i = 0; i <= childCount; i++) {
            GiftNumberView numberView = new GiftNumberView(context);
            addView(numberView);
            numberView.setVisibility(View.GONE);

        }
    }

    /**
     * The count from the previous update, used to measure the size of the jump.
     */
    private volatile int lastNumber;

    public void updateNumber(int number) {
        int type = GiftNumbBean.TYPE_SCALE;
        // Example: last 5 and new 10 differ by 5, so the digits change with the scale pop; last 0
        // and new 20 differ by 20, so the digits are set plainly. A decrease gives a negative
        // difference and also takes the scale path.
        if (number - lastNumber >= 9) {
            type = GiftNumbBean.TYPE_NORMAL;
        }
        startAnimation(new GiftNumbBean(number, type));

        lastNumber = number;
    }

    /**
     * With lastNumber back at 0, the next update is measured from zero, e.g. an update to 1 takes
     * the scale path.
     */
    public void reset() {
        for (int i = 0; i < getChildCount(); i++) {
            GiftNumberView numberView = (GiftNumberView) getChildAt(i);
            numberView.reset();
        }

        lastNumber = 0;
    }

    /**
     * Unlike reset, this also calls release on each child after resetting it.
     */
    public void release() {
        for (int i = 0; i < getChildCount(); i++) {
            GiftNumberView numberView = (GiftNumberView) getChildAt(i);
            numberView.reset();
            numberView.release();
            LogUtil.debug("destroy GiftNumberView" + "1");

        }

        lastNumber = 0;
    }

    private void showDigits(int number) {

        // Example: 1211 has 4 digits, so children 0 to 3 are shown and children 4 to 8 are hidden.
        int digitsSize = ("" + number).length();
        //show digits, eg : 1211, digitsSize = 4
        for (int i = 0; i < digitsSize; i++) {
            if (i < getChildCount()) {
                GiftNumberView giftNumberView = (GiftNumberView) getChildAt(i);
                giftNumberView.setVisibility(View.VISIBLE);
            }

        }
        //hide digits
        for (int i = digitsSize; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }

    }

    private void startAnimation(GiftNumbBean numBean) {
        LogUtil.debug("GiftLinearLayout--startAnimation 1");
        int track = numBean.getCount();
        int type = numBean.getType();
        LogUtil.debug("GiftLinearLayout--startAnimation 2");
        showDigits(track);
        if (type == GiftNumbBean.TYPE_NORMAL) {
            showNumbers(numBean);
        } else {
            showNumbersWithScale(numBean);
        }
    }

    private void showNumbers(GiftNumbBean numBean) {
        int track = numBean.getCount();
        String trackS = track + "";

        // The leftmost character goes into the first child, so digits appear left to right in the
        // order they are written.
        for (int i = 0; i < trackS.length(); i++) {
            String s = String.valueOf(trackS.charAt(i));
            if (!s.isEmpty()) {
                GiftNumberView view = (GiftNumberView) getChildAt(i);
                view.setDigit(Integer.valueOf(s));
            }
        }
    }

    private AnimatorSet runningScaleSet;

    private void showNumbersWithScale(GiftNumbBean numBean) {
        int track = numBean.getCount();
        String trackS = track + "";

        for (int i = 0; i < trackS.length(); i++) {
            String s = String.valueOf(trackS.charAt(i));
            if (!s.isEmpty()) {
                GiftNumberView view = (GiftNumberView) getChildAt(i);
                view.changeDigit(Integer.valueOf(s));
            }
        }

        // Cancelling the running pop lets quick successive updates restart from scale 1.8 instead
        // of two animations fighting over the same properties.
        if (runningScaleSet != null) {
            runningScaleSet.cancel();
        }
        LogUtil.debug("GiftLinearLayout--startScaleAni");
        AnimatorSet scaleSet = baseScaleSet.clone();
        // The listener only logs start and end; no state depends on it.
        scaleSet.addListener(this);
        scaleSet.start();
        runningScaleSet = scaleSet;
    }


    @Override
    public void onAnimationStart(Animator animator) {
        LogUtil.debug("GiftLinearLayout--onAnimationStart");
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        LogUtil.debug("GiftLinearLayout--onAnimationEnd");
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
