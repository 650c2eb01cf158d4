package com.tellalin.metabrowser.homeview.behavior;

import homeview.panel.offset.ViewOffsetHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * if use ViewOffsetBehavior
 * we just need override layoutChild method to simply layout
 * some view
 *
 * and ViewOffsetBehavior will take care of offsets
 *
 * @param <V>
 */
public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public ViewOffsetHelper offsetHelper;

    public int pendingTopOffset = 0;
    public int pendingLeftOffset = 0;

    public ViewOffsetBehavior() {

    }

    public ViewOffsetBehavior( Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild( CoordinatorLayout parent,  V child, int layoutDirection) {
        // Lays out first, so captureLayout records the new position as the base for offsets.
        layoutChild(parent,child,layoutDirection);
        if(offsetHelper == null){
            // Made once and bound to the first child laid out.
            offsetHelper = new ViewOffsetHelper(child);
        }
        offsetHelper.captureLayout();
        // Pending offsets are applied once after layout and then cleared. Because 0 means none
        // pending, an offset of 0 cannot be queued.
        if(pendingTopOffset != 0){
            offsetHelper.setTopOffset(pendingTopOffset);
            pendingTopOffset = 0;
        }
        if(pendingLeftOffset != 0){
            offsetHelper.setLeftOffset(pendingLeftOffset);
            pendingLeftOffset = 0;
        }
        // True tells CoordinatorLayout the child is already laid out.
        return true;
    }

    /**
     * Default implementation lets the parent lay out the child
     */
    public void layoutChild( CoordinatorLayout parent,  V child,
            int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }
}
