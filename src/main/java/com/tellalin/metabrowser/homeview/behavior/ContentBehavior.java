/*
 * Positions a content view below a header view, found by matching headerViewId, and keeps it
 * following the header's vertical translation. Measuring and layout come from the base class. The
 * overridden getScrollRange makes the content height the parent height minus pinnedHeight. For
 * example, with a 1000 px parent, a 400 px header and a 100 px pin, the content is 900 px tall.
 * clampTranslation stops the content from rising above the pinned strip.
 */
package com.tellalin.metabrowser.homeview.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.List;

public class ContentBehavior extends HeaderScrollingViewBehavior {

    public int pinnedHeight = 0;
    /**
     * Must be set with setHeaderViewId before layout, since every dependency lookup compares view
     * ids against this value.
     */
    public int headerViewId = 0;

    public ContentBehavior(Context context, AttributeSet attributeSet){
        super(context,attributeSet);
    }

    public ContentBehavior(){

    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Declaring the header as the dependency makes CoordinatorLayout call
        // onDependentViewChanged whenever the header moves.
        return isHeaderView(dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Only the translation is copied here, so the child's layout bounds stay where layoutChild
        // put them.
        clampTranslation(parent,child,dependency);
        return false;
    }


    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    public void setPinnedHeight(int pinnedHeight){
        this.pinnedHeight = pinnedHeight;
    }


    @Override
    public View findFirstDependency(List<View> views) {
        int size = views.size();
        for(int i=0;i<size;i++){
            View view = views.get(i);
            if(isHeaderView(view)) return view;
        }
        return null;
    }

    /**
     * Get header view scrollable height
     */
    @Override
    public int getScrollRange(View view) {
        if(isHeaderView(view)){
            // A header of 400 px with a 100 px pin scrolls 300 px. The result is floored at 0 when
            // the pin is taller than the header.
            return Math.max(0,view.getMeasuredHeight()-getPinnedHeight());
        }else{
            return super.getScrollRange(view);
        }
    }

    public final boolean isHeaderView(View view){
        return view != null && view.getId() == headerViewId;
    }

    public final int getPinnedHeight(){
        return pinnedHeight;
    }

    public final void clampTranslation(CoordinatorLayout parent,View child,View header){
        float y = header.getTranslationY();
        // With a 400 px header and a 100 px pin the limit is -300. A header translated to -350
        // leaves the content at -300, and one at -120 is copied unchanged. The int cast drops any
        // fraction toward zero.
        float max = -(header.getHeight() - getPinnedHeight());
        if(y<max) y=max;
        child.setTranslationY((int)y);
    }

    public void setHeaderViewId(int headerViewId) {
        this.headerViewId = headerViewId;
    }
}
