package app.activity;

import androidx.core.view.ViewCompat;

import android.app.Activity;
import android.app.ActivityOptions;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Method;

public class ActivityUtils {


    /**
     * Pre-Lollipop path; passes a null listener. Any failure is swallowed, leaving the activity as
     * it was.
     */
    public static void convertToTranslucentLegacy(Activity activity) {
        // Calls the hidden Activity#convertToTranslucent(listener) through reflection
        try {
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            // The last nested class whose simple name matches is used.
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }

            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz);
            convertToTranslucent.setAccessible(true);
            convertToTranslucent.invoke(activity, new Object[]{null});
        } catch (Throwable t) {
            // reflection failures are ignored
        }
    }

    /**
     * With no target, or a touch outside its visible area, the caller's fallback is returned
     * unchanged; direction 1 means more content below.
     */
    public static boolean canScrollDownAt(View scrollTarget, float touchX, float touchY, boolean homePage) {
        if (scrollTarget == null || !isPointInVisibleRect(scrollTarget, touchX, touchY)) {
            return homePage;
        }
        return ViewCompat.canScrollVertically(scrollTarget, 1);
    }

    /**
     * Direction 1 means more content to the right; otherwise same fallback rule as
     * canScrollDownAt.
     */
    public static boolean canScrollRightAt(View scrollTarget, float touchX, float touchY, boolean want) {
        if (scrollTarget == null || !isPointInVisibleRect(scrollTarget, touchX, touchY)) {
            return want;
        }
        return ViewCompat.canScrollHorizontally(scrollTarget, 1);
    }

    /**
     * Direction -1 means more content to the left.
     */
    public static boolean canScrollLeftAt(View scrollTarget, float touchX, float touchY, boolean want) {
        if (scrollTarget == null || !isPointInVisibleRect(scrollTarget, touchX, touchY)) {
            return want;
        }
        return ViewCompat.canScrollHorizontally(scrollTarget, -1);
    }

    /**
     * Direction -1 means more content above.
     */
    public static boolean canScrollUpAt(View scrollTarget, float touchX, float touchY, boolean want) {
        if (scrollTarget == null || !isPointInVisibleRect(scrollTarget, touchX, touchY)) {
            return want;
        }
        return ViewCompat.canScrollVertically(scrollTarget, -1);
    }

    /**
     * Converts the activity back to opaque through the hidden Activity API.
     *
     * @param context the activity to convert
     */
    public static void makeOpaque(Activity context) {
        try {
            Method convertFromTranslucent = Activity.class.getDeclaredMethod("convertFromTranslucent");
            convertFromTranslucent.setAccessible(true);
            convertFromTranslucent.invoke(context);
        } catch (Throwable t) {
            // reflection failures are ignored
        }
    }

    /**
     * Checks to see whether a point (x, y) of the screen lies within the visible region of the
     * target view.
     *
     * @return true if the x, y lies within the target view, false otherwise.
     */
    public static boolean isPointInVisibleRect(View target, float x, float y) {
        // The rect is in the root view's coordinate space, so x and y must be in that space too,
        // not local to the target.
        Rect rect = new Rect();
        target.getGlobalVisibleRect(rect);

        // Coordinates are truncated, e.g. 10.9 becomes 10; the rect's right and bottom edges are
        // exclusive.
        return rect.contains((int) x, (int) y);
    }


    /**
     * Converts the activity to translucent, choosing the reflective call that fits the platform version.
     *
     * @param context the activity to convert
     */
    public static void convertToTranslucent(Activity context) {
        // From API 21 the hidden method also takes ActivityOptions, so a different reflective
        // signature is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            convertToTranslucentWithOptions(context);
        } else {
            convertToTranslucentLegacy(context);
        }


    }

    public static void convertToTranslucentWithOptions(Activity context) {
        Method getActivityOptions = null;
        try {
            getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            // The activity's own options are handed back to the conversion call.
            Object options = getActivityOptions.invoke(context);
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod(
                    "convertToTranslucent", translucentConversionListenerClazz,
                    ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            // Null listener; every failure, including a missing method, is swallowed.
            convertToTranslucent.invoke(context, null, options);
        } catch (Throwable t) {
            // intentionally left blank
        }
    }

    /**
     * traverse the children of a ViewGroup and try to find the first view which could be scrolled,
     * usually it's a ScrollView, a NestedScrollView or a ListView etc.
     *
     * @param root group to find your scrollable child
     * @return the first scrollable child, null if this group and children are all not scrollable.
     * @see #isScrollableView(View)
     */
    public static View findScrollableChild(ViewGroup root) {
        // Depth-first in child order. A scrollable view is returned before its own children are
        // searched, and root itself is never tested.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            //only deal with the visible view
            if (child.getVisibility() != View.VISIBLE) {
                // Invisible and gone subtrees are skipped entirely.
                continue;
            }
            if (isScrollableView(child)) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View ret = findScrollableChild((ViewGroup) child);
                if (ret != null) {
                    return ret;
                }
            }
        }
        return null;
    }

    /**
     * check if a view is scrollable
     *
     * @param child the view to test
     * @return true if it's a scrollable view,
     * false else.
     */
    public static boolean isScrollableView(View child) {
        // A type check only; it says nothing about whether the content actually overflows.
        return child instanceof ScrollView ||
                child instanceof NestedScrollView ||
                child instanceof AbsListView ||
                child instanceof RecyclerView ||
                child instanceof ViewPager ||
                child instanceof WebView;
    }

}
