package com.quararen.widget.util

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Html 图片加载：用 Glide 异步加载 <img> 的图片，按 [sizeDp] 的宽高显示，加载完成后刷新 [textView]。
 * src 中包含 [tags] 之一的图片是占位，由调用方替换成自己的 Span，这里只给出同样大小的空白 Drawable。
 */
class GlideImageGeter(
    private val context: Context,
    private val textView: TextView,
    private val sizeDp: Int,
    private val tags: List<String>?
) : Html.ImageGetter {

    override fun getDrawable(source: String?): Drawable {
        val size = (sizeDp * context.resources.displayMetrics.density + 0.5f).toInt()
        val urlDrawable = UrlDrawable()
        urlDrawable.setBounds(0, 0, size, size)
        if (source.isNullOrEmpty() || tags?.any { source.contains(it) } == true) {
            urlDrawable.drawable = ColorDrawable(0).apply { setBounds(0, 0, size, size) }
            return urlDrawable
        }
        Glide.with(context).load(source).into(object : CustomTarget<Drawable>(size, size) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                resource.setBounds(0, 0, size, size)
                urlDrawable.drawable = resource
                textView.text = textView.text
                textView.invalidate()
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
        return urlDrawable
    }
}
