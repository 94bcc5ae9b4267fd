package com.quararen.widget.util

import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * 网络图片的占位 Drawable：图片加载完成后通过 [drawable] 设置真正要绘制的内容
 */
class UrlDrawable : BitmapDrawable() {

    var drawable: Drawable? = null

    override fun draw(canvas: Canvas) {
        drawable?.draw(canvas)
    }
}
