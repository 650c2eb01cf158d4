/*
 * Moves a header view between translation 0 (expanded) and collapsedOffset (collapsed, expected to
 * be at most 0) in response to nested scrolling. onInterceptTouchEvent records the drag direction.
 * onNestedPreScroll collapses the header on upward scrolls, and onNestedScroll pulls it back down
 * with leftover downward scrolls. Fast upward flings from a NestedLinearLayout are handed to a
 * lazily built ViewFlinger, whose callbacks toggle isFlinging. updateOffset reports each new
 * offset to the HeaderScrollListener. parentRef and childRef are only filled by layoutChild, so
 * expand() and collapse() need a completed layout first.
 */
package com.tellalin.metabrowser.homeview.behavior;

import homeview.panel.offset.ViewFlinger;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.ref.WeakReference;

public class HeaderBehavior extends ViewOffsetBehavior{

    /**
     * Derived from the sign of dragOffset. It gates flings and is passed to the listener with each
     * offset.
     */
    public boolean isScrollingUp;
    public Context context;
    /**
     * Weak references filled at each layout pass and read by expand(), collapse() and
     * isHeaderCollapsed().
     */
    public WeakReference<CoordinatorLayout> parentRef;
    public WeakReference<View> childRef;

    /**
     * Built once by ensureScroller and bound to the parent and child passed on that first call.
     */
    public ViewFlinger scroller;
    public ViewFlinger.FlingListener externalCallback;

    /**
     * Header offset when collapsed
     */
    public int collapsedOffset;
    /**
     * it means whether header view can scroll
     */
    public boolean headerScrollEnabled = true;
    /**
     * it means whether header is currently being flung
     */
    public boolean isFlinging;
    /**
     * Last offset sent to the listener. An equal offset sends no second notification.
     */
    public int lastOffset;

    /**
     * Previous collapsed state, so that onStopNestedScroll fires onCollapsed only on a change from
     * expanded to collapsed.
     */
    public boolean isCollapsed;
    public int touchSlop;
    public int minFlingVelocity;
    public float initialTouchY;
    public int dragOffset;
    public HeaderScrollListener listener;
    public long touchDownTime;

    public interface HeaderScrollListener{
        void onCollapsed();
        void onExpanded();
        void onScrollChanged(boolean isScrollingUp,int offset,int type);
    }

    public HeaderBehavior() {
        super();
        initViewConfig();
    }

