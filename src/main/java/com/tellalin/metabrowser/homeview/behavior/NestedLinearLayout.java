/*
 * A LinearLayout that acts as a nested-scrolling child. It turns its own vertical drags into
 * nested scroll dispatches to a scrolling parent such as a CoordinatorLayout running
 * HeaderBehavior. Every NestedScrollingChild method delegates to childHelper, created by
 * initHelpers from the constructor. onInterceptTouchEvent takes over a gesture once it moves
 * beyond touch slop. onTouchEvent sends upward finger movement as a pre-scroll and downward
 * movement as unconsumed scroll, matching HeaderBehavior's collapse and expand paths. Flings found
 * by a GestureDetector go to childHelper.fling.
 */
package com.tellalin.metabrowser.homeview.behavior;

import androidx.core.view.NestedScrollingChild;
import lib.core.view.ScrollingChildHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class NestedLinearLayout extends LinearLayout implements NestedScrollingChild {

    /**
     * Arrays reused for every dispatch rather than allocated per move event.
     */
    public final int[] offsetInWindow = new int[2];
    public final int[] consumedScroll = new int[2];
    public GestureDetector gestureDetector;
    public int touchSlop;
    public int lastTouchY;
    /**
     * Raw Y of the down event, measured against touch slop during interception.
     */
    public int interceptStartY;

    public ScrollingChildHelper childHelper;

    public NestedLinearLayout(Context context) {
        this(context,null);
    }

    public NestedLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NestedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelpers();
    }

    private ScrollingChildHelper getScrollingChildHelper(){
        return childHelper;
    }

    public final void initHelpers() {
        // The helper is created once, with nested scrolling switched on from the start.
        if(childHelper == null){
            childHelper = new ScrollingChildHelper(this);
            childHelper.setNestedScrollingEnabled(true);
        }
        ViewConfiguration config = ViewConfiguration.get(getContext());
        touchSlop = config.getScaledTouchSlop();

        GestureDetector.OnGestureListener listener = new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
               //fling
               getScrollingChildHelper().fling(velocityX,velocityY);
                return false;
            }
        };
        gestureDetector = new GestureDetector(getContext(),listener);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        getScrollingChildHelper().setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return getScrollingChildHelper().startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        getScrollingChildHelper().stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return getScrollingChildHelper().hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return getScrollingChildHelper().dispatchNestedScroll(dxConsumed,dyConsumed,dxUnconsumed,dyUnconsumed,offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return getScrollingChildHelper().dispatchNestedPreScroll(dx,dy,consumed,offsetInWindow);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return getScrollingChildHelper().isNestedScrollingEnabled();
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return getScrollingChildHelper().dispatchNestedFling(velocityX,velocityY,consumed);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                interceptStartY = (int)event.getRawY();
                lastTouchY = interceptStartY;
                // The nested scroll starts at down so the parent can accept it before any
                // movement.
                startNestedScroll(View.SCROLL_AXIS_HORIZONTAL | View.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the vertical travel exceeds the slop this view takes the gesture, and later
                // events come to onTouchEvent. With a slop of 24, a down at 500 and a move to 530,
                // 30 > 24 intercepts.
                if(Math.abs(event.getRawY() - interceptStartY)> touchSlop) return true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                stopNestedScroll();
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event before the switch, which is what lets it report flings.
        gestureDetector.onTouchEvent(event);
        final int index = event.getActionMasked();
        switch (index){
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int)event.getRawY();
                startNestedScroll(View.SCROLL_AXIS_HORIZONTAL | View.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down. Raw coordinates are truncated to ints
                // before subtracting.
                int dy = (int)(event.getRawY() - lastTouchY) ;
                lastTouchY = (int)event.getRawY();
                // Restarted on each move with the vertical axis only. Dispatch happens only if a
                // parent accepted it.
                boolean started = startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                if(dy<0){
                    if(started){
                        // Upward finger movement is sent as a positive pre-scroll. A finger moving
                        // from 600 to 580 gives dy -20 and a pre-scroll of 20. The consumed result
                        // is not read back.
                        dispatchNestedPreScroll(0,-dy,consumedScroll,offsetInWindow);
                    }
                }else{
                    if(started){
                        // Downward finger movement (including zero) is sent as negative unconsumed
                        // distance, which HeaderBehavior.onNestedScroll uses to pull the header
                        // down.
                        dispatchNestedScroll(0,0,0,-dy,offsetInWindow);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                stopNestedScroll();
                break;
        }
        return super.onTouchEvent(event);
    }

}
