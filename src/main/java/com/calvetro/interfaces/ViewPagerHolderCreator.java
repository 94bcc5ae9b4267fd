package com.calvetro.interfaces;

/**
 * 为轮播图的每一页创建一个 {@link ViewPagerHolder}
 */
public interface ViewPagerHolderCreator {

    ViewPagerHolder<?> createViewHolder();
}