    public HeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViewConfig();
    }


    /**
     * Returns false for a too short up or cancel, else the super class intercept result
     */
    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        isHeaderCollapsed();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // uptimeMillis counts wall time since boot, so the 10 ms check below measures
                // how long the touch lasted.
                touchDownTime = SystemClock.uptimeMillis();
                initialTouchY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                long delta = SystemClock.uptimeMillis() - touchDownTime;
                if(delta<10) return false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance in screen coordinates from the down point, negative when the finger
                // moves up. For example, down at 800 and a move to 750 gives -50. Until the first
                // move of a new gesture it keeps the previous gesture's value.
                dragOffset =(int) (ev.getRawY()-initialTouchY);
                break;
        }
        isScrollingUp = dragOffset<0;
        if(ev.getAction() == MotionEvent.ACTION_UP){
            Math.abs(dragOffset);
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }


    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        isChildAtMinOffset(child);
        boolean result = false;
        // Only an upward drag whose vertical velocity exceeds the system minimum fling velocity is
        // taken over.
        if(isScrollingUp && Math.abs(velocityY)> minFlingVelocity){
            if(isNestedLayout(target)){
                ensureScroller(coordinatorLayout,child);
                // Remaining distance to the collapsed position. With collapsedOffset -300 and the
                // header at -100 this is -200.
                final int fling = (int)(getCollapsedOffset() - child.getTranslationY());
                scroller.setScrollTarget(target);
                scroller.fling(fling,velocityX,velocityY);
                // Returning true consumes the fling, so the target does not fling on its own.
                result = true;
            }

        }
        return result;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed, int type) {
        // Downward scrolls (dy < 0) are not consumed here and reach onNestedScroll as unconsumed
        // distance instead.
        if(dy<0) return;
        // A step that would leave the range snaps the header to collapsedOffset and consumes
        // nothing. With collapsedOffset -300, the header at -280 and dy 50, next would be -330, so
        // the header is set to -300 and the target scrolls the full 50.
        if(!canScrollBy(child,dy)){
            final int collapsed = getCollapsedOffset();
            if(collapsed != child.getTranslationY()){
                child.setTranslationY(collapsed);
                updateOffset(type,collapsed);
            }
        }else{
            float y = child.getTranslationY() - dy;
            child.setTranslationY(y);
            updateOffset(type,(int)y);
            // Reporting the whole dy as consumed keeps the target from scrolling while the header
            // moves.
            consumed[1] = dy;
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // With header scrolling disabled, a fully collapsed header stays put.
        if(!headerScrollEnabled && isChildAtMinOffset(child)) return;
        if(!isFlinging){
            // Only leftover downward movement pulls the header down, capped at 0. From -100 with
            // dyUnconsumed -150, y would be 50 and is clamped to 0.
            if(dyUnconsumed <= 0){
                float y = child.getTranslationY() - dyUnconsumed;
                float max = 0;
                if(y > max) y = max;
                if(child.getTranslationY() != y){
                    updateOffset(type,(int)y);
                    child.setTranslationY(y);
                }
            }
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, View child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        boolean started = (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) !=0;
        // No new nested scroll starts while the flinger is running.
        if(isFlinging) started = false;
        return started;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout parent, View child, View target, int type) {
        super.onStopNestedScroll(parent, child, target, type);
        updateOffset(type,(int) child.getTranslationY());
        // A collapse is announced once, on the transition. isCollapsed then records the new state.
        boolean collapsed = isHeaderCollapsed();
        if(!isCollapsed && collapsed){
            if(listener != null){
                listener.onCollapsed();
            }
        }
        isCollapsed = collapsed;
    }

    @Override
    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        super.layoutChild(parent, child, layoutDirection);
        // The views are held weakly, so the behavior does not keep a detached layout alive.
        this.parentRef = new WeakReference<>(parent);
        this.childRef = new WeakReference<>(child);
        // The no-argument constructor has no context, so touch slop and fling velocity are read
        // here at the first layout.
        if(context == null){
            context = parent.getContext();
            initViewConfig();
        }
    }

    /**
     * expand header
     */
    public void expand(){
        // Dereferences the weak references captured at layout, so this must run after the first
        // layout pass.
        ensureScroller(parentRef.get(),childRef.get());
        scroller.setScrollTarget(null);
        scroller.collapse();
    }


    public void collapse(){
        ensureScroller(parentRef.get(),childRef.get());
        scroller.setScrollTarget(null);
        scroller.expand(collapsedOffset);
    }

    public final boolean canScrollBy(View child,float dy){
        // With collapsedOffset -300 and the header at -250, dy 40 gives next -290, which is
        // allowed, while dy 60 gives -310, which is refused.
        int next = (int)(child.getTranslationY() - dy);
        return next >= getCollapsedOffset() && next <= 0;
    }

    public boolean isHeaderCollapsed(){
        // Before the first layout there is no header view yet: not collapsed.
        return childRef != null && isChildAtMinOffset(childRef.get());
    }

    public final void initViewConfig(){
        // Without a context the values are read at the first layout instead.
        if(context == null) return;
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
    }

    public final boolean  isChildAtMinOffset(View child){
        return child.getTranslationY() <= getCollapsedOffset();
    }

    public final boolean isNestedLayout(View target){
        return target instanceof NestedLinearLayout;
    }


    public final void updateOffset(int type,int offset){
        if(listener != null){
            // Nothing is tracked while no listener is set, so lastOffset only advances once one is
            // attached.
            if(lastOffset == offset) return;

           // Offset 0 is the fully expanded position.
           if(offset == 0){
               listener.onExpanded();
           }
            listener.onScrollChanged(isScrollingUp,offset,type);

            lastOffset = offset;
            // Reaching or passing collapsedOffset marks the header collapsed and notifies the
            // listener.
            if(offset <= collapsedOffset){
                listener.onCollapsed();
                isCollapsed = true;
            }
        }
    }

    public final int getCollapsedOffset(){
        return collapsedOffset;
    }

    public final void ensureScroller(CoordinatorLayout parent,View child){
        if(scroller == null){
            // A later call with different views keeps the first pair, because the flinger is only
            // built while the field is null.
            scroller = new ViewFlinger(parent,child);
            scroller.setListener(new ViewFlinger.FlingListener() {
                @Override
                public void onExpanded() {
                    if(externalCallback != null){
                        externalCallback.onExpanded();
                    }
                    if(listener != null){
                        listener.onCollapsed();
                    }
                }

                @Override
                public void onCollapsed() {
                    if(externalCallback != null){
                        externalCallback.onCollapsed();
                    }
                    if(listener  !=null){
                        listener.onExpanded();
                    }
                }

                @Override
                public void onFling(View child, View target, float velocityX, float velocityY) {
                    // isFlinging stays true from onFling until onSettled. While it is set,
                    // onStartNestedScroll refuses new scrolls and onNestedScroll ignores
                    // leftovers.
                    HeaderBehavior.this.isFlinging = true;
                    if(externalCallback != null){
                        externalCallback.onFling(child,target,velocityX,velocityY);
                    }
                }

                @Override
                public void onSettled() {
                    HeaderBehavior.this.isFlinging = false;
                    if(externalCallback != null){
                        externalCallback.onSettled();
                    }
                }
            });
        }
    }

    /**
     *  set header collapse offset
     */
    public void setCollapsedOffset(int offset){
        collapsedOffset = offset;
    }


    public void setHeaderScrollEnabled(boolean enabled){
        headerScrollEnabled = enabled;
    }

    public void setListener(HeaderScrollListener listener){
        this.listener = listener;
    }
}
