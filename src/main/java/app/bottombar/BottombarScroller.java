/*
 * Moves a content view (up to hide) and a bottom bar (down to hide) in step with vertical touch
 * drags, and snaps both to an end when the gesture ends. handleTouch records the last pointer
 * position and passes each vertical move delta to moveContent and moveBottombar, which clamp the
 * translations. animateContentClosed and animateBottombarOpen run 200 ms animators whose updates
 * go back through the same move methods, so clamping and offset callbacks still apply. updateState
 * sets both positions for a tab and reports them to the listener, which must be set before
 * updateState runs.
 */
package app.bottombar;

import app.core.data.settings.DataManager;
import app.settings.ui.UiSettings;
import app.tab.core.Tab;
import app.tabs.observer.TabManager;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.tellalin.metabrowser.R;
import com.tellalin.metabrowser.bottombar.Bottombar;

public class BottombarScroller {

    public final TabManager tabModelSelector;
    public final View contentView;
    /**
     * Pixel height resolved once from the resource ID, so content translation stays within
     * [-contentHeight, 0], where 0 is fully shown.
     */
    public final int contentHeight;
    public final Bottombar bottombar;
    /**
     * Pixel height resolved once; bar translation stays within [0, bottombarHeight], where 0 is
     * fully shown and bottombarHeight is pushed fully below.
     */
    public final int bottombarHeight;
    public final UiSettings policy;
    public BottombarListener listener;
    /**
     * Pixel amount hideContentWithOffset leaves visible instead of hiding the content completely.
     */
    public final int offset;

    /**
     * Last recorded pointer coordinates, used to turn absolute MOVE positions into deltas; reset
     * to 0 on UP or CANCEL.
     */
    public int lastTouchX;
    public int lastTouchY;

    public BottombarScroller(Activity activity,
            TabManager tabModelSelector, View contentView,
            int contentHeightResId, Bottombar bottombar,
                             int bottombarHeightResId) {
        // Dimension resources are converted to whole pixels here, so every later translation
        // comparison is in integer pixels.
        Context applicationContext = activity.getApplicationContext();
        this.tabModelSelector = tabModelSelector;
        this.contentView = contentView;
        this.contentHeight = activity.getResources().getDimensionPixelSize(contentHeightResId);
        this.offset = activity.getResources().getDimensionPixelSize(R.dimen.offset);
        this.bottombar = bottombar;
        this.bottombarHeight = activity.getResources().getDimensionPixelSize(bottombarHeightResId);
        this.policy = DataManager.getInstance().getUiSettings();
    }

    public void showContent() {
        contentView.setTranslationY(0);
        // The offset callback fires only when auto-hide is on, even though the translation is
        // reset regardless.
        if (listener != null) {
            if (policy.isAutoHideToolbar()) {
                listener.onOffsetChanged(0);
            }
        }
    }

    public void showBottombar() {
        bottombar.setTranslationY(0);
    }

    public void hideContentWithOffset() {
        // Only acts if the content is already partly or fully hidden; shown content stays put.
        // With contentHeight 100 and offset 8 the result is -92.
        int translationY = (int) contentView.getTranslationY();
        if (translationY < 0) {
            contentView.setTranslationY(-contentHeight + offset);
        }
    }

    public void snapContentHidden() {
        int translationY = (int) contentView.getTranslationY();
        if (translationY < 0) {
            contentView.setTranslationY(-contentHeight);
        }
    }

    public void forceContentHidden() {
        contentView.setTranslationY(-contentHeight);
    }

    public final boolean isBottombarMoved() {
        return ((int) bottombar.getTranslationY() != 0);
    }

    /**
     * Looks up the tab that is current now and applies its state through updateState.
     */
    public void refreshForTab(boolean showCanceled) {
        Tab currentTab = tabModelSelector.getCurrentTab();
        updateState(currentTab, showCanceled);
    }

    public void updateState(Tab tab, boolean showCanceled) {
        if (tab == null) {
            return;
        }

        boolean autoHideToolbar = policy.isAutoHideToolbar();
        boolean homepage = tab.isHomepage();

        // On the home page, the content is forced hidden and the full bar height is reported.
        // Otherwise the content is shown and the bar offset is 0 when showCanceled.
        if (homepage) {
            int toolbarOffset = 0;
            listener.onSlide(-1, toolbarOffset, bottombarHeight);
        } else {
            // When showCanceled is true the bar offset is reported as 0 instead of its full
            // height.
            listener.onSlide(-1, contentHeight, (showCanceled) ? 0 : bottombarHeight);
        }

        // Positions are applied after the listener call, so the listener sees the target values
        // before the views move.
        if (homepage) {
            forceContentHidden();
        } else {
            showContent();
        }
    }

    public void setListener(BottombarListener listener) {
        this.listener = listener;
    }


    /**
     * deltaY is subtracted, so a downward finger move (positive) pulls the bar up toward 0.
     * Example with height 56: translation 20 and delta -50 gives 70, clamped to 56. Returns false
     * when the bar is already at the end the delta pushes toward.
     */
    public final boolean moveBottombar(int deltaY) {
        if (deltaY == 0) return false;

        int translationY = (int) bottombar.getTranslationY();
        boolean scrolled = false;
        if ((deltaY > 0 && translationY > 0) || (deltaY < 0 && translationY < bottombarHeight)) {
            translationY -= deltaY;
            if (translationY >= bottombarHeight) {
                translationY = bottombarHeight;
            } else if (translationY <= 0) {
                translationY = 0;
            }
            bottombar.setTranslationY(translationY);
            scrolled = true;
        }
        return scrolled;
    }

