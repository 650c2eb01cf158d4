/*
 * Lists the callbacks a Tab sends to its registered observers, each carrying the tab, plus a
 * visibility flag, progress, URL or color where needed.
 */
package app.tab.core;

public interface TabObserver {

    void onVisibilityChanged(Tab tab, boolean isVisible);

    void onLayoutChanged(Tab tab);

    void onProgressChanged(Tab tab, int progress);

    void onPageLoadStarted(Tab tab);

    void onPageLoadFinished(Tab tab);

    void onContentChanged(Tab tab);

    void onShown(Tab tab);

    void onHidden(Tab tab);

    void onDestroyed(Tab tab);

    void onUrlChanged(Tab tab, String url);

    /**
     * Tab fires this when its TabStack reports a page ready, through the callback passed in the
     * Tab constructor.
     */
    void onTabReady(Tab tab);

    void onThemeColorChanged(Tab tab, int color);
}
