/*
 * Forwards a ViewPager's page events to a MagicIndicator strip, so the strip's indicator and
 * titles follow the pager. Each bind call adds one more listener, and nothing here removes it.
 */
package app.core.widget.tabs;

import androidx.viewpager.widget.ViewPager;

import com.tellalin.commonview.tablayout.MagicIndicator;

/** Keeps a tab strip in step with a ViewPager's scrolling and selection. */
public final class ViewPagerHelper {

    private ViewPagerHelper() {
    }

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            // Scroll-state changes are not forwarded, so only scroll offsets and the selection
            // reach the strip.
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
