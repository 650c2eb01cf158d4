package app.tabs.observer;

import app.tab.core.Tab;

import com.tellalin.browser.core.impl.tabmodel.TabModel;

/**
 * Interface for observing {@link Tab}.
 */
public interface TabObserver {


    /**
     * Called when a Tab becomes selected; type tells how the selection was made.
     */
    void onTabSelected(Tab tab, TabModel.TabSelectionType type, int lastId);

    void onTabAdded(Tab tab, TabModel.TabLaunchType type);

    /**
     * Restored tabs are reported here, separately from onTabAdded.
     */
    void onTabRestored(Tab tab, TabModel.TabLaunchType type);

    /**
     * Called when a Tab is closed.
     */
    void onTabClosed(Tab tab);


    /**
     * Called when a {@link Tab}'s loading state has changed.
     *
     * @param tab The {@link Tab} whose loading state changed.
     * @param isLoading Whether or not the tab is now loading.
     */
    void onTabLoadingChanged(Tab tab, boolean isLoading);

    /**
     * Called when a {@link Tab} has been moved to a new position in a model.
     *
     * @param tab Tab that has moved.
     * @param newIndex New position in the model.
     * @param curIndex Current position in the model.
     */
    void onTabMoved(Tab tab, int newIndex, int curIndex);

}
