package com.calvetro;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calvetro.interfaces.ViewPagerHolder;
import com.calvetro.interfaces.ViewPagerHolderCreator;
import com.calvetro.utils.BannerConfig;
import com.calvetro.view.BannerViewPager;
import com.calvetro.view.IndicatorAdapter;
import com.calvetro.view.IndicatorHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：一个 {@link BannerViewPager} 加底部的位置指示器。
 * 每一页由 {@link ViewPagerHolderCreator} 创建的 {@link ViewPagerHolder} 显示；
 * 按 {@link BannerConfig} 循环、自动轮播。
 */
public class Banner extends FrameLayout {

    /**
     * 循环轮播时 ViewPager 的页数为数据条数的这么多倍，从中间开始
     */
    private static final int LOOP_TIMES = 200;

    private final BannerViewPager viewPager;

    /**
     * 指示器的容器
     */
    private final LinearLayout indicatorContainer;

    private IndicatorHandler indicatorHandler;

    private ViewPagerHolderCreator holderCreator;

    private final List<Object> data = new ArrayList<>();

    private final BannerPagerAdapter pagerAdapter = new BannerPagerAdapter();

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (isLoop()) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                postDelayed(this, BannerConfig.autoPlayInterval);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new BannerViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(indicatorContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicatorHandler != null && !data.isEmpty()) {
                    indicatorHandler.setSelectedPosition(position % data.size());
                }
            }
        });
    }

    /**
     * 设置每一页视图的创建者（在 {@link #setData(List)} 之前）
     */
    public void setHolderCreator(ViewPagerHolderCreator holderCreator) {
        this.holderCreator = holderCreator;
    }

    /**
     * 设置轮播的数据，从第一条开始显示
     */
    public void setData(List<?> list) {
        stopAutoPlay();
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        pagerAdapter.notifyDataSetChanged();
        indicatorHandler = new IndicatorHandler(new DotIndicatorAdapter(), indicatorContainer, viewPager);
        indicatorHandler.initIndicators(data.size());
        indicatorContainer.setVisibility(data.size() > 1 ? View.VISIBLE : View.GONE);
        viewPager.setCurrentItem(isLoop() ? data.size() * (LOOP_TIMES / 2) : 0, false);
        if (!data.isEmpty()) {
            indicatorHandler.setSelectedPosition(0);
        }
        startAutoPlay();
    }

    /**
     * 指示器在轮播图里的布局参数
     */
    public LayoutParams getFrameLayoutParams() {
        return (LayoutParams) indicatorContainer.getLayoutParams();
    }

    public void setFrameLayoutParams(LayoutParams layoutParams) {
        indicatorContainer.setLayoutParams(layoutParams);
    }

    private boolean isLoop() {
        return BannerConfig.loopEnabled && data.size() > 1;
    }

    private void startAutoPlay() {
        removeCallbacks(autoPlayTask);
        if (BannerConfig.autoPlayEnabled && isLoop() && isAttachedToWindow()) {
            postDelayed(autoPlayTask, BannerConfig.autoPlayInterval);
        }
    }

    private void stopAutoPlay() {
        removeCallbacks(autoPlayTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    /**
     * 手指按住时暂停自动轮播，松开后继续
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return isLoop() ? data.size() * LOOP_TIMES : data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            int realPosition = position % data.size();
            ViewPagerHolder holder = holderCreator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), realPosition, data.get(realPosition));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * 默认的指示器：小圆点，选中的白色
     */
    private static class DotIndicatorAdapter implements IndicatorAdapter {

        @Override
        public View createIndicatorView(int position, ViewGroup container) {
            Context context = container.getContext();
            int size = dp(context, 6);
            View dot = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = dp(context, 3);
            dot.setLayoutParams(lp);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(0x80FFFFFF);
            dot.setBackground(shape);
            return dot;
        }

        @Override
        public void updateIndicator(int position, View selectedView, View unselectedView) {
            unselectedView.setSelected(false);
            ((GradientDrawable) unselectedView.getBackground()).setColor(0x80FFFFFF);
            selectedView.setSelected(true);
            ((GradientDrawable) selectedView.getBackground()).setColor(0xFFFFFFFF);
        }

        private static int dp(Context context, int dp) {
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
