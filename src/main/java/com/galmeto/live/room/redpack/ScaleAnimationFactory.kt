/*
 * Builds a new animation each call that grows a view from its normal size to 1.2 times over 800
 * ms. The view scales about its own centre, and the motion slows toward the end.
 */
package com.galmeto.live.room.redpack

import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation

object ScaleAnimationFactory {

    fun createScaleAnimation(): ScaleAnimation {

        val startScale = 1.0f
        val endScale = 1.2f
        val pivotXType = Animation.RELATIVE_TO_SELF
        // 0.5 of the view's own width and height puts the pivot at its centre, so it grows evenly
        // on every side.
        val pivotXValue = 0.5f
        val pivotYType = Animation.RELATIVE_TO_SELF
        val pivotYValue = 0.5f
        val scaleAnimation = ScaleAnimation(
            startScale, endScale, startScale, endScale,
            pivotXType, pivotXValue, pivotYType, pivotYValue
        )
        // Duration is in milliseconds.
        scaleAnimation.duration = 800
        scaleAnimation.interpolator = DecelerateInterpolator()
        return scaleAnimation
    }
}
