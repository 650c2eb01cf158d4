/*
 * Animates offsetView's translationY with an OverScroller, posting itself each animation frame
 * until the scroll ends. expand and fling mark the end state as open, and collapse marks it
 * closed. When the scroll is finished, run reports onSettled and then onExpanded or onCollapsed to
 * the listener.
 */
package homeview.panel.offset;

import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * A class that provides a view with fling behavior.
 */
public class ViewFlinger implements Runnable {

    public final View offsetView;
    public View scrollTarget;

    public OverScroller scroller;
    public FlingListener listener;
    public boolean settleOpen;

    public ViewFlinger(CoordinatorLayout parent, final View view) {
        offsetView = view;
        scroller = new OverScroller(view.getContext());
    }

    public void expand(int distance) {
        settleOpen = true;
        scroller.abortAnimation();
        final int currentPos = (int)offsetView.getTranslationY();
        // The delta targets an absolute position. From a translation of 40, a distance of 300
        // scrolls by 260 and ends at 300 after 100 ms.
        final int destPos = (int) (distance - offsetView.getTranslationY());
        scroller.startScroll(0, currentPos, 0, destPos, 100);
        ViewCompat.postOnAnimation(offsetView, this);
    }


    public void collapse() {
        settleOpen = false;
        final int currentPos = (int)offsetView.getTranslationY();
        // Scrolling by minus the current offset ends at translation 0, over 200 ms.
        final int destPos = -currentPos;
        scroller.abortAnimation();
        scroller.startScroll(0, currentPos, 0, destPos, 200);
        ViewCompat.postOnAnimation(offsetView, this);
    }

    public void setListener(FlingListener flingListener) {
        this.listener = flingListener;
    }

    public void setScrollTarget(View scrollTarget) {
        this.scrollTarget = scrollTarget;
    }

    public void fling(int distance, float velocityX, float velocityY) {
        settleOpen = true;
        scroller.abortAnimation();
        // Unlike expand, the distance here is relative, so from 40 a distance of 300 ends at 340.
        // The velocities do not drive the scroller and only go to onFling.
        scroller.startScroll(0, (int)offsetView.getTranslationY(), 0, distance, 100);
        ViewCompat.postOnAnimation(offsetView, this);
        if (listener != null) {
            listener.onFling(offsetView, scrollTarget, velocityX, velocityY);
        }
    }

    @Override
    public void run() {
        // computeScrollOffset returns true until the scroll finishes, and each such frame copies
        // the position to the view and reposts this runnable.
        if (scroller.computeScrollOffset()) {
            offsetView.setTranslationY(scroller.getCurrY());
            ViewCompat.postOnAnimation(offsetView, this);
        } else {
            scroller.abortAnimation();
            if (listener != null) {
                listener.onSettled();
                if (settleOpen) {
                    listener.onExpanded();
                } else {
                    listener.onCollapsed();
                }
            }
        }
    }

    public interface FlingListener {
        void onFling(View offsetView, View scrollTarget, float velocityX, float velocityY);

        void onSettled();

        void onExpanded();

        void onCollapsed();
    }
}
