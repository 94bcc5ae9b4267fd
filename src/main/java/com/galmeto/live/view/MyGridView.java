/*
 * GridView that reports, through the public measuring flag, whether it is between a measure pass
 * and the following layout pass.
 */
package com.galmeto.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
    public boolean measuring;  // 正在测量view的高度

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set before super, so code the grid calls while measuring, such as its adapter, already
        // sees true.
        measuring = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cleared before super, so calls made while laying out children see false.
        measuring = false;
        super.onLayout(changed, l, t, r, b);
    }
}
