/*
 * Builds a horizontal tab strip from a NavigatorAdapter and keeps it in step with a pager. rebuild
 * fills a title row and an indicator layer from the adapter whenever the adapter is set or reports
 * a change. onLayout then records each title's bounds, hands them to the indicator and scrolls to
 * the selected title. Callers forward pager events: onPageScrolled blends the leaving and entering
 * titles, moves the indicator and scrolls the row, while onPageSelected marks one title as
 * selected. The adapter's title views are cast to both View and PagerTitleView, and its indicator
 * to View, so they must be both.
 */
package com.tellalin.commonview.tablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import app.core.widget.tabs.NavigatorAdapter;
import app.core.widget.tabs.PagerIndicator;
import app.core.widget.tabs.PagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrollable row of titles from a NavigatorAdapter, with the adapter's indicator drawn over
 * them. Follows the pager: the titles change as pages enter and leave, the indicator moves, and
 * the row scrolls to keep the current title in view.
 */
public class CommonNavigator extends FrameLayout {
    private final HorizontalScrollView scrollView;
    private final LinearLayout titleContainer;
    private final FrameLayout indicatorContainer;
    /**
     * Filled only in onLayout, so it is empty until the first layout after a rebuild;
     * scrollToTitle does nothing before then.
     */
    private final List<Rect> titleBounds = new ArrayList<>();
    private NavigatorAdapter adapter;
    private PagerIndicator indicator;
    /**
     * Survives rebuilds and is clamped when the title count shrinks.
     */
    private int selectedIndex;

    /**
     * Registered only with the current adapter, and each data change rebuilds the whole strip.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        FrameLayout content = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer = new FrameLayout(context);
        // Titles and indicator share one frame. The indicator, added second, is drawn over the
        // titles and spans their full width.
        content.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Stretches the content to the strip's width when the titles are narrower, so the
        // indicator layer still covers the visible area.
        scrollView.setFillViewport(true);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(NavigatorAdapter adapter) {
        // Setting the same adapter again returns early, so the observer is never registered twice.
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            // Unregistering the old adapter stops its later changes from rebuilding this strip.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    public void setLeftPadding(int leftPadding) {
        titleContainer.setPadding(leftPadding, titleContainer.getPaddingTop(),
                titleContainer.getPaddingRight(), titleContainer.getPaddingBottom());
    }

    private void rebuild() {
        titleContainer.removeAllViews();
        indicatorContainer.removeAllViews();
        // Cleared so that, when the adapter returns no indicator, none of the old one's calls
        // remain.
        indicator = null;
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            titleContainer.addView(title, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) {
            indicatorContainer.addView((View) indicator,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // For example, selectedIndex 5 with a new count of 3 becomes 2, and a count of 0 gives 0.
        if (selectedIndex >= count) {
            selectedIndex = Math.max(0, count - 1);
        }
        updateSelection();
        // The new titles' bounds are known only after layout, which also places the indicator and
        // scrolls the row.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rebuilt on every layout pass because title widths can change; the list index matches the
        // child index.
        titleBounds.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View title = titleContainer.getChildAt(i);
            titleBounds.add(new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom()));
        }
        if (indicator != null) {
            indicator.onTitleBoundsChanged(titleBounds);
            // Offset 0 puts the indicator exactly under the selected title once the bounds are
            // known.
            indicator.onPageScrolled(selectedIndex, 0f);
        }
        scrollToTitle(selectedIndex, 0f);
    }

    public void onPageScrolled(int position, float positionOffset) {
        int count = titleContainer.getChildCount();
        // Positions outside the titles are ignored, as happens when pager events arrive before the
        // adapter fills the row.
        if (position < 0 || position >= count) {
            return;
        }
        PagerTitleView current = (PagerTitleView) titleContainer.getChildAt(position);
        // The current title is told it leaves by positionOffset, and the following title that it
        // enters by the same amount.
        current.onLeave(position, count, positionOffset);
        // The last title has no successor to enter.
        if (position + 1 < count) {
            ((PagerTitleView) titleContainer.getChildAt(position + 1)).onEnter(position + 1, count, positionOffset);
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset);
        }
        scrollToTitle(position, positionOffset);
    }

    public void onPageSelected(int position) {
        selectedIndex = position;
        // Doesn't scroll; the row follows onPageScrolled or the next layout.
        updateSelection();
    }

    private void updateSelection() {
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            PagerTitleView title = (PagerTitleView) titleContainer.getChildAt(i);
            if (i == selectedIndex) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
    }

    /** Scrolls so the title between position and the next one, by offset, sits in the middle. */
    private void scrollToTitle(int position, float offset) {
        if (position < 0 || position >= titleBounds.size()) {
            return;
        }
        Rect current = titleBounds.get(position);
        Rect next = position + 1 < titleBounds.size() ? titleBounds.get(position + 1) : current;
        // Blends linearly between the two centres. For example, centres 100 and 300 with offset
        // 0.25 give 150.
        float center = current.exactCenterX() + (next.exactCenterX() - current.exactCenterX()) * offset;
        // Subtracting half the strip width centres that point. With width 400 and centre 150 the
        // target is -50, which HorizontalScrollView clamps to 0.
        scrollView.scrollTo((int) (center - getWidth() / 2f), 0);
    }
}
