/*
 * Gives every TabObserver callback an empty body. A subclass can then override only the events it
 * needs, and a plain instance registered with Tab.addObserver receives each event and ignores it.
 */
package app.tab.core;

public class NoOpTabObserver implements TabObserver {
    @Override
    public void onVisibilityChanged(Tab tab, boolean isVisible) {
    }

    @Override
    public void onPageLoadFinished(Tab tab) {
    }

    @Override
    public void onHidden(Tab tab) {
    }

    @Override
    public void onLayoutChanged(Tab tab) {
    }

    @Override
    public void onProgressChanged(Tab tab, int progress) {
    }

    @Override
    public void onPageLoadStarted(Tab tab) {
    }

    @Override
    public void onDestroyed(Tab tab) {
    }

    @Override
    public void onContentChanged(Tab tab) {
    }

    @Override
    public void onThemeColorChanged(Tab tab, int color) {
    }

    @Override
    public void onShown(Tab tab) {
    }

    @Override
    public void onUrlChanged(Tab tab, String url) {
    }

    @Override
    public void onTabReady(Tab tab) {
    }
}
