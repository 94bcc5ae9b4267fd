package com.galmeto.danmaku.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galmeto.danmaku.manager.DanmakuActionManagercs;
import com.galmeto.danmaku.model.AlltransferModel;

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
        LinearLayout item = DanmakuChannel.pill(this, 0xCC9B30FF, model.getAvatar(), model.getNickname(), model.getContents());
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
}
