/*
 * Advances its pages one step at a time on a fixed interval while auto play is on. A single-thread
 * scheduler is started when the view is attached and shut down when it is detached. On each
 * interval it runs a task that reads the shared mode and touching fields. In auto-scroll mode the
 * task posts the page change back to the UI thread, and in pause mode it shuts its own scheduler
 * down. setAutoPlay(true) and setInterval only take effect if called before attachment or before
 * the next startAutoScroll.
 */
package com.galmeto.live.view;

import android.content.Context;
import androidx.annotation.IntDef;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CarouselViewPager extends ViewPager {
    /**
     * 0 自动滑动
     * 1 手动滑动
     * 2 暂停
     */
    public static final int MODE_AUTO_SCROLL = 0;
    public static final int MODE_MANUAL = 1;
    public static final int MODE_PAUSE = 2;

    /**
     * Read by the scheduler task on every tick, so a change applies at the next tick; MODE_MANUAL
     * has no case in the task, so ticks then do nothing.
     */
    private int mode = MODE_AUTO_SCROLL;

    /**
     * Written on the UI thread from touch events and read by the scheduler task, which skips a
     * tick while a finger is down.
     */
    private boolean touching = false;
    private int intervalSeconds = 2;
    private boolean autoPlay;
    private ScheduledExecutorService scheduler;

    public CarouselViewPager(Context context) {
        super(context);
    }

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(@LifeCycle int mode) {
        this.mode = mode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    public void startAutoScroll() {
        if (!autoPlay) return;

        // Shuts down any earlier scheduler first, so repeated calls do not leave two tasks
        // advancing pages.
        stopAutoScroll();

        scheduler = Executors.newSingleThreadScheduledExecutor();
        // An initial delay of 0 posts the first advance at once; the period is intervalSeconds in
        // milliseconds, so the default 2 gives 2000 ms.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                switch (mode) {
                    case MODE_AUTO_SCROLL:
                        if (touching) break;// 阻止手指触碰屏幕时切换
                        // Needs at least two pages; with no adapter, zero pages or one page the
                        // tick does nothing.
                        if (getAdapter() != null && getAdapter().getCount() > 1) {
                            // setCurrentItem changes views, so it is posted to the UI thread
                            // rather than run on the scheduler thread.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    setCurrentItem(getCurrentItem() + 1);
                                }
                            });
                        }
                        break;
                    case MODE_PAUSE:
                        // Runs on the scheduler's own thread; after shutdown no further ticks run,
                        // so leaving pause needs another startAutoScroll.
                        stopAutoScroll();
                        break;
                }
            }
        }, 0, intervalSeconds * 1000, TimeUnit.MILLISECONDS);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setInterval(int intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    public void stopAutoScroll() {
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();
        }
        // Cleared even if already shut down, so the next startAutoScroll always builds a fresh
        // executor.
        scheduler = null;
    }

    @IntDef({MODE_AUTO_SCROLL, MODE_MANUAL, MODE_PAUSE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LifeCycle{}
}
