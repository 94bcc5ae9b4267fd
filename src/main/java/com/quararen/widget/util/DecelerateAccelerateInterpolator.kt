/*
 * Eases animation progress so it slows to a stop at the midpoint and then speeds up again, e.g.
 * 0.25 maps to 0.375.
 */
package com.quararen.widget.util

import android.view.animation.Interpolator

class DecelerateAccelerateInterpolator : Interpolator {


    override fun getInterpolation(input: Float): Float {
        if (input < 0.5f) {
            return -2 * input * (input - 1)
        } else {
            return 2 * input * (input - 1) + 1
        }
    }

}
