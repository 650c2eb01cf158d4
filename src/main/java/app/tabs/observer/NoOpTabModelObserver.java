/*
 * Implements every TabModelObserver callback with an empty body, so a subclass can override only
 * the events it needs and ignore the rest.
 */
package app.tabs.observer;

import app.tab.core.Tab;

import com.tellalin.browser.core.impl.tabmodel.TabModel;

/**
 * An empty implementation of {@link TabModelObserver}.
 */
public class NoOpTabModelObserver implements TabModelObserver {

    @Override
    public void onCreated() {
    }

    @Override
    public void onDestroyed() {
    }

    @Override
    public void onTabAdded(Tab tab) {
    }

    @Override
    public void onModelSwitched(TabModel selectedModel, TabModel oldModel) {
    }

}
