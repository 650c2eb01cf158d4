package com.tellalin.browser.core.impl.tabmodel;

import app.tabs.observer.TabObserver;
import app.tab.core.Tab;

public interface TabModel   {

    /**
     * Records how a tab became the current one. It is passed to setIndex together with the new
     * index.
     */
    enum TabSelectionType {

        FROM_CLOSE,

        FROM_EXIT,

        FROM_NEW,

        FROM_USER,
    }

    /**
     * Records where a tab creation request came from. It is passed to addTab together with the tab
     * and its position.
     */
    enum TabLaunchType {
        FROM_LINK,

        FROM_EXTERNAL_APP,

        FROM_MENU_OR_OVERVIEW,

        FROM_RESTORE,

        FROM_LONGPRESS_FOREGROUND,

        FROM_LONGPRESS_BACKGROUND,

        FROM_INSTANT,

        FROM_KEYBOARD,
    }

    boolean isIncognito();

    /**
     * getCount, getCurrentIndex, getTabAt, indexOf, addTab and moveTab all use the same positional
     * ordering of tabs in this model.
     */
    int getCount();

    int getCurrentIndex();

    Tab getTabAt(int index);

    /**
     * Get the index of the given Tab.
     */
    int indexOf(Tab tab);

    /**
     * Closes the specified Tab if this model has it.
     */
    boolean closeTab(Tab tab);

    /**
     * Adds a new Tab to current TabModel.
     * @param tab        The new Tab.
     * @param launchType Where the Tab creation request was coming from.
     */
    void addTab(Tab tab, int index, TabLaunchType launchType);

    /**
     * Set the current index to be 'index'.
     *
     * @param index The index to set the current viewing model to.
     * @param type  How the Tab was selected.
     */
    void setIndex(int index, TabSelectionType type);

    void closeAllTabs();

    void destroy();

    void addObserver(TabObserver observer);

    void removeObserver(TabObserver observer);

    /**
     * Move a tab to the index position.
     * @param fromTabIndex The original position of the tab.
     * @param toTabIndex  The new position of the tab.
     */
    void moveTab(int fromTabIndex, int toTabIndex);
}
