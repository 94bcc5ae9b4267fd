package com.faceunity.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 腾讯云推流(TXLivePusher + TXCloudRender)的美颜面板: 风格与美白/磨皮/大眼/瘦脸的调节与保存同AgoraBeautyLayout
 */
public class TXBeautyLayout extends AgoraBeautyLayout {

    public TXBeautyLayout(Context context) {
        super(context);
    }

    public TXBeautyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TXBeautyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
