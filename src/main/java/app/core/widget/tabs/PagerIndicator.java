package app.core.widget.tabs;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark under a tab strip's selected title (a View). It gets the bounds of every title, then
 * follows the pager as it scrolls.
 */
public interface PagerIndicator {
    void onTitleBoundsChanged(List<Rect> titleBounds);

    void onPageScrolled(int position, float positionOffset);
}
