package com.galmeto.danmaku.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmeto.danmaku.manager.TopNotifyDanmakuManager;
import com.galmeto.danmaku.model.TopNotifyBean;

/**
 * 顶部通知栏：一条全站通知(大礼物、中奖、三国、天赏)从右向左滚过
 */
public class TopNotifyAnimDanmu extends FrameLayout {
    private static final int DURATION = 7000;

    private TopNotifyDanmakuManager danAction;
    private boolean isRunning = false;
    private ObjectAnimator animator;

    public TopNotifyAnimDanmu(Context context) {
        this(context, null);
    }

    public TopNotifyAnimDanmu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDanmakuManager(TopNotifyDanmakuManager danAction) {
        this.danAction = danAction;
    }

    public boolean isRunning() {
        return isRunning;
    }

    private static int backgroundOf(int type) {
        switch (type) {
            case 1:
                return 0xCCFF4444;
            case 2:
                return 0xCCFF9600;
            case 4:
                return 0xCC3C7CFF;
            case 6:
                return 0xCCD4A017;
            default:
                return 0x99000000;
        }
    }

    public void mStartAnimation(TopNotifyBean bean) {
        isRunning = true;
        setVisibility(VISIBLE);
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text.setSingleLine(true);
        int pad = DanmakuChannel.dp(this, 6);
        text.setPadding(DanmakuChannel.dp(this, 12), pad, DanmakuChannel.dp(this, 12), pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(DanmakuChannel.dp(this, 14));
        bg.setColor(backgroundOf(bean.getType()));
        text.setBackground(bg);
        text.setText(bean.getMsg());

        animator = DanmakuChannel.slide(this, text, DURATION, () -> {
            isRunning = false;
            if (danAction != null) {
                danAction.looperNotify();
            }
        });
    }

    /**
     * 隐藏通知栏，下一条通知到来时再显示
     */
    public void hide() {
        setVisibility(GONE);
    }

    /**
     * 停止滚动并清掉当前通知
     */
    public void reset() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        removeAllViews();
        isRunning = false;
    }

    public void release() {
        reset();
    }
}
