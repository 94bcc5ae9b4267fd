package com.talbevia.live.widght

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import java.util.HashMap

class NewestItemContainer @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var viewCache: HashMap<Int, View>? = null

    /*
    MeasureSpec 封装了父布局传递给子 View 的布局要求,每个 MeasureSpec 代表了一组宽度和高度的要求。
    一个 MeasureSpec 由大小和模式组成:
     未指定模式（UNSPECIFIED）:父布局没有强制限制子 View 的大小，子布局想多大就多大，通常系统内部会使用。
     精确模式（EXACTLY）:当 View 的 layout_width 或者 layout_height 指定为具体数值或者 MATCH_PARENT 时生效，表示父布局已经为子布局确定了一个精确的大小。
     最大模式（AT_MOST）:当 View 的 layout_width 或者 layout_height 指定为 WRAP_CONTENT 时生效，此时子 View 的大小一般是在符合自身规定的情况下的最大大小，且大小不能超过父布局。

    例如在 onMeasure 函数中，系统提供的测量方式，系统会根据测量模式进行相应的处理。最后，通过 setMeasuredDimension 函数保存测量结果。
    */

    companion object {
        private const val whRatio = 0.751634f
    }

    //通过 MeasureSpec 类的 getSize 静态方法，获取出 measureSpec 中的大小，高度按宽高比计算。
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)

        val measuredHeight = (parentWidth / whRatio).toInt()
        setMeasuredDimension(parentWidth, measuredHeight)
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()

        var cacheView = viewCache!![id]
        if (cacheView == null) {
            cacheView = findViewById(id)
            viewCache!![id] = cacheView
        }

        return cacheView
    }

    fun clearCachedViews() {
        viewCache?.clear()
    }

}
