/*
 * Pager whose swipe paging can be turned off at runtime: while the flag is false, both touch hooks
 * return false without consulting the base class.
 */
package com.tellalin.commonview.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    // 是否可以滑动
    public boolean canScroll = true;
    
    public NoScrollViewPager(Context context) {
        super(context);
    }
    
    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the flag off the base class is never asked, so it never starts a drag and touches
        // go on to the child pages.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    public void setCanScroll(boolean isCanScroll) {
        canScroll = isCanScroll;
    }

}
