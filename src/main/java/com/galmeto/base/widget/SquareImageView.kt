/*
 * Measures an ImageView to a square whose side is the smaller of the width and height limits, or
 * to a 1:1.3 box when isSqare is false, overriding the image's own size from super.onMeasure.
 */
package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class SquareImageView : ImageView {
    var isSqare = true

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // An UNSPECIFIED height falls back to the width size, so the min below then yields the
        // width.
        val heightSize = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED)
            MeasureSpec.getSize(widthMeasureSpec) else MeasureSpec.getSize(heightMeasureSpec)
        // With width 500 and height 350 EXACTLY, the side is 350.
        val size =
            Math.min(MeasureSpec.getSize(widthMeasureSpec), heightSize)
        setMeasuredDimension(size, size)
        if (isSqare) {
            setMeasuredDimension(size, size);
        } else {
            // For the taller shape, a width of 350 gives a box of 350 by 455, with any fraction
            // dropped by toInt.
            setMeasuredDimension(size, (size * 1.3).toInt())
        }

    }


    fun isSqareView(isSqare: Boolean) {
        this.isSqare = isSqare
    }
}
