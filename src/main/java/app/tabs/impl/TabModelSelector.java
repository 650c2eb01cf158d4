/*
 * Lets a tab model find the active model and its counterpart by incognito flag, switch models and
 * report selections.
 */
package app.tabs.impl;

import app.tab.core.Tab;

import com.tellalin.browser.core.impl.tabmodel.TabModel;

public interface TabModelSelector {
    TabModel getCurrentModel();

    void notifyTabSelected(Tab tab, TabModel.TabSelectionType type);

    TabModel getModel(boolean incognito);

    void selectModel(boolean incognito);
}
