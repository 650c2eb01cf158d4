/*
 * Static helpers that look up, select and close tabs in a TabModel by index or tab id, with -1
 * meaning not found.
 */
package app.tabs.observer;

import app.tab.core.Tab;

import com.tellalin.browser.core.impl.tabmodel.TabModel;

/**
 * Utilities for interacting with {@link TabModel}.
 */
public class TabModelUtils {

    public static int indexOfTabId(TabModel model, int tabId) {
        int index = -1;
        int count = model.getCount();
        // Linear scan returning the first index whose tab has the id; -1 if none, including for an
        // empty model.
        for (int i = 0; i < count; i++) {
            Tab tab = model.getTabAt(i);
            if (tab.getTabId() == tabId) {
                index = i;
                break;
            }
        }
        return index;
    }


    public static Tab getCurrentTab(TabModel model) {
        int index = model.getCurrentIndex();
        return index == -1 ? null : model.getTabAt(index);
    }

    public static Tab getTabById(TabModel model, int tabId) {
        int index = indexOfTabId(model, tabId);
        return index == -1 ? null : model.getTabAt(index);
    }

    public static void selectTab(TabModel model, int index) {
        model.setIndex(index, TabModel.TabSelectionType.FROM_USER);
    }

    public static boolean closeTabAt(TabModel model, int index) {
        Tab tab = model.getTabAt(index);
        // A null tab at that index yields false without asking the model to close anything.
        if (tab == null)
            return false;

        return model.closeTab(tab);
    }

}
