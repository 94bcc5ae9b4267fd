package com.galmeto.danmaku.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.danmaku.manager.DanmakuActionManagercs;
import com.galmeto.danmaku.model.AlltransferModel;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 传送门弹幕：飘过的同时可点击，点击去发送者所在的直播间
 */
public class Danmakuchuansong extends FrameLayout {
    private DanmakuActionManagercs danAction;
    private boolean isRunning = false;
    private ObjectAnimator animator;

    public Danmakuchuansong(Context context) {
        this(context, null);
    }

    public Danmakuchuansong(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDanmakuManager(DanmakuActionManagercs danAction) {
        this.danAction = danAction;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void mStartAnimation(AlltransferModel model) {
        isRunning = true;
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(4);
        item.setPadding(pad, pad, dp(12), pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(18));
        bg.setColor(0xCC9B30FF);
        item.setBackground(bg);

        CircleImageView avatar = new CircleImageView(getContext());
        item.addView(avatar, new LinearLayout.LayoutParams(dp(28), dp(28)));
        if (!TextUtils.isEmpty(model.getAvatar())) {
            Glide.with(this).load(model.getAvatar()).into(avatar);
        }

        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setSingleLine(true);
        text.setText((model.getNickname() == null ? "" : model.getNickname()) + "：" + (model.getContents() == null ? "" : model.getContents()));
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(6);
        item.addView(text, textParams);
        item.setOnClickListener(v -> {
            if (danAction != null) {
                danAction.onDanmuClick(model);
            }
        });

        animator = DanmakuChannel.slide(this, item, DanmakuChannel.DURATION, () -> {
            isRunning = false;
            if (danAction != null) {
                danAction.looperDan();
            }
        });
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

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
