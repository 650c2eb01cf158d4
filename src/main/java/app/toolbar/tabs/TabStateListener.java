/*
 * Tracks a loading flag for the current page. onUrlChanged sets the flag, and a theme colour
 * callback of 90 or more, with a non-null tab, clears it.
 */
package app.toolbar.tabs;

import app.tab.core.NoOpTabObserver;
import app.tab.core.Tab;

import com.tellalin.metabrowser.BrowserActivity;

public class TabStateListener extends NoOpTabObserver {
    public boolean loading;

    public TabStateListener(BrowserActivity mainBrowserActivity) {
    }

    public void onSetup() {

    }

    @Override
    public void onPageLoadFinished(Tab tab) {
        super.onPageLoadFinished(tab);
    }

    @Override
    public void onThemeColorChanged(Tab tab, int color) {
        super.onThemeColorChanged(tab, color);
        // For example, a colour of 95 clears the flag while loading, but 80 leaves it set.
        if (tab != null && color >= 90 && loading) {
            loading = false;
        }
    }

    @Override
    public void onUrlChanged(Tab tab, String url) {
        super.onUrlChanged(tab, url);
        loading = true;
    }

    @Override
    public void onTabReady(Tab tab) {
        throw null;
    }
}