    /**
     * deltaY is added, so a downward finger move brings the content back toward 0. Example with
     * contentHeight 100: translation -90 and delta 30 gives -60, which is then reported through
     * onOffsetChanged.
     */
    public final boolean moveContent(int deltaY) {
        if (deltaY == 0) {
            return false;
        }

        int translationY = (int) contentView.getTranslationY();
        boolean scrolled = false;
        if ((deltaY > 0 && translationY < 0) || (deltaY < 0 && translationY > -contentHeight)) {
            translationY += deltaY;
            if (translationY >= 0) {
                translationY = 0;
            } else if (translationY <= -contentHeight) {
                translationY = -contentHeight;
            }
            contentView.setTranslationY(translationY);

            if (listener != null) {
                listener.onOffsetChanged(translationY);
            }

            scrolled = true;
        }
        return scrolled;
    }

    /**
     * Always returns false, so the touch is observed but never consumed.
     */
    public boolean handleTouch(MotionEvent e) {
        Tab currentTab = tabModelSelector.getCurrentTab();
        if (currentTab == null) {
            return false;
        }

        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_CANCEL: // fall through
            case MotionEvent.ACTION_UP: {
                // On release the bar and content snap to their nearer ends if the bar is
                // displaced, or on any non-home page with auto-hide on.
                if (isBottombarMoved() ||
                        (!currentTab.isHomepage() && policy.isAutoHideToolbar())) {
                    animateContentClosed();
                    animateBottombarOpen();
                }
                lastTouchX = 0;
                lastTouchY = 0;
                // Returns before the bottom update, so the zeroed coordinates are kept for the
                // next gesture.
                return false;
            }
            case MotionEvent.ACTION_POINTER_DOWN: // fall through
            case MotionEvent.ACTION_DOWN: {
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int deltaX = (int) e.getX() - lastTouchX;
                int deltaY = (int) e.getY() - lastTouchY;

                // Only moves that are more vertical than horizontal drive the bars.
                if (Math.abs(deltaX) < Math.abs(deltaY)) {

                    if (isBottombarMoved() ||
                            (!currentTab.isHomepage() && currentTab.isLoading() && policy.isAutoHideToolbar())) {

                        moveContent((int)(e.getY() - lastTouchY));
                        moveBottombar((int)(e.getY() - lastTouchY));
                        break;
                    }
                }
                break;
            }
            // Other actions return early, leaving the last coordinates unchanged.
            default:
                return false;
        }
        // Reached after DOWN, POINTER_DOWN and MOVE, so the next MOVE measures from this point.
        lastTouchX = (int) e.getX();
        lastTouchY = (int) e.getY();
        return false;
    }

    public final void animateContentClosed() {
        int translationY = (int) contentView.getTranslationY();
        // Animates only from a partial position, to whichever end is nearer. With contentHeight
        // 100: -30 is above the midpoint -50 and goes to 0 (shown); -70 goes to -100.
        if (translationY > -contentHeight && translationY < 0) {
            int midPoint = -contentHeight / 2;
            int endPoint = translationY > midPoint ? 0 : -contentHeight;
            ValueAnimator anim = ValueAnimator.ofInt(translationY, endPoint).setDuration(200);
            anim.addUpdateListener(animation -> onContentAnimated(anim));
            anim.start();
        }
    }

    public final void animateBottombarOpen() {
        int translationY = (int) bottombar.getTranslationY();
        // Same nearest-end rule: with height 56 the midpoint is 28, so 40 goes to 56 (hidden) and
        // 10 goes to 0.
        if (translationY > 0 && translationY < bottombarHeight) {
            int midPoint = bottombarHeight / 2;
            int endPoint = translationY > midPoint ? bottombarHeight : 0;
            ValueAnimator anim = ValueAnimator.ofInt(translationY, endPoint).setDuration(200);
            anim.addUpdateListener(animation -> onBottombarAnimated(anim));
            anim.start();
        }
    }

    private void onContentAnimated(ValueAnimator animation) {
        int translationY = (int) contentView.getTranslationY();
        int selectedValue = (int) animation.getAnimatedValue();

        // Converts the animator's absolute value into a delta from the current position so
        // moveContent clamps it and notifies the listener.
        moveContent(selectedValue - translationY);
    }

    private void onBottombarAnimated(ValueAnimator animation) {
        int translationY = (int) bottombar.getTranslationY();
        int selectedValue = (int) animation.getAnimatedValue();

        // The sign is reversed because moveBottombar subtracts its delta: at 40 with animated
        // value 45 the delta is -5, giving 45.
        moveBottombar(translationY - selectedValue);
    }

    /**
     * onSlide gets the action (-1 from updateState) and the content and bar offsets;
     * onOffsetChanged gets the content translation after each move.
     */
    public interface BottombarListener {
        void onSlide(int action, int contentOffset, int bottombarOffset);

        void onOffsetChanged(int offset);
    }
}
