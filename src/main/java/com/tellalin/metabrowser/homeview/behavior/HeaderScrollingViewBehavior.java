/*
 * Measures and lays out a child view beneath its first dependency in a CoordinatorLayout.
 * Subclasses pick the dependency with findFirstDependency and may override getScrollRange and
 * getOverlapRatio. onMeasureChild only handles MATCH_PARENT and WRAP_CONTENT heights. It gives the
 * child the available height minus the dependency's height plus its scroll range. layoutChild
 * places the child from the dependency's bottom edge and then shifts it up by the overlap derived
 * from headerRange.
 */
package com.tellalin.metabrowser.homeview.behavior;

import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.List;

/**
 * this class return header height and layout content under header view
 */
public abstract class HeaderScrollingViewBehavior extends ViewOffsetBehavior<View> {


    /**
     * overlap range applied to the child layout
     */
    public int headerRange;

    /**
     * Scratch rectangles overwritten on every layoutChild call. Their contents are only meaningful
     * during that call.
     */
    public final Rect childBounds = new Rect();
    public final Rect outBounds = new Rect();

    public HeaderScrollingViewBehavior(){

    }

    public HeaderScrollingViewBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // Despite its name this is the layout-param height, compared against the MATCH_PARENT and
        // WRAP_CONTENT constants.
        int childHeightMeasureSpec = child.getLayoutParams().height;
        if (childHeightMeasureSpec == ViewGroup.LayoutParams.MATCH_PARENT || childHeightMeasureSpec
                == ViewGroup.LayoutParams.WRAP_CONTENT) {

            View dependency = findFirstDependency(parent.getDependencies(child));
            if (dependency != null) {
                // A child is made to fit system windows when its dependency does. It is then
                // re-laid out rather than measured in this pass.
                if (ViewCompat.getFitsSystemWindows(dependency) && !ViewCompat.getFitsSystemWindows(child)) {
                    ViewCompat.setFitsSystemWindows(child, true);

                    if (ViewCompat.getFitsSystemWindows(child)) {
                        // If the child is now set to fitSystemWindows, we need to re-layout it
                        child.requestLayout();
                        return true;
                    }
                }

                int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
                // A spec size of 0 falls back to the parent's current height.
                if (availableHeight == 0) {
                    availableHeight = parent.getHeight();
                }

                // With the default getScrollRange, which returns the measured height, this equals
                // the available height. ContentBehavior's override reduces it by the pinned
                // height.
                int height = availableHeight - dependency.getMeasuredHeight()
                        + getScrollRange(dependency);

                // MATCH_PARENT measures at exactly this height, and WRAP_CONTENT measures at most
                // this height.
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height,
                        childHeightMeasureSpec == ViewGroup.LayoutParams.MATCH_PARENT
                                ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);

                parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
                return true;
            }
        }
        // Returning false lets CoordinatorLayout measure the child by its own rules.
        return false;
    }

    @Override
    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        final View dependency = findFirstDependency(parent.getDependencies(child));
        if (dependency != null) {
            final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            final Rect available = childBounds;
            // The bottom edge is pushed down by the dependency's bottom, so the area is a full
            // parent height tall even though it starts below the dependency.
            available.set(
                    parent.getPaddingLeft() + lp.leftMargin,
                    dependency.getBottom() + lp.topMargin,
                    parent.getWidth() - parent.getPaddingRight() - lp.rightMargin,
                    parent.getHeight() + dependency.getBottom() - parent.getPaddingBottom() - lp.bottomMargin);

            final Rect out = outBounds;
            GravityCompat.apply(
                    resolveGravity(lp.gravity),
                    child.getMeasuredWidth(),
                    child.getMeasuredHeight(),
                    available,
                    out,
                    layoutDirection);

            //the visible scrollable height for child
            final int overlap = getOverlapOffset(dependency);

            // The child is raised by the overlap. With headerRange left at 0 there is no shift.
            child.layout(out.left, out.top - overlap, out.right, out.bottom - overlap);
            int top = out.top;
            dependency.getBottom();
        } else {
            // If we don't have a dependency, let super handle it
            super.layoutChild(parent, child, layoutDirection);
        }
    }

    public abstract View findFirstDependency(List<View> views);


    public float getOverlapRatio(View dependency){
        return 1F;
    }

    public int getScrollRange(View view){
        return view.getMeasuredHeight();
    }

    public static  int resolveGravity(int gravity){
        // Gravity 0 (unset) resolves to top-start placement.
        return gravity == 0 ? Gravity.TOP | Gravity.START : gravity;
    }


    public final int getOverlapOffset(View dependency){
        // With headerRange 200, ratio 1 gives 200, 0.5 gives 100, and 2 gives 400, clamped to 200.
        // Ratios below 0 clamp to 0.
        return headerRange != 0 ? clamp(
                Math.round(getOverlapRatio(dependency)*headerRange),
                0,headerRange
        ):0;
    }

    public final int clamp(int value,int min,int max){
        if(value <min) return min;
        if(value >max) return max;
        return value;
    }
}
