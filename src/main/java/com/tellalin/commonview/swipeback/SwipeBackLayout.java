/*
 * Wraps an activity's content so it can be dragged off to the right. attachToActivity moves the
 * decor view's first child into this layout, and initialize creates a ViewDragHelper that tracks
 * the left edge; dragging works only after both have run. DragCallback clamps the drag, records
 * the content's left in contentLeft, and finishes the activity once the content reaches the full
 * width. computeScroll drives the slide that follows a release.
 */
package com.tellalin.commonview.swipeback;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * Holds an activity's content and lets the user drag it to the right from the left edge: let go
 * past a third of the width, the content slides out and the activity finishes; otherwise it
 * slides back. While swipeEnabled is false, touches pass to the content untouched.
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * For example, on a 900 px wide layout a slow release past 300 px slides the content out.
     */
    private static final float FINISH_FRACTION = 1 / 3f;

    public boolean swipeEnabled = true;
    private final Activity activity;
    private ViewDragHelper dragHelper;
    private View contentView;
    /**
     * Lets onLayout put the dragged content back where it was, since a relayout would otherwise
     * place it at 0 in the middle of a drag.
     */
    private int contentLeft;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /** Moves the activity's content from the decor view into this layout, and this into the decor. */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor view's first child is taken as the content root and moved, not copied, so the
        // activity's views keep their state.
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        contentView = content;
        decor.addView(this);
    }

    public void initialize() {
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /** Stops any running drag or settle. */
    public void release() {
        if (dragHelper != null) {
            dragHelper.abort();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swipe turned off, or before initialize, the normal FrameLayout interception
        // applies.
        if (!swipeEnabled || dragHelper == null) {
            return super.onInterceptTouchEvent(ev);
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled || dragHelper == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the content one step. true means the slide isn't done, so another
        // frame is requested.
        if (dragHelper != null && dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (contentView != null && contentLeft != 0) {
            // Moves the content by the difference. For example, content laid out at 0 with
            // contentLeft 200 is shifted 200 px right.
            contentView.offsetLeftAndRight(contentLeft - contentView.getLeft());
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the content view can be captured, and only by a pointer that started at the
            // left edge.
            return child == contentView && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range is what lets the helper start horizontal drags on the child.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the left edge within 0..width, so the content can't go left of its start or
            // beyond the right side.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // The isFinishing check stops a second finish as further position changes arrive. The
            // zero transition avoids an extra window animation after the slide.
            if (left >= getWidth() && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any rightward fling finishes, however short. Otherwise the position decides: at
            // width 900, a release at 250 slides back and one at 350 slides out.
            boolean finish = xvel > 0 || releasedChild.getLeft() > getWidth() * FINISH_FRACTION;
            dragHelper.settleCapturedViewAt(finish ? getWidth() : 0, 0);
            // Triggers computeScroll, which runs the settle frames.
            invalidate();
        }
    }
}
