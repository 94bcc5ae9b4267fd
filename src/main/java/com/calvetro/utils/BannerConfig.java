/*
 * Holds fixed banner carousel settings as compile-time constants: looping and auto-play on, a 2000
 * play interval, an 800 scroll duration, and debug off.
 */
package com.calvetro.utils;

public class BannerConfig {

    /**
     * 是否循环轮播
     */
    public static final boolean loopEnabled = true;
    /**
     * 是否开启自动轮播，默认为true
     */
    public static final boolean autoPlayEnabled = true;
    /**
     * 自动轮播的时间间隔
     */
    public static final int autoPlayInterval = 2000;
    /**
     * 滑动动画的duration
     */
    public static final int scrollDuration = 800;

    public static final boolean debugEnabled = false;

}
