package lib.core.view;

import android.view.View;

import androidx.core.view.NestedScrollingChildHelper;

/**
 * Nested scrolling for a child view, plus a fling that is offered to the parent first.
 */
public class ScrollingChildHelper extends NestedScrollingChildHelper {
    public ScrollingChildHelper(View view) {
        super(view);
    }

    /**
     * The parent gets the pre-fling; when it does not take it, the fling itself follows.
     * Returns true when the parent acted on either.
     */
    public boolean fling(float velocityX, float velocityY) {
        return dispatchNestedPreFling(velocityX, velocityY) || dispatchNestedFling(velocityX, velocityY, false);
    }
}
