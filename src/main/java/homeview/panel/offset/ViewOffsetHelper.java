package homeview.panel.offset;

import android.os.Build;
import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;

/**
 * Keeps a view shifted by fixed offsets from its laid-out position. Call captureLayout after every
 * layout so the offsets survive relayout.
 */
public class ViewOffsetHelper {
    public final View view;

    public int layoutTop;
    public int layoutLeft;
    public int topOffset;
    public int leftOffset;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    /**
     * Raises the view's elevation by one and restores it, which forces the view to be redrawn.
     */
    public static void forceRedraw(View view) {
        final float oldElevation = ViewCompat.getElevation(view);

        ViewCompat.setElevation(view, oldElevation + 1f);
        ViewCompat.setElevation(view, oldElevation);
    }

    /**
     * Layout resets top and left, so record the new layout position and re-apply the offsets.
     */
    public void captureLayout() {
        layoutTop = view.getTop();
        layoutLeft = view.getLeft();
        applyOffsets();
    }

    /**
     * Sets the left offset and re-applies the offsets to the {@link View}.
     *
     * @param offset the offset in px.
     * @return {@code true} if the offset has changed.
     */
    public boolean setLeftOffset(int offset) {
        // Returns false when nothing changes, and skips the re-apply in that case.
        if (leftOffset != offset) {
            leftOffset = offset;
            applyOffsets();
            return true;
        }
        return false;
    }

    /**
     * Sets the top offset and re-applies the offsets to the {@link View}.
     *
     * @param offset the offset in px.
     * @return {@code true} if the offset has changed.
     */
    public boolean setTopOffset(int offset) {
        if (topOffset != offset) {
            topOffset = offset;
            applyOffsets();
            return true;
        }
        return false;
    }

    public final void applyOffsets() {
        // The offset calls shift by a delta, so subtract the shift already applied. Example:
        // layoutTop 100, current top 130, topOffset 50 gives a shift of 20.
        ViewCompat.offsetTopAndBottom(view, topOffset - (view.getTop() - layoutTop));
        ViewCompat.offsetLeftAndRight(view, leftOffset - (view.getLeft() - layoutLeft));

        // Below API 23, force a redraw of the view and its parent.
        if (Build.VERSION.SDK_INT < 23) {
            forceRedraw(view);

            ViewParent vp = view.getParent();
            if (vp instanceof View) {
                forceRedraw((View) vp);
            }
        }
    }
}
