/*
 * Draws a remote image into this view through Glide, with one method that passes the caller's
 * request options through and another that asks for a circular crop.
 */
package com.quararen.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * 图片加载 ImgView
 */
class GlideImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    /**
     * 加载图片的时候 如果有需要而外的索要设置就需要传入options
     */
    fun loadImage(url: String?, options: RequestOptions? = null ) {
        val reqCfg = Glide.with(context).load(url)
        // Options are applied only when given, so a null options value leaves Glide's default
        // request settings in place.
        options?.let {
            reqCfg.apply(options)
        }
        reqCfg.into(this)
    }

    /**
     * 加载图片，options 为空时使用默认的 RequestOptions，并对其调用 s()
     */
    fun loadUrl(url: String, options: RequestOptions? = null) {
        // Uses the given options, or a new RequestOptions when null, and calls circleCrop on it
        // before applying, so loadUrl asks for a circular image.
        Glide.with(context).load(url).apply((options ?: RequestOptions()).also { it.circleCrop() }).into(this)
    }
}
