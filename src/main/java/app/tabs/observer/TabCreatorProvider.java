/*
 * Hands out a TabCreator for either incognito or normal mode; concrete creators supply URL,
 * saved-state and parent-linked tab creation.
 */
package app.tabs.observer;

import app.browser.tabstate.TabState;
import app.settings.WebSettingsManager;
import app.tab.core.Tab;

import com.tellalin.browser.core.impl.tabmodel.TabModel;

/**
 * Provides the {@link TabCreator} used to create {@link Tab}s.
 */
public interface TabCreatorProvider {

    static abstract class TabCreator {

        public abstract Tab createTabForUrl(String url, TabModel.TabLaunchType type);

        public abstract Tab createTab(TabState state, int topTabId, int rootId);

        /**
         * Opens the homepage from the shared web settings as though launched from the menu or
         * overview, delegating to createTabForUrl.
         */
        public Tab createNewTab() {
            String homepage = WebSettingsManager.getInstance().getWebSettings().getHomepage();
            return createTabForUrl(homepage, TabModel.TabLaunchType.FROM_MENU_OR_OVERVIEW);
        }

        public abstract Tab createTabWithParent(String url, TabModel.TabLaunchType type,
                Tab parent);
    }

    TabCreator getTabCreator(boolean incognito);

}
