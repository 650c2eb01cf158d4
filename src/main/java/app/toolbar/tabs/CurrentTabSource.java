/*
 * Defines a single getter that reports which tab is current.
 */
package app.toolbar.tabs;

import app.tab.core.Tab;

public interface CurrentTabSource {
    Tab getCurrentTab();
}
