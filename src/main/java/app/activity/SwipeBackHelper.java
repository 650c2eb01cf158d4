/*
 * Wraps an activity in a swipe-back layout in two steps. setUp clears the window and decor
 * backgrounds and creates the layout with swiping on or off, then bind attaches the layout to the
 * activity and initializes it. bind depends on setUp running first, because swipeLayout stays null
 * until then.
 */
package app.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;

import com.tellalin.commonview.swipeback.SwipeBackLayout;

/**
 * 滑动回退帮助类
 */

public class SwipeBackHelper {

    public Activity activity;
    public SwipeBackLayout swipeLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    public void release() {
        if (swipeLayout != null) {
            swipeLayout.release();
        }
    }

    public SwipeBackLayout getSwipeLayout() {
        return this.swipeLayout;
    }

    public void setUp(boolean needSwipe) {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);
        swipeLayout = new SwipeBackLayout(activity);
        swipeLayout.swipeEnabled = needSwipe;
    }

    public void bind() {
        swipeLayout.attachToActivity(activity);
        swipeLayout.initialize();
    }
}
