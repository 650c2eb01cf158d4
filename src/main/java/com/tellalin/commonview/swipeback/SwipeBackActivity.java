/*
 * Base activity that ties a SwipeBackHelper to its own lifecycle. The helper is created and set up
 * in onCreate, bound in onPostCreate after a subclass's onCreate has run, and released in
 * onDestroy.
 */
package com.tellalin.commonview.swipeback;

import app.activity.SwipeBackHelper;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity that the user closes by dragging its content to the right from the left edge.
 */
public class SwipeBackActivity extends AppCompatActivity {
    private SwipeBackHelper swipeBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.setUp(true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.bind();
    }

    @Override
    protected void onDestroy() {
        swipeBackHelper.release();
        super.onDestroy();
    }

    public void setGestureEnabled(boolean enabled) {
        // Writes straight into the layout's public flag. The helper exists only from onCreate on,
        // so calling this earlier fails.
        swipeBackHelper.getSwipeLayout().swipeEnabled = enabled;
    }
}
