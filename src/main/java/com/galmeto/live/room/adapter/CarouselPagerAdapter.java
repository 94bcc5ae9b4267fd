/*
 * Turns a few real pages into a looping count for CarouselViewPager, mapping virtual positions
 * back by modulo; after each update it silently moves the pager off either end. Subclasses give
 * the real count and build page views.
 */
package com.galmeto.live.room.adapter;

import androidx.annotation.IntRange;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.live.view.CarouselViewPager;

/**
 * 轮播ViewPager使用的Adapter，需要配合CarouselViewPager使用，需要泛型为CarouselViewPager的子类
 *
 * @param <V> 配合CarouselViewPager使用，泛型为CarouselViewPager的子类
 *            <br>配合 {@link com.galmeto.live.view.CarouselViewPager}
 */
public abstract class CarouselPagerAdapter<V extends CarouselViewPager> extends PagerAdapter {
    private final static int LOOP_MULTIPLIER = 10;
    private V viewPager;

    public CarouselPagerAdapter(V viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * 由于需要实现无限轮播，因此返回轮播count值的十倍
     * <p>
     * 前提是：当真实轮播图图片大于1
     *
     * @return 无限循环轮播时，返回的框架的view数量
     */
    @Override
    public final int getCount() {
        long result = getRealCount();

        // Zero or one real page is left unlooped; three pages become a count of 30.
        if (result > 1) {
            result = getRealCount() * LOOP_MULTIPLIER;
            if (result > Integer.MAX_VALUE) {
                result = Integer.MAX_VALUE;
            }
        }

        return (int) result;
    }

    /**
     * 该为final，如需扩展请扩展{@link #createRealItem(ViewGroup, int)}方法
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Maps the virtual position to a real index, e.g. with three real pages position 7 becomes
        // 1.
        return createRealItem(container, position % getRealCount());
    }

    /**
     * 该为final，如需扩展请扩展{@link #createRealItem(ViewGroup, int)}方法
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // createRealItem must return the View it adds to the container, since removal and
        // isViewFromObject treat the item as that View.
        container.removeView((View) object);
    }

    /**
     * 该为final
     */
    @Override
    public final boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * @return 返回实际轮播图数量
     */
    @IntRange(from = 0)
    public abstract int getRealCount();

    /**
     * 创建实际需要的view
     *
     * @param container ViewGroup
     * @param position  轮播位置
     * @return 需要视图
     */
    public abstract Object createRealItem(ViewGroup container, int position);


    /**
     * 进行第一张和最后一张的无缝处理
     */
    @Override
    public final void finishUpdate(ViewGroup container) {
        // 无缝滚动处理
        //1:初始轮播图数量为1时，不能进行无限轮播
        if (getCount() <= 1) {
            return;
        }
        int position = viewPager.getCurrentItem();
        // With three real pages, position 0 jumps to 3 and position 29 jumps to 2, both showing
        // the same image without animation, keeping the pager away from the ends.
        if (position == 0) {
            //无缝滚动到真实图片的第一张图片
            int value = getRealCount();
            viewPager.setCurrentItem(value, false);
        } else if (position == getCount() - 1) {
            //无缝滚动到真实图片的最后一张
            int value = getRealCount() - 1;
            viewPager.setCurrentItem(value, false);
        }
    }
}
