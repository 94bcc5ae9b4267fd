package com.calvetro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.calvetro.utils.BannerConfig;

import java.lang.reflect.Field;

/**
 * 轮播用的 ViewPager：翻页动画的时长为 {@link BannerConfig#scrollDuration}
 */
public class BannerViewPager extends ViewPager {

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScrollDuration(BannerConfig.scrollDuration);
    }

    /**
     * ViewPager 没有设置翻页时长的接口，换掉它的 Scroller
     */
    private void setScrollDuration(final int duration) {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            Scroller scroller = new Scroller(getContext(), (Interpolator) interpolatorField.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            };
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            // 换不掉就用 ViewPager 默认的时长
        }
    }
}
