package com.quararen.ut.anim;

import android.animation.Animator;

/**
 * {@link Animator.AnimatorListener} 的空实现，按需覆写。
 */
public class SimpleAnimatorListener implements Animator.AnimatorListener {

    /**
     * Not abstract: an instance with no overrides is a listener that ignores every event.
     */
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
