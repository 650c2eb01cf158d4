package app.tabs.observer;

import app.tab.core.Tab;

import com.tellalin.browser.core.impl.tabmodel.TabModel;

import java.util.List;

/**
 * Central control of the tab models.
 */
public interface TabManager {

    void init();

    void pause();

    void destroy();

    void saveState();


    boolean isIncognito();

    TabCreatorProvider.TabCreator getCreatorProvider(boolean incognito);

    /**
     * The selected model; getTabModel instead picks one by the incognito flag.
     */
    TabModel getCurrentModel();

    TabModel getTabModel(boolean incognito);

    int getTabCount();

    List<TabModel> getAllModels();

    Tab getCurrentTab();

    int getSelectedIndex();


    /**
     * Adds a {@link TabModelObserver}.
     *
     * @param observer The observer to add.
     */
    void addObserver(TabModelObserver observer);

    /**
     * Removes a {@link TabModelObserver}.
     *
     * @param observer The observer to remove.
     */
    void removeObserver(TabModelObserver observer);

    void refresh();

    void setActive(boolean value);

    /**
     * Unlike createTab, this also takes appMenu and selectTab flags.
     */
    Tab openTab(String url, TabModel.TabLaunchType type, Tab hitTab, boolean incognito, boolean appMenu,
            boolean selectTab);

    Tab createTab(String url, TabModel.TabLaunchType type, Tab hitTab, boolean incognito);

    boolean closeTab(Tab tab);

    /**
     * Reads the tabs saved by saveState back into the models.
     */
    void restoreTabs();

    /**
     * Once ready, observers hear onCreated.
     */
    void setTabsReady(boolean ready);

    /**
     * The number of tabs the last restoreTabs found saved, restored or not.
     */
    int getInitialCount();

    /**
     * Opens a tab on the home page in the chosen model and selects it.
     */
    Tab openNewTab(boolean incognito);

    void addNewTab();


}
