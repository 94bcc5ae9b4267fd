/*
 * Vertical pager whose paging can be switched off and which reports long vertical swipes. When
 * scrolling is disabled it consumes touch events without paging and stops intercepting, so its
 * children receive the gestures. On the intercept path it also measures each move against the down
 * point and may call the slide listener.
 */
package com.galmeto.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class CustomVerticalViewPager extends VerticalViewPager {

    private boolean scrollEnabled=true;

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    /**
     * True from the first move event until an up event, which is the only action that resets it.
     */
    public boolean isDragging() {
        return dragging;
    }

    private boolean dragging = false;

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public CustomVerticalViewPager(Context context) {
        super(context);
    }

    public CustomVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollEnabled) {
            // Returning true claims the event without handing it to the pager, so no drag or page
            // change happens.
            return true;
        }
            if(event.getAction()!=MotionEvent.ACTION_DOWN){
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    dragging = true;
                }else if(event.getAction()==MotionEvent.ACTION_UP){
                    dragging = false;
                }
            }
        return super.onTouchEvent(event);
    }
    /**
     * Down position saved during interception and used as the origin for move distances.
     */
    float downX;
    float downY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }else if(ev.getAction() == MotionEvent.ACTION_MOVE){
            float xMove = ev.getX();
            float yMove = ev.getY();
            float yDiff = Math.abs( yMove - downY);
            float xDiff = Math.abs( xMove - downX);
            // Fires on every move event that is more than 500 pixels vertical and mostly vertical,
            // so one gesture can call the listener many times; it receives the current
            // scrollEnabled value.
            if(yDiff >500 && yDiff > xDiff && slideListener!=null){
                slideListener.onVerticalPagerSlide(scrollEnabled);
            }
        }
        if (scrollEnabled) {
            boolean superOnInterceptTouchEvent = super.onInterceptTouchEvent(ev);
            return superOnInterceptTouchEvent;
        }
        // With scrolling off, the pager never takes events away from its children.
        return false;
    }

    OnSlideListener slideListener;
    public void setSlideListener(OnSlideListener listener){
        this.slideListener = listener;
    }
    public interface OnSlideListener{
        void onVerticalPagerSlide(boolean state);
    }

}
