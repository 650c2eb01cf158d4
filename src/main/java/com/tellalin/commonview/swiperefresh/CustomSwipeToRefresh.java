/*
 * SwipeRefreshLayout subclass with no behaviour of its own. Its two constructors, for code and for
 * XML inflation, pass straight to the parent.
 */
package com.tellalin.commonview.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The pull-to-refresh layout that web pages sit in.
 */
public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    public CustomSwipeToRefresh(Context context) {
        super(context);
    }

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
