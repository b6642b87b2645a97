/*
 * Switches the pager's swipe gesture off at run time by gating both touch hooks on one flag. While
 * the flag is off, neither hook claims any touch, so only code can change the page.
 */
package com.zallaren.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off; pages can still be changed from code
 * (setCurrentItem) while it is off.
 */
public class ScrollCancelableViewPager extends ViewPager {

    /**
     * Starts true, so the pager swipes normally until setScrollable(false) is called.
     */
    private boolean scrollable = true;

    public ScrollCancelableViewPager(Context context) {
        super(context);
    }

    public ScrollCancelableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off, touches go straight to the page's own views.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The && short-circuits, so while off the ViewPager's own touch handling is not run at all
        // and the pager consumes none of the stream.
        return scrollable && super.onTouchEvent(ev);
    }
}
