/*
 * Keeps a search view vertically offset from the header whose id is id_uc_news_header_pager. Each
 * time the header moves, the search view is translated to the search_margin_top dimension plus the
 * header's translation, and never goes above 0.
 */
package com.tellalin.metabrowser.homeview.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.tellalin.metabrowser.homeview.R;

import java.lang.ref.WeakReference;

/**
 * 搜索移动
 */
public class SearchBehavior extends CoordinatorLayout.Behavior<View> {

    public Context context;
    public SearchBehavior(Context context, AttributeSet attrs){
        super(context,attrs);
        this.context = context;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if(dependency != null && dependency.getId() == R.id.id_uc_news_header_pager){
            WeakReference<View> reference = new WeakReference<>(dependency);
            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        //child is search view
        //dependency is header view
        float height = dependency.getTranslationY();
        // With a 200 px margin, a header at -150 gives 50, and a header at -300 gives -100, which
        // is floored to 0.
        int h = (int)(getSearchMarginTop() + height);
        if(h <0) h = 0;
        child.setTranslationY(h);
        return false;
    }

    public final float getSearchMarginTop(){

        // The dimension is read in pixels from resources on every call.
        return context.getResources().getDimension(R.dimen.search_margin_top);
    }
}
