/*
 * Hosts the current tab's content view inside this relative layout and keeps its margins in step
 * with a bottom-bar scroller. After setup registers a tab-model observer, each refresh reads the
 * manager's current tab, moves the tab observer onto it, swaps the attached content view, and
 * tells the scroller whether to hide or show content. The scroller calls back through
 * onOffsetChanged and onSlide to set the top and bottom margins from the stored insets, and it
 * gets first look at touch events. destroy removes the listener and both observers registered
 * here.
 */
package com.tellalin.metabrowser.compositor;

import app.tab.core.NoOpTabObserver;
import app.tab.core.Tab;
import app.tab.core.TabObserver;
import app.tabs.observer.NoOpTabModelObserver;
import app.tabs.observer.TabManager;
import app.tabs.observer.TabModelObserver;
import app.bottombar.BottombarScroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

public class CompositorViewHolder extends RelativeLayout implements BottombarScroller.BottombarListener {
    public final Context context;
    public TabObserver tabObserver;
    public TabManager tabManager;
    public TabModelObserver modelObserver;
    public Tab currentTab;
    public View contentView;
    public BottombarScroller fullscreenManager;

    /**
     * Pixel sizes read in setup; until setup runs they are zero, so early offset callbacks use
     * margins of just the offset.
     */
    public int topInset;
    public int bottomInset;
    /**
     * Starts false; when true, onOffsetChanged leaves the bottom margin alone, and refresh passes
     * the flag on to the scroller's updateState.
     */
    public boolean bottomInsetEnabled;

    public CompositorViewHolder(Context context) {
        this(context, null);
    }

    public CompositorViewHolder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompositorViewHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // When the observed tab reports ready, the whole state is re-read from the manager, so a
        // content view the tab has replaced gets swapped in.
        tabObserver = new NoOpTabObserver() {
            @Override
            public void onTabReady(Tab tab) {
                CompositorViewHolder.this.refresh();
            }
        };
    }

    private void setTab(Tab tab) {
        // A null tab leaves the previous tab, its observer and its content view in place.
        if (tab == null) {
            return;
        }

        // The observer is moved only when the tab really changes, so refreshing with the same tab
        // does not call addObserver again.
        if (currentTab != tab) {
            if (currentTab != null) {
                currentTab.removeObserver(tabObserver);
            }
            tab.addObserver(tabObserver);
        }
        this.currentTab = tab;

        View view = tab.getContentView();
        // A null view also takes this path: the old view is detached and contentView becomes null,
        // so the attach call returns at once. The detach must run before the field changes,
        // because setContentAttached works on whatever contentView holds.
        if (view == null || contentView != view) {
            setContentAttached(false);
            contentView = view;
            setContentAttached(true);
        }
    }

    @Override
    public void onOffsetChanged(int fullscreenState) {
        if (contentView == null) {
            return;
        }
        // The cast holds because setContentAttached gives the view RelativeLayout params, which
        // extend margin params.
        ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) contentView.getLayoutParams());
        // The offset is added to the stored inset; for example topInset 56 and an offset of -20
        // give a top margin of 36.
        layoutParams.topMargin = topInset + fullscreenState;
        if (!bottomInsetEnabled) {
            layoutParams.bottomMargin = bottomInset + fullscreenState;
        }
        contentView.setLayoutParams(layoutParams);
    }

    @Override
    public void onSlide(int offset, int newTopInset, int newBottomInset) {
        if (contentView == null) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) contentView.getLayoutParams());
        // Here the scroller supplies absolute margins rather than an offset, and the bottom margin
        // is set even when bottomInsetEnabled is true.
        layoutParams.topMargin = newTopInset;
        layoutParams.bottomMargin = newBottomInset;
        contentView.setLayoutParams(layoutParams);
        // Only a non-zero top inset resets the vertical translation; with a zero inset the
        // translation is left as it is.
        if (newTopInset != 0) {
            contentView.setTranslationY(0.0f);
        }
    }

    public void setup(TabManager tabManager, int topResId, int bottomResId) {
        this.topInset = context.getResources().getDimensionPixelSize(topResId);
        this.bottomInset = context.getResources().getDimensionPixelSize(bottomResId);
        this.tabManager = tabManager;
        // Only destruction of the model triggers a refresh; onTabAdded does nothing.
        modelObserver = new NoOpTabModelObserver() {
            @Override
            public void onDestroyed() {
                CompositorViewHolder.this.refresh();
            }

            @Override
            public void onTabAdded(Tab tab) {

            }
        };
        tabManager.addObserver(modelObserver);
        // Attaches the current tab at once instead of waiting for a model or tab event.
        refresh();
    }

    public void detachFullscreen() {
        fullscreenManager.setListener(null);
    }

    /**
     * Stops following the tab manager, the current tab and the scroller.
     */
    public void destroy() {
        if (fullscreenManager != null) {
            detachFullscreen();
        }
        if (currentTab != null) {
            currentTab.removeObserver(tabObserver);
        }
        if (tabManager != null) {
            tabManager.removeObserver(modelObserver);
        }
    }

    /**
     * Needs setup first, since tabManager is read without a null check. Homepage tabs have their
     * content forced hidden and others shown; then the bottom bar is shown and the scroller gets
     * the tab and the bottom-inset flag, in that order.
     */
    public final void refresh() {
        Tab tab = tabManager.getCurrentTab();
        setTab(tab);
        if (tab != null && fullscreenManager != null) {
            if (tab.isHomepage()) {
                fullscreenManager.forceContentHidden();
            } else {
                fullscreenManager.showContent();
            }
            fullscreenManager.showBottombar();
            fullscreenManager.updateState(tab, bottomInsetEnabled);
        }
    }


    public final void setContentAttached(boolean attached) {
        if (contentView == null) {
            return;
        }

        if (attached) {
            // A view can have only one parent, so it is taken out of any other group before being
            // added here.
            if (contentView.getParent() == this) {
                return;
            }
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            // Index 0 places the content first among the children, so later children draw over it.
            addView(contentView, 0, layoutParams);
        } else {
            if (contentView.getParent() != this) {
                return;
            }

            // Make this view take focus so that we don't have a node in the view hierachy that
            // is focusable that holds focus when the view is removed.
            this.setFocusable(true);
            this.setFocusableInTouchMode(true);

            // The keyboard is hidden only when this view holds focus and is the active input
            // target, before the content is removed.
            if (this.hasFocus()) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm.isActive(this)) {
                    imm.hideSoftInputFromWindow(this.getWindowToken(), 0, null);
                }
            }

            removeView(contentView);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // When the scroller claims the event, returning true sends the rest of the gesture to this
        // view instead of the content.
        if (fullscreenManager != null && fullscreenManager.handleTouch(e)) return true;
        return super.onInterceptTouchEvent(e);
    }


    public void setFullscreenManager(BottombarScroller fullscreenManager) {
        this.fullscreenManager = fullscreenManager;
        // Registers this holder as the scroller's listener; detachFullscreen and destroy clear it.
        fullscreenManager.setListener(this);
    }

}
