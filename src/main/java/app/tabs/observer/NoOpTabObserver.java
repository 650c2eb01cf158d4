/*
 * Gives each of the six TabObserver callbacks an empty body, so a subclass overrides only the tab
 * events it cares about.
 */
package app.tabs.observer;

import app.tab.core.Tab;

import com.tellalin.browser.core.impl.tabmodel.TabModel;

/**
 * An empty implementation of {@link TabObserver}.
 */
public class NoOpTabObserver implements TabObserver {

    @Override
    public void onTabSelected(Tab tab, TabModel.TabSelectionType type, int lastId) {
    }

    @Override
    public void onTabAdded(Tab tab, TabModel.TabLaunchType type) {
    }

    @Override
    public void onTabRestored(Tab tab, TabModel.TabLaunchType type) {
    }

    @Override
    public void onTabClosed(Tab tab) {
    }

    @Override
    public void onTabLoadingChanged(Tab tab, boolean loading) {
    }

    /**
     * Per the TabObserver contract, newIndex is the new position and curIndex the current one in
     * the model.
     */
    @Override
    public void onTabMoved(Tab tab, int newIndex, int curIndex) {
    }

}
