package com.galmeto.danmaku.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.danmaku.manager.DanmakuActionManager;
import com.galmeto.danmaku.model.DanmakuEntity;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 全屏弹幕的弹道：一条弹幕(头像 + 昵称：内容)从右向左飘过，飘完通知管理器放下一条
 */
public class DanmakuChannel extends FrameLayout {
    static final int DURATION = 8000;

    private DanmakuActionManager danAction;
    private boolean isRunning = false;
    private ObjectAnimator animator;

    public DanmakuChannel(Context context) {
        this(context, null);
    }

    public DanmakuChannel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDanmakuManager(DanmakuActionManager danAction) {
        this.danAction = danAction;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void mStartAnimation(DanmakuEntity entity) {
        isRunning = true;
        LinearLayout item = pill(this, entity.type == 1 ? 0xCCFF6A00 : 0x99000000, entity.headPic, entity.nickName, entity.msg);
        animator = slide(this, item, DURATION, () -> {
            isRunning = false;
            if (danAction != null) {
                danAction.looperDan();
            }
        });
    }

    /** One danmaku: a rounded pill of {@code color} holding the sender's avatar and "name：msg". */
    static LinearLayout pill(FrameLayout lane, int color, String avatarUrl, String name, String msg) {
        LinearLayout item = new LinearLayout(lane.getContext());
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(lane, 4);
        item.setPadding(pad, pad, dp(lane, 12), pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(lane, 18));
        bg.setColor(color);
        item.setBackground(bg);

        CircleImageView avatar = new CircleImageView(lane.getContext());
        item.addView(avatar, new LinearLayout.LayoutParams(dp(lane, 28), dp(lane, 28)));
        if (!TextUtils.isEmpty(avatarUrl)) {
            Glide.with(lane).load(avatarUrl).into(avatar);
        }

        TextView text = new TextView(lane.getContext());
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setSingleLine(true);
        text.setText((name == null ? "" : name) + "：" + (msg == null ? "" : msg));
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(lane, 6);
        item.addView(text, textParams);
        return item;
    }

    /** Lays {@code item} in {@code lane} and slides it across from right to left; at the end removes it and runs {@code onEnd}. */
    static ObjectAnimator slide(FrameLayout lane, View item, long duration, Runnable onEnd) {
        lane.addView(item, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int width = lane.getWidth() > 0 ? lane.getWidth() : lane.getResources().getDisplayMetrics().widthPixels;
        ObjectAnimator animator = ObjectAnimator.ofFloat(item, "translationX", width, -item.getMeasuredWidth());
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) return;
                lane.removeView(item);
                onEnd.run();
            }
        });
        animator.start();
        return animator;
    }

    /**
     * 停止正在飘的弹幕
     */
    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        isRunning = false;
    }

    /**
     * 清掉弹道上的弹幕
     */
    public void clear() {
        removeAllViews();
    }

    public void release() {
        stop();
        clear();
    }

    static int dp(View view, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, view.getResources().getDisplayMetrics());
    }
}
