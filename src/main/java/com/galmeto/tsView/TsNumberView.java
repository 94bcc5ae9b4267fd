/*
 * Displays one rolling digit. Ten 10 dp digit images are stacked vertically inside a box sized to
 * show just one, so scrolling the content by digit times the row height brings that digit into
 * view. Requests arrive as handler messages whose what is the digit, or -1 to reset to the top, so
 * they are processed one at a time on the handler's looper. A Scroller animates between positions,
 * and computeScroll applies its offset on each frame until the animation finishes.
 */
package com.galmeto.tsView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.quararen.logger.LogUtil;
import com.galmeto.lib_giftview.R;

/**
 * 单个滚动数字，纵向排列0-9的图片
 */
public class TsNumberView extends LinearLayout {

    public static final int SCROLL_DURATION = 500;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the view.
     */
    MyHandler handler = new MyHandler();
    int digitHeight;
    Context viewContext;
    private Scroller scroller;
    private static final String TAG = "Scroller";
    private int[] digitImages = new int[]{
            R.mipmap.ts0, R.mipmap.ts1, R.mipmap.ts2, R.mipmap.ts3, R.mipmap.ts4,
            R.mipmap.ts5, R.mipmap.ts6, R.mipmap.ts7, R.mipmap.ts8, R.mipmap.ts9
    };

    public TsNumberView(Context context) {
        super(context);
        initView(context);
    }

    public TsNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.viewContext = context;
        scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
        // Matches the 10 dp height of each image row, so digit n sits n times this many pixels
        // down.
        digitHeight = dp2px(context, 10);
        this.setOrientation(VERTICAL);
        for (int i = 0; i < digitImages.length; i++) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dp2px(context, 8), dp2px(context, 10));
            ImageView view = new ImageView(context);
            view.setImageResource(digitImages[i]);
            view.setLayoutParams(params);
            this.addView(view);
        }
        // The 8 by 10 dp box shows a single row of the ten-row column.
        this.setLayoutParams(new ViewGroup.LayoutParams(dp2px(context, 8), dp2px(context, 10)));
    }

    public void stopScroll() {
        scroller.forceFinished(true);
    }

    public void reset() {
        handler.sendEmptyMessage(-1);
    }

    public void release() {
        LogUtil.debug("destroy GiftNumberView2");
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Only moves the scroller's target, without animating; animateTo later measures its deltas
     * from this target.
     */
    private void setFinalPosition(int x, int y) {
        scroller.setFinalX(x);
        scroller.setFinalY(y);
        invalidate();
    }

    public void showDigit(int digit) {
        handler.sendEmptyMessage(digit);
    }

    public void jumpToDigit(int digit) {

        setVisibility(VISIBLE);
        setFinalPosition(0, digit * digitHeight);
    }

    private void animateTo(int x, int y, int duration) {

        setVisibility(VISIBLE);
        // Deltas are measured from where the last animation was headed, not from the current
        // frame. At density 3, going from 2 (60 px) to 7 (210 px) gives a dy of 150 over 500 ms.
        int currentX = scroller.getFinalX();
        int currentY = scroller.getFinalY();
        int dx = x - currentX;
        int dy = y - currentY;
        startScrollAnim(dx, dy, duration);
    }

    private void startScrollAnim(int dx, int dy, int duration) {
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns true while an animation runs; scrolling to its current
        // position and invalidating again keeps frames coming until it ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }


    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -1) {
                setFinalPosition(0, 0);
            } else {
                // A new digit animates only when the previous scroll has finished or the view is
                // not shown.
                if (scroller.isFinished() || !isShown()) {
                    if (msg.what == -1) {
                        setFinalPosition(0, 0);
                    } else {
                        int positionY = msg.what * digitHeight;
                        animateTo(0, positionY, SCROLL_DURATION);
                    }
                } else {
                    // 上一次滚动未结束，稍后重试
                    removeCallbacksAndMessages(null);
                    LogUtil.debug("TsNumberView handleMessage-->", "" + msg.what);
                    // Because every queued message was just cleared, only the latest of several
                    // rapid requests is requeued, retried every 100 ms until the scroller is free.
                    sendEmptyMessageDelayed(msg.what, 100);
                }
            }
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, float dpValue) {
        try {
            if (context == null || context.getResources() == null) {
                return 0;
            }
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is
            // 27.5, which gives 28. A null context or resources, or any exception, yields 0.
            return (int) (dpValue * scale + 0.5f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;

    }
}
