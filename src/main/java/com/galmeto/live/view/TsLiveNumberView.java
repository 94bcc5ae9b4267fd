/*
 * A single rolling digit. A vertical strip of ten 16x20 dp images for 0 to 9 sits inside a view
 * the size of one image, so scrolling the content by digit times digitHeight shows that digit.
 * Requests arrive as Handler messages whose what is the digit, or -1 for reset. The handler defers
 * a new digit while a scroll is still running, and otherwise animates from the scroller's last end
 * point. computeScroll applies the Scroller's offsets frame by frame after each invalidate.
 */
package com.galmeto.live.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.quararen.logger.LogUtil;
import com.galmeto.live.R;

public class TsLiveNumberView extends LinearLayout {
    private static final String TAG = "Scroller";
    public static final int ANIMATION_DURATION = 500;
    /**
     * Height of one digit image in pixels, which is also the step between digits in the strip.
     */
    int digitHeight;
    Context context;
    private Scroller scroller;
    /**
     * Created with the default Handler constructor, so messages run on the looper of the thread
     * that builds the view.
     */
    MyHandler handler = new MyHandler();
    private int[] numberImages = new int[]{
            R.mipmap.ts0,
            R.mipmap.ts1,
            R.mipmap.ts2,
            R.mipmap.ts3,
            R.mipmap.ts4,
            R.mipmap.ts5,
            R.mipmap.ts6,
            R.mipmap.ts7,
            R.mipmap.ts8,
            R.mipmap.ts9,
    };


    public TsLiveNumberView(Context context) {
        super(context);
        initView(context, 0);
    }


    public TsLiveNumberView(Context context, int digit) {
        super(context);
        initView(context, digit);
    }


    public TsLiveNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, 0);
    }

    private void initView(Context context, int digit) {
        this.context = context;
        scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
        digitHeight = dp2px(context, 20);
        setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < numberImages.length; i++) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(dp2px(context, 16), dp2px(context, 20));
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(numberImages[i]);
            imageView.setLayoutParams(layoutParams);
            addView(imageView);
        }
        setLayoutParams(new ViewGroup.LayoutParams(dp2px(context, 16), dp2px(context, 20)));
        // A starting digit other than 0 rolls there in 10 ms, almost at once; 0 needs no move
        // because the strip starts at 0.
        if (digit != 0) {
            animateTo(0, digit * digitHeight, 10);
        }
    }

    public void stopScroll() {
        scroller.forceFinished(true);
    }

    public void reset() {
        // -1 is the reset signal in MyHandler; digits use 0 to 9.
        handler.sendEmptyMessage(-1);
    }

    public void release() {
        LogUtil.debug("destroy GiftNumberView2");
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 让view滚动到某一点.
     *
     * @param x the x
     * @param y the y
     */
    private void jumpTo(int x, int y) {
        // Moves only the scroller's end point without starting an animation; later animateTo and
        // startScroll measure their distance from it.
        scroller.setFinalX(x);
        scroller.setFinalY(y);
        invalidate();
    }


    public void scrollToDigit(int digit) {
        // Goes through the handler, so a request made while a roll is running waits until that
        // roll ends.
        handler.sendEmptyMessage(digit);
    }

    public void jumpToDigit(int digit) {
        setVisibility(VISIBLE);
        jumpTo(0, digit * digitHeight);
    }

    /**
     * 滚动到某一点.
     *
     * @param x        the x
     * @param y        the y
     * @param duration the duration
     */
    private void animateTo(int x, int y, int duration) {
        setVisibility(VISIBLE);
        // Turns the absolute target into a distance from the last end point. Example at density 1:
        // with the end point at digit 3 (60 px) and target digit 7 (140 px), dy is 80 over the
        // given duration.
        startScroll(x - scroller.getFinalX(), y - scroller.getFinalY(), duration);
    }

    /**
     * 移动距离.
     *
     * @param dx       the dx
     * @param dy       the dy
     * @param duration the duration
     */
    private void startScroll(int dx, int dy, int duration) {
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx,
                dy, duration);
        invalidate();

    }

    /**
     * 调用 invalidate 后，系统会为我们调用这个方法.
     */
    @Override
    public void computeScroll() {
        // While the scroll is running, moves the content to the current offset and requests
        // another frame, which calls this method again.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * dp转px.
     * <p>
     * 不同分辨率下的长度也不同。采用此方法可以有适配不同分辨率等比例缩放。
     * </p>
     *
     * @param context 上下文环境
     * @param dpValue 长度
     * @return 长度单位为px
     */
    public static int dp2px(Context context, final float dpValue) {
        try {
            if (context != null && context.getResources() != null) {
                final float scale = context.getResources().getDisplayMetrics().density;
                // Adds 0.5 before truncating so the result rounds: 20 dp at density 1.5 gives
                // 30.5, so 30. The method returns 0 when there is no context or no resources, or
                // when the lookup throws.
                return (int) (dpValue * scale + 0.5f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            // Reset skips the busy check, so it applies even in the middle of a scroll.
            if (msg.what == -1) {
                jumpTo(0, 0);
            } else if (!scroller.isFinished() && isShown()) { //还没结束
                // Drops all queued messages and re-sends this digit after 100 ms, so while a roll
                // is busy only the most recent request survives.
                removeCallbacksAndMessages(null);
                Log.d("handleMessage-->", msg.what + "");
                sendEmptyMessageDelayed(msg.what, 100);
                return;
            } else if (msg.what == -1) {
                jumpTo(0, 0);
            } else {
                // Reached when the scroller has finished or the view is hidden; the new roll
                // starts from the previous end point.
                int newEnd = msg.what * digitHeight;
                animateTo(0, newEnd, ANIMATION_DURATION);
            }
        }
    }
}
