/*
 * A vertical pager that can be frozen and that reports long vertical swipes to a listener.
 * Interception records the touch-down point, and on each later move it calls the listener while
 * vertical travel exceeds 500 pixels and is larger than horizontal travel. When scrolling is
 * disabled, interception returns false so child views still get touches, and onTouchEvent consumes
 * whatever reaches the pager without paging. The dragging flag follows MOVE and UP events for
 * callers that poll isDragging.
 */
package com.galmeto.imglist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class CustomVerticalViewPager extends VerticalViewPager{
 
    private boolean scrollEnabled = true;
    private boolean dragging = false;
    //首先建立两个变量，分别是在手指点击时的坐标
    float startX;
    float startY;
    /**
     * May stay null; every call site checks it first.
     */
    OnSlideListener slideListener;
 
    public CustomVerticalViewPager(Context context) {
        super(context);
    }
 
    public CustomVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    
    /**
     * 重写onTouchEvent方法
     * 处理touch事件
     *
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
 
        /*
         * 判断是否可滑动，如果不可滑动，直接消费touch事件，
         * 返回true即可
         */
        if (!scrollEnabled) {
            return true;
        }
        // DOWN leaves the flag alone, and actions other than MOVE and UP, such as CANCEL, leave it
        // unchanged too.
        if (ev.getAction() != MotionEvent.ACTION_DOWN) {
 
            /*
             * 记录拖动状态：MOVE时为拖动中，UP时结束拖动
             */
            if (ev.getAction() == MotionEvent.ACTION_MOVE)
                dragging = true;
            else if (ev.getAction() == MotionEvent.ACTION_UP)
                dragging = false;
        }
        /*
         * touch事件交给父类处理
         */
        return super.onTouchEvent(ev);
        
    }
 
 
    /**
     * 重写onInterceptTouchEvent
     * 纵向滑动超过阈值时通知监听器；不可滑动时不拦截事件
     *
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
    	int action = event.getAction();
    	if (action == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
            startY = event.getY();
        } else if (action == MotionEvent.ACTION_MOVE) {
        	float moveX = event.getX();
            float moveY = event.getY();
            float deltaY = Math.abs(moveY - startY);
            //纵向位移大于500像素且大于横向位移时，触发滑动回调
            float deltaX = Math.abs(moveX -startX);
            // Example: down at (100,100), move to (150,700) gives deltaY 600 and deltaX 50, so the
            // listener fires; a move to (700,700) gives 600 and 600, which is not greater, so it
            // does not.
            if (deltaY > 500 && deltaY > deltaX) {
                if (slideListener != null) {
                	// The check runs before the enabled test below, so the listener is called even
                	// while scrolling is disabled and learns the current flag. It is called again
                	// on every further move past the threshold.
                	slideListener.onSlide(scrollEnabled);
                }
            }
        }
 
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        // With scrolling disabled, the pager never intercepts, so it never starts paging from
        // here.
        return false;
    }

    /**
     * return current scroll is enable
     *
     */
    public boolean isScrollEnabled() {
        return scrollEnabled;
    }
 
    /**
     * return is touched by finger and is swiping.
     *
     */
    public boolean isDragging() {
        return dragging;
    }
 
    /**
     * set the scroll can swipe
     *
     * @param flag
     */
    public void setScrollEnabled(boolean flag) {
        scrollEnabled = flag;
    }
 
    public interface OnSlideListener {
        public abstract void onSlide(boolean flag);
    }
 
    public void setOnSlideListener(OnSlideListener mOnSlideListener) {
        this.slideListener = mOnSlideListener;
    }
 
}
