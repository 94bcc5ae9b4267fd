/*
 * Keeps a row of indicator views inside a LinearLayout in step with the pager's pages.
 * initIndicators rebuilds one view per page through the adapter and records each one by index.
 * setSelectedPosition then asks the adapter to restyle the new and the previous view.
 * initIndicators has to run first, because the lookups in setSelectedPosition read the list it
 * fills.
 */
package com.calvetro.view;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class IndicatorHandler {

    /**
     * 位置指示器适配器 用于自定义指示器
     */
    private IndicatorAdapter adapter;

    /**
     * 容纳指示器的容器布局
     */
    private LinearLayout container;

    /**
     * 轮播的ViewPager
     */
    private BannerViewPager viewPager;

    /**
     * 当前的位置
     */
    private int currentPosition;

    /**
     * 存放指示器布局的列表
     */
    private List<View> indicatorViews = new ArrayList<>();

    public IndicatorHandler(IndicatorAdapter adapter, LinearLayout container,
                            BannerViewPager viewPager) {
        this.adapter = adapter;
        this.container = container;
        this.viewPager = viewPager;
    }

    /**
     * 清空所有指示器，根据ViewPager长度初始化指示器
     */
    public void initIndicators(int count) {
        // Clearing both the list and the container keeps list index i matching child i. Resetting
        // currentPosition to 0 makes view 0 the "previous" view on the first selection.
        indicatorViews.clear();
        container.removeAllViews();
        currentPosition = 0;
        for (int i = 0; i < count; i++) {
            container.addView(createIndicator(i));
        }
    }

    /**
     * 创建指示器布局
     */
    private View createIndicator(int position) {
        View indicator = adapter.createIndicatorView(position, container);
        indicatorViews.add(indicator);
        return indicator;
    }

    /**
     * 更新被选中的指示器位置
     */
    public void setSelectedPosition(int position) {
        // Both position and currentPosition must lie in [0, count), or get throws
        // IndexOutOfBoundsException. If they are equal, the same view is passed as both selected
        // and unselected.
        adapter.updateIndicator(position, indicatorViews.get(position), indicatorViews.get(currentPosition));
        currentPosition = position;
    }
}
