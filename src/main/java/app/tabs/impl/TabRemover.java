package app.tabs.impl;

import app.browser.tabstate.TabState;
import app.tab.core.Tab;

import java.io.File;

/**
 * Drops the saved state of a closed tab, so that a restart does not bring it back.
 */
public class TabRemover {

    public final File stateDir;

    public TabRemover(File stateDir) {
        this.stateDir = stateDir;
    }

    public void removeTab(Tab tab) {
        TabState.deleteFile(stateDir, tab.getTabId(), tab.isIncognito());
    }
}
