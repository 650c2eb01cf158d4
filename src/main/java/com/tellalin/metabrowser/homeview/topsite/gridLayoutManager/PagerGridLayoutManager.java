/*
 * Places RecyclerView items in pages of rows × columns cells, each cell an equal share of the
 * padded width and height, with pages laid end to end along the one scrollable axis. A single
 * pixel offset drives everything. fill rebuilds the views of the visible pages from it, scrollBy
 * clamps it to the range from 0 to the start of the last page, and scrollToPosition jumps it to a
 * page start. When scrolling goes idle, the manager smooth-scrolls to the nearest page boundary.
 * Only when the offset lies exactly on a boundary does it record the page and tell the listener.
 * onLayoutChildren recomputes the page count from the item count and pulls the page and the offset
 * back into range when items go away.
 */
package com.tellalin.metabrowser.homeview.topsite.gridLayoutManager;

import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in pages of rows x columns, pages side by side (orientation 0) or one under the
 * other (1). Scrolling stops on a page boundary; the listener hears of the page count and of the
 * page that comes to rest.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    /**
     * onPageCountChanged fires from layout only when the count differs from the last one;
     * onPageSelected fires only through setPage, when the page actually changes.
     */
    public interface OnPageChangeListener {
        void onPageCountChanged(int pageCount);

        void onPageSelected(int oldPage, int newPage);
    }

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int rows;
    private final int columns;
    private final int orientation;
    /**
     * Items per page. For example, 2 rows × 4 columns gives 8, so item 13 is on page 1 at index 5.
     */
    private final int pageSize;
    /**
     * Milliseconds per inch. smoothScrollToPosition divides it by the screen dpi to get
     * milliseconds per pixel.
     */
    private float scrollSpeed = 60f;
    private int flingDuration = 250;
    private OnPageChangeListener pageChangeListener;
    /**
     * Set when the manager is attached. Snapping in onScrollStateChanged needs it and does nothing
     * while it is null.
     */
    private RecyclerView recyclerView;
    /**
     * Pixels scrolled from the start of page 0 along the scroll axis; page p starts at p × extent
     * − offset on screen.
     */
    private int offset;
    private int pageCount;
    /**
     * Changed only through setPage, so every change reaches the listener.
     */
    private int currentPage;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = rows;
        this.columns = columns;
        this.orientation = orientation;
        this.pageSize = rows * columns;
    }

    /**
     * Milliseconds a smooth scroll takes per inch of screen (dpi-scaled); higher is slower.
     */
    public void setScrollSpeed(float scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    /**
     * Duration in ms of the move to the nearest page after a drag or fling ends.
     */
    public void setFlingDuration(int flingDuration) {
        this.flingDuration = flingDuration;
    }

    public void setPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    /**
     * The size of one page along the scroll axis. Both paging and the page-start sums use it.
     */
    private int pageExtent() {
        return orientation == HORIZONTAL
                ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * The offset at which the last page fills the view. For example, 3 pages of 1000 px give 2000.
     * With 0 or 1 pages, Math.max keeps it at 0.
     */
    private int maxOffset() {
        return Math.max(0, (pageCount - 1) * pageExtent());
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        // Ceiling division: 17 items with a page size of 8 give (17 + 7) / 8 = 3 pages.
        int pages = count == 0 ? 0 : (count + pageSize - 1) / pageSize;
        if (pages != pageCount) {
            pageCount = pages;
            if (pageChangeListener != null) {
                pageChangeListener.onPageCountChanged(pageCount);
            }
        }
        // Handles a shrink, such as 3 pages dropping to 2 while on page 2, by moving to the last
        // page. The Math.max(1, …) lets page 0 stand when there are no items, and Math.max(0, …)
        // keeps the target from going below 0.
        if (currentPage >= Math.max(1, pageCount)) {
            setPage(Math.max(0, pageCount - 1));
        }
        // After a shrink the old offset could point past the last page, which would leave empty
        // space.
        offset = Math.min(offset, maxOffset());
        fill(recycler, state);
    }

    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every pass sends all attached views to scrap and fetches the visible ones again, so each
        // scroll step rebuilds the whole visible set.
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing can be placed before the view has a size; the next layout pass tries again.
        if (width <= 0 || height <= 0) {
            return;
        }
        // Integer division leaves any spare pixels unused at the right or bottom edge. For
        // example, 1003 px across 4 columns gives cells of 250 px with 3 px left over.
        int cellWidth = width / columns;
        int cellHeight = height / rows;
        int extent = pageExtent();
        // Every item is visited, but only items on a page at least partly on screen get a view.
        for (int i = 0; i < state.getItemCount(); i++) {
            int page = i / pageSize;
            // Cells fill row by row within a page: column = index % columns and row = index /
            // columns.
            int index = i % pageSize;
            // For example, with an extent of 1000 and an offset of 1300, page 0 starts at −1300
            // and is skipped, page 1 starts at −300 and page 2 at 700.
            int pageStart = page * extent - offset;
            // Only pages that show at least partly are laid out.
            if (pageStart >= extent || pageStart + extent <= 0) {
                continue;
            }
            int left = getPaddingLeft() + (index % columns) * cellWidth;
            int top = getPaddingTop() + (index / columns) * cellHeight;
            if (orientation == HORIZONTAL) {
                left += pageStart;
            } else {
                top += pageStart;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            // The used-space arguments leave exactly one cell, less margins and decorations, for
            // the child to measure into.
            measureChildWithMargins(child, width - cellWidth, height - cellHeight);
            layoutDecoratedWithMargins(child, left, top, left + cellWidth, top + cellHeight);
        }
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The return value tells RecyclerView how much actually moved, and less than asked signals
        // an edge. For example, with offset 1900, max 2000 and delta 300, the target is 2000 and
        // only 100 is consumed.
        int target = Math.max(0, Math.min(maxOffset(), offset + delta));
        int consumed = target - offset;
        offset = target;
        fill(recycler, state);
        return consumed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Snapping waits until dragging and settling have both ended.
        if (state != RecyclerView.SCROLL_STATE_IDLE || recyclerView == null) {
            return;
        }
        int extent = pageExtent();
        if (extent <= 0) {
            return;
        }
        // Rounds to the nearest page. With an extent of 1000, an offset of 1400 gives page 1 and a
        // distance of −400; an offset of 1600 gives page 2 and a distance of +400.
        int page = Math.round(offset / (float) extent);
        int distance = page * extent - offset;
        if (distance != 0) {
            // Rest on the nearest page; the next idle state reports it.
            recyclerView.smoothScrollBy(orientation == HORIZONTAL ? distance : 0,
                    orientation == VERTICAL ? distance : 0, null, flingDuration);
        } else {
            // The offset sits exactly on a page start, either after a snap scroll ends or because
            // the scroll stopped there.
            setPage(page);
        }
    }

    /**
     * A repeat of the same page sends no callback.
     */
    private void setPage(int page) {
        if (page != currentPage) {
            int old = currentPage;
            currentPage = page;
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(old, page);
            }
        }
    }

    @Override
    public void scrollToPosition(int position) {
        // Jumps to the start of the page holding position, capped at the last page. For example,
        // position 10 with a page size of 8 goes to page 1 at offset 1 × extent. The requested
        // layout then refills from that offset.
        offset = Math.min(maxOffset(), position / pageSize * pageExtent());
        setPage(position / pageSize);
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView view, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(view.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Converts milliseconds per inch into milliseconds per pixel. For example, 60 /
                // 480 dpi = 0.125 ms per pixel, so a higher scrollSpeed is slower.
                return scrollSpeed / displayMetrics.densityDpi;
            }
        };
        // Rounds down to the first item of that page; for example, 13 with a page size of 8
        // targets 8.
        scroller.setTargetPosition(position / pageSize * pageSize);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Compares the pixel start of the target's page with the offset. The sign gives the
        // direction: +1 forward, −1 back, and 0 when already there.
        int target = targetPosition / pageSize * pageExtent();
        float direction = Math.signum(target - offset);
        return orientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }
}
