/*
 * Spawns a burst of coin ImageViews at a start point and moves each along a cubic Bézier curve
 * toward a target point, fading it and removing it from the layout when its animation ends or is
 * cancelled. emitCoins records the start point, builds one ValueAnimator per coin with
 * createCoinAnimator and plays them together in an AnimatorSet. The set's listener drops recorded
 * points once the burst ends. Each curve's two inner control points come from randomControlPoint
 * and randomEndPoint, while its start and end are the coin's position and the target.
 */
package com.galmeto.live.room.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmeto.live.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Gif500CoinView extends RelativeLayout {

    // 基础控制参数
    public static final int DEFAULT_MIN_COUNT = 40;
    /**
     * The coin count is minCoinCount plus this value times a random fraction, truncated, so the
     * defaults give 40 to 99 coins.
     */
    public static final int DEFAULT_COUNT_RANGE = 60;
    public static final int DEFAULT_FLY_DISTANCE = 350;

    // 运行时参数
    public int minCoinCount = DEFAULT_MIN_COUNT;
    public int coinCountRange = DEFAULT_COUNT_RANGE;
    public int flyDistance = DEFAULT_FLY_DISTANCE;

    /**
     * Start points of bursts still running; entries are matched and removed by x coordinate alone.
     */
    private List<PointF> activePoints = new ArrayList<>();

    public Gif500CoinView(Context context) {
        super(context);
    }

    public Gif500CoinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Gif500CoinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void emitCoins(PointF p1, PointF p2, Animator.AnimatorListener finishListener) {
        activePoints.add(p1);
        int coinCount = (int) (minCoinCount + coinCountRange * Math.random());
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();

        // 飞行距离计算
        int distance = (int) (flyDistance * Math.random());

        // 金币生成
        for (int i = 0; i < coinCount; i++) {
            // Every coin starts at p1: x1 holds p1.y and is applied as Y, and x2 holds p1.x and is
            // applied as X.
            int x1 = (int) p1.y;
            int x2 = (int) p1.x;
            ImageView view = new ImageView(getContext());
            view.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_gold_reword));
            // The position must be set before createCoinAnimator runs, because it reads getX and
            // getY as the curve's start value.
            this.addView(view);
            view.setX(x2);
            view.setY(x1);
            ValueAnimator valueAnimator = createCoinAnimator(view, p1, p2);
            animatorList.add(valueAnimator);
        }

        if (finishListener!=null)
        {
            // The caller's listener is attached to the whole set, so it hears one end after all
            // coins rather than one end per coin.
            animatorSet.addListener(finishListener);
        }

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                Iterator<PointF> iterator = activePoints.iterator();
                while (iterator.hasNext())
                {
                    // The exact float comparison removes every recorded point whose x equals p1.x,
                    // including points from other bursts at the same x.
                    if (iterator.next().x==p1.x)
                    {
                        iterator.remove();
                    }
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Iterator<PointF> iterator = activePoints.iterator();
                while (iterator.hasNext())
                {
                    if (iterator.next().x==p1.x)
                    {
                        iterator.remove();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // All coins start together, but their random start delays stagger them, and the set ends
        // only when the slowest coin finishes.
        animatorSet.playTogether(animatorList);
        animatorSet.start();
    }

    private ValueAnimator createCoinAnimator(View view, PointF p1, PointF p2) {
        PointF controlPoint = randomControlPoint(p1, p2);
        PointF endPoint = randomEndPoint(p1, p2);
        // The evaluator blends this start value (the coin's current position) and the end value p2
        // with its two stored control points.
        ValueAnimator animator = ValueAnimator.ofObject(
                new BezierEvaluator(controlPoint, endPoint),
                new PointF(view.getX(), view.getY()),
                p2);
        BezierListener listener = new BezierListener(view);
        animator.addUpdateListener(listener);
        animator.setTarget(view);

        // Each coin gets a random duration of 1000 to 1800 ms and a random delay of 0 to 300 ms,
        // so coins don't move in lockstep.
        animator.setDuration((long) (1000 + Math.random() * 800));
        double startDelay = Math.random() * 300;
        animator.setStartDelay((long) startDelay);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view on end and on cancel keeps repeated bursts from piling up
                // child views in this layout.
                view.setVisibility(GONE);
                if (view.getParent() != null) {
                    ((ViewGroup)view.getParent()).removeView(view);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                view.setVisibility(GONE);
                if (view.getParent() != null) {
                    ((ViewGroup)view.getParent()).removeView(view);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        return animator;
    }

    private PointF randomControlPoint(PointF p1, PointF p2) {
        PointF point = new PointF();
        // x falls anywhere from 0 to p2.x. y is p1.y times a random factor, minus 200 to 400
        // pixels. For example, p1.y = 800 with both randoms at 0.5 gives 400 - 200 - 100 = 100,
        // which pulls the curve upward.
        point.x = (float) (p2.x * Math.random());
        point.y = (float) (p1.y * Math.random() - 200 - 200 * Math.random());
        return point;
    }


    private PointF randomEndPoint(PointF p1, PointF p2) {
        PointF point = new PointF();
        // Lies between p2 and the measured right and bottom edges, starting from p2.x and p1.y;
        // with width 1080, p2.x 540 and random 0.5, x is 810.
        point.x = (float) ((this.getMeasuredWidth() - p2.x) * Math.random() + p2.x);
        point.y = (float) ((this.getMeasuredHeight() - p1.y) * Math.random() + p1.y);
        return point;
    }

    public boolean canEmitAt(PointF p1) {
        return false;
    }

    private class BezierListener implements ValueAnimator.AnimatorUpdateListener {
        private View target;

        public BezierListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();
            target.setX(pointF.x);
            target.setY(pointF.y);
            // Alpha stays at or above 1 until halfway, then falls linearly to 0.5 at the end;
            // fraction 0.8 gives 0.7.
            float scale = animation.getAnimatedFraction();
            target.setAlpha(1.5f - scale);
        }
    }

    /**
     * Stores the two inner control points; the start and end points arrive from the animator on
     * each frame.
     */
    public class BezierEvaluator implements TypeEvaluator {
        private PointF p1;
        private PointF p2;

        @Override
        public Object evaluate(float t, Object startValue, Object endValue) {
            PointF p0 = (PointF) startValue;
            PointF p3 = (PointF) endValue;
            return interpolate(t, p0, p3);
        }

        public BezierEvaluator(PointF p1, PointF p2) {
            this.p1 = p1;
            this.p2 = p2;
        }


        /**
         * Cubic Bézier with weights (1-t)^3, 3(1-t)^2t, 3(1-t)t^2 and t^3. At t=0 it returns p0
         * and at t=1 it returns p3, so each coin leaves p1 and lands exactly on the target
         * whatever the random control points are.
         */
        public PointF interpolate(float t, PointF p0, PointF p3) {
            float i = 1.0f - t;
            PointF point = new PointF();
            point.x = i * i * i * (p0.x) + 3 * i * i * t * (p1.x)
                    + 3 * i * t * t * (p2.x) + t * t * t * (p3.x);
            point.y = i * i * i * (p0.y) + 3 * i * i * t * (p1.y)
                    + 3 * i * t * t * (p2.y) + t * t * t * (p3.y);
            return point;
        }
    }
}
