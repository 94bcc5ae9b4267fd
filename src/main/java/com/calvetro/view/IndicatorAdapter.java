package com.calvetro.view;

import android.view.View;
import android.view.ViewGroup;

public interface IndicatorAdapter {

    /**
     * 创建指示器布局
     * @param container BannerView内部的指示器容器
     * @param position  指示器位置
     * @return 创建的指示器
     */
    View createIndicatorView(int position, ViewGroup container);

    /**
     * 更新指示器显示方式
     * @param position        选中的指示器位置
     * @param selectedView    选中指示器
     * @param unselectedView  上一个选中的指示器
     */
    void updateIndicator(int position, View selectedView, View unselectedView);
}
