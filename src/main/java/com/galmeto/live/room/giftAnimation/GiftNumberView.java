package com.galmeto.live.room.giftAnimation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.quararen.logger.LogUtil;

/**
 * 礼物连击数的一位数字：0-9 竖排成一列，滚动到要显示的那一位（GiftLinearLayout 每一位一个）。
 */
public class GiftNumberView extends LinearLayout {
    public static final int ANIMATION_DURATION = 200;
    private int digitHeight;
    private final Scroller scroller;
    private final MyHandler handler = new MyHandler();

    public GiftNumberView(Context context) {
        super(context);
        scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
        digitHeight = dp2px(context, 26);
        setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i <= 9; i++) {
            TextView digitView = new TextView(context);
            digitView.setText(String.valueOf(i));
            digitView.setGravity(Gravity.CENTER);
            digitView.setTextColor(Color.parseColor("#FFD200"));
            digitView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.ITALIC);
            digitView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            digitView.setLayoutParams(new LinearLayout.LayoutParams(dp2px(context, 16), digitHeight));
            addView(digitView);
        }
        setLayoutParams(new ViewGroup.LayoutParams(dp2px(context, 16), digitHeight));
    }

    /** 直接显示这一位数字 */
    public void setDigit(int digit) {
        scroller.forceFinished(true);
        jumpTo(0, digit * digitHeight);
    }

    /** 滚动到这一位数字 */
    public void changeDigit(int digit) {
        handler.sendEmptyMessage(digit);
    }

    public void reset() {
        handler.sendEmptyMessage(-1);
    }

    public void release() {
        LogUtil.debug("destroy GiftNumberView");
        handler.removeCallbacksAndMessages(null);
    }

    private void jumpTo(int x, int y) {
        scroller.setFinalX(x);
        scroller.setFinalY(y);
        scrollTo(x, y);
        invalidate();
    }

    private void animateTo(int x, int y, int duration) {
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), x - scroller.getFinalX(), y - scroller.getFinalY(), duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }


    private static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -1) {
                scroller.forceFinished(true);
                jumpTo(0, 0);
            } else {
                animateTo(0, msg.what * digitHeight, ANIMATION_DURATION);
            }
        }
    }
}
