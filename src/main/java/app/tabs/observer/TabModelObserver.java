package app.tabs.observer;

import app.tab.core.Tab;

import com.tellalin.browser.core.impl.tabmodel.TabModel;

/**
 * Interface for observing {@link TabModel}.
 */
public interface TabModelObserver {

    /**
     * Called when the {@link TabModel} has finished being initialized.
     */
    void onCreated();

    /**
     * Called when the {@link TabModel} is destroyed.
     */
    void onDestroyed();

    /**
     * Called when a {@link Tab} is added to the {@link TabModel}.
     *
     * @param tab The newly added {@link Tab}
     */
    void onTabAdded(Tab tab);

    /**
     * Sent out when a new {@link TabModel} is set as the selected model.
     *
     * @param selectedModel The {@link TabModel} that is now selected.
     * @param oldModel The previous {@link TabModel} selected.
     */
    void onModelSwitched(TabModel selectedModel, TabModel oldModel);

}
