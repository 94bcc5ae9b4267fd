/*
 * Slides an indicator image between four equal slots, each a quarter of the screen width, when a
 * ViewPager page is selected, then passes the new position to an optional callback. setupIndicator
 * should run first; until it does, all offsets are 0 and no indicator is set, so selections only
 * notify the callback. The previous page is read from, and written back to, the static
 * GiftAminViewFragment.instanceCounter, so every instance of this listener shares that value.
 */
package com.galmeto.lib_giftview.adapter;

import android.app.Activity;
import android.graphics.Matrix;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.galmeto.lib_giftview.fragment.GiftAminViewFragment;

public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
    private View indicator;//动画图像
    private int indicatorWidth;//动画图像宽度
    /**
     * Never reassigned in the shown code, so it stays 0 as the start of the first slot.
     */
    private int originOffset = 0;//偏移量
    private int quarterOffset;// 1/4偏移量
    private int halfOffset;//1/2偏移量
    private int threeQuarterOffset;//3/4偏移量
    private int originalWidth;
    private String tag = "";
    /**
     * May be null, in which case selections only move the indicator.
     */
    private onPageChangeListener pageListener;

    public MyOnPageChangeListener(onPageChangeListener listener){
        this.tag = tag;
        this.pageListener = listener;
    }

    public void setupIndicator(ImageView indicator,Activity activity){
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Integer division, so on a 1080 px wide screen each slot is 270 px.
        quarterOffset = dm.widthPixels / 4;
        // Built as multiples of the quarter rather than width / 2, so slots stay evenly spaced;
        // with 1081 px this gives 270, 540 and 810.
        halfOffset = dm.widthPixels / 4 * 2;
        threeQuarterOffset = dm.widthPixels / 4 * 3;
        indicatorWidth =   dm.widthPixels / 4;
        if(indicator!=null){
            this.indicator = indicator;
            originalWidth = this.indicator.getLayoutParams().width;
            indicator.getLayoutParams().width = indicatorWidth;

            Matrix matrix = new Matrix();
            // Shifts the image content one indicator width to the right inside its ImageView.
            matrix.postTranslate(indicatorWidth, 0);
            indicator.setImageMatrix(matrix);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Still holds the previously selected page here; it must be read before it is overwritten
        // below.
        int oldInstanceCounter = GiftAminViewFragment.instanceCounter;
        Animation animation = null;
        // The start x is the old page's slot and the end x is the new page's slot; going from page
        // 1 to page 3 on a 1080 px screen animates from 270 to 810. A position or counter outside
        // 0 to 3 leaves animation null, so nothing moves.
        switch (position) {
            case 0:
                if (oldInstanceCounter == 0 ){
                    animation = new TranslateAnimation(originOffset, 0, 0, 0);
                } else if (oldInstanceCounter == 1) {
                    animation = new TranslateAnimation(quarterOffset, 0, 0, 0);
                } else if (oldInstanceCounter == 2) {
                    animation = new TranslateAnimation(halfOffset, 0, 0, 0);
                } else if (oldInstanceCounter == 3) {
                    animation = new TranslateAnimation(threeQuarterOffset, 0, 0, 0);
                }
                break;
            case 1:
                if (oldInstanceCounter == 0){
                    animation = new TranslateAnimation(originOffset, quarterOffset, 0, 0);
                }  else if (oldInstanceCounter == 1) {
                    animation = new TranslateAnimation(quarterOffset, quarterOffset, 0, 0);
                } else if (oldInstanceCounter == 2) {
                    animation = new TranslateAnimation(halfOffset, quarterOffset, 0, 0);
                } else if (oldInstanceCounter == 3) {
                    animation = new TranslateAnimation(threeQuarterOffset, quarterOffset, 0, 0);
                }
                break;
            case 2:
                if (oldInstanceCounter == 0   ){
                    animation = new TranslateAnimation(originOffset, halfOffset, 0, 0);
                } else if (oldInstanceCounter == 1) {
                    animation = new TranslateAnimation(quarterOffset, halfOffset, 0, 0);
                } else if (oldInstanceCounter == 2) {
                    animation = new TranslateAnimation(halfOffset, halfOffset, 0, 0);
                } else if (oldInstanceCounter == 3) {
                    animation = new TranslateAnimation(threeQuarterOffset, halfOffset, 0, 0);
                }
                break;
            case 3:
                if (oldInstanceCounter == 0  ){
                    animation = new TranslateAnimation(originOffset, threeQuarterOffset, 0, 0);
                } else if (oldInstanceCounter == 1) {
                    animation = new TranslateAnimation(quarterOffset, threeQuarterOffset, 0, 0);
                } else if (oldInstanceCounter == 2) {
                    animation = new TranslateAnimation(halfOffset, threeQuarterOffset, 0, 0);
                } else if (oldInstanceCounter == 3) {
                    animation = new TranslateAnimation(threeQuarterOffset, threeQuarterOffset, 0, 0);
                }
                break;

        }
        // Saved even when no animation was built, so the next selection starts from this page's
        // slot.
        GiftAminViewFragment.instanceCounter = position;
        if(animation!=null&&indicator!=null){
            // A TranslateAnimation moves only the drawing, so fill-after keeps the indicator at
            // its end slot once the 500 ms run finishes.
            animation.setFillAfter(true);
            animation.setDuration(500);
            indicator.startAnimation(animation);
        }
        // Called whether or not an animation ran.
        if(pageListener!=null){
           pageListener.onPageSelected2(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /**
     * Implemented by the owner to receive each selected page position.
     */
    public interface onPageChangeListener{
        void onPageSelected2(int position);
    }
}
