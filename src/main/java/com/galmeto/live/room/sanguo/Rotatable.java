package com.galmeto.live.room.sanguo;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 翻牌：绕X/Y轴旋转一张两面的牌（root），转过90度时背面与正面互换。
 * sides(背面id, 正面id)；direction 1=X轴，2=Y轴；rotationCount 为手势拖动时每像素转过的角度倍数。
 */
public class Rotatable {
    public static final int ROTATE_X = 1;
    public static final int ROTATE_Y = 2;

    private final View root;
    private final View backSide;
    private final View frontSide;
    private final int direction;
    private final float rotationCount;
    private boolean touchEnable = true;
    private float lastX, lastY;

    private Rotatable(Builder builder) {
        root = builder.root;
        backSide = root.findViewById(builder.backId);
        frontSide = root.findViewById(builder.frontId);
        direction = builder.direction;
        rotationCount = builder.rotationCount;
        //正面在转过180度后才朝向观众，先把它翻过来，免得镜像
        if (frontSide != null) {
            if (direction == ROTATE_X) {
                frontSide.setRotationX(180f);
            } else {
                frontSide.setRotationY(180f);
            }
        }
        setupTouch();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTouch() {
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!touchEnable) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        if (direction == ROTATE_X) {
                            applyRotation(ROTATE_X, root.getRotationX() - (event.getRawY() - lastY) * rotationCount);
                        } else {
                            applyRotation(ROTATE_Y, root.getRotationY() + (event.getRawX() - lastX) * rotationCount);
                        }
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        return true;
                    default:
                        return true;
                }
            }
        });
    }

    public void setTouchEnable(boolean enable) {
        touchEnable = enable;
    }

    /**
     * 转到 toDegrees 度
     *
     * @param direction 1=X轴，2=Y轴
     * @param duration  毫秒
     */
    public void rotate(final int direction, float toDegrees, int duration) {
        float from = direction == ROTATE_X ? root.getRotationX() : root.getRotationY();
        ValueAnimator animator = ValueAnimator.ofFloat(from, toDegrees);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyRotation(direction, (float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void applyRotation(int direction, float degrees) {
        if (direction == ROTATE_X) {
            root.setRotationX(degrees);
        } else {
            root.setRotationY(degrees);
        }
        //在90~270度之间看到的是正面
        float angle = Math.abs(degrees) % 360;
        boolean frontShown = angle > 90 && angle < 270;
        if (frontSide != null) {
            frontSide.setVisibility(frontShown ? View.VISIBLE : View.GONE);
        }
        if (backSide != null) {
            backSide.setVisibility(frontShown ? View.GONE : View.VISIBLE);
        }
    }

    public static class Builder {
        private final View root;
        private int backId;
        private int frontId;
        private int direction = ROTATE_Y;
        private float rotationCount = 1f;

        public Builder(View root) {
            this.root = root;
        }

        public Builder sides(int backId, int frontId) {
            this.backId = backId;
            this.frontId = frontId;
            return this;
        }

        public Builder direction(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder rotationCount(float rotationCount) {
            this.rotationCount = rotationCount;
            return this;
        }

        public Rotatable build() {
            return new Rotatable(this);
        }
    }
}
