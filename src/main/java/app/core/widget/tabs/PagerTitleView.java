package app.core.widget.tabs;

/**
 * One title of a tab strip (a View). It is told when its page gets or loses the selection, and
 * how far the pager has scrolled onto (enter) or off (leave) its page, from 0 to 1.
 */
public interface PagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onEnter(int index, int totalCount, float enterPercent);

    void onLeave(int index, int totalCount, float leavePercent);
}
