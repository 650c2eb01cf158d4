/*
 * Creates tabs and hands them to a tab model: restored tabs are rebuilt from saved TabState, while
 * new ones are created for a URL and start loading before being added. setTabModel has to be
 * called before any create method, since each of them ends in tabModel.addTab. A new tab asks for
 * the slot right after the tab it was opened from, or passes index -1 to the model's policy when
 * there is none. The ad and pin flags travel as Intent extras.
 */
package app.tabs.impl;

import app.browser.tabstate.TabState;
import app.tab.core.LoadUrlParams;
import app.tab.core.Tab;
import app.tabs.observer.TabCreatorProvider;
import app.tabs.observer.TabManager;

import android.app.Activity;
import android.content.Intent;

import com.tellalin.browser.core.R;
import com.tellalin.browser.core.impl.tabmodel.TabModel;
import com.google.android.material.snackbar.Snackbar;

public class TabOpener extends TabCreatorProvider.TabCreator {

    public final Activity activity;
    /**
     * Manager that tabs attach to, and whose tab count caps insertTab.
     */
    public TabManager openerTab;
    /**
     * Null until setTabModel is called.
     */
    public TabModel tabModel;
    public final boolean incognito;
    public final DownloadCallback tabPolicy;

    public TabOpener(Activity activity, DownloadCallback tabPolicy, boolean incognito, TabManager opener) {

        this.activity = activity;
        this.tabPolicy = tabPolicy;
        this.incognito = incognito;
        this.openerTab = opener;
    }

    @Override
    public Tab createTab(TabState tabState, int tabId, int index) {
        Tab tab = Tab.createRestored(tabId, activity, incognito, tabState.position, tabState);
        // Attached with the negation of the policy's select decision for FROM_RESTORE, passing the
        // state's encrypted flag as the incognito argument.
        tab.attachToModel(openerTab, !tabPolicy.shouldSelect(TabModel.TabLaunchType.FROM_RESTORE, tabState.isEncrypted()));
        // The saved state's encrypted flag must match this opener's incognito flag.
        assert tabState.isEncrypted() == incognito;
        tabModel.addTab(tab, index, TabModel.TabLaunchType.FROM_RESTORE);
        return tab;
    }

    @Override
    public Tab createTabWithParent(String url, TabModel.TabLaunchType type, Tab currentTab) {
        Tab tab = openTab(url, type, currentTab, null);
        return tab;
    }

    @Override
    public Tab createTabForUrl(String url, TabModel.TabLaunchType type) {
        return openTab(url, type, null, null);
    }

    // Opens the tab right after the current one, or at the end if there is none.
    public final Tab openTab(String url, TabModel.TabLaunchType type, Tab currentTab, Intent intent) {
        // indexOf gives -1 for a null or unknown current tab and that -1 is passed on; a current
        // tab at 2 asks for 3.
        int currentIndex = tabModel.indexOf(currentTab);
        int index = (currentIndex == -1) ? -1 : currentIndex + 1;
        return insertTab(url, type, currentTab, index, intent);
    }


    public final Tab insertTab(String url, TabModel.TabLaunchType type, Tab currentTab, int index,
                          Intent intent) {

        // Refuse to open more than 128 tabs.
        if (openerTab.getTabCount() >= 128) {
            Snackbar.make(activity.findViewById(R.id.snack_bar_anchor_stub),
                    R.string.too_many_windows_dialog_message, Snackbar.LENGTH_SHORT).show();
            return null;
        }
        // The opener's id becomes the parent id, which findTabAfterRemoval later prefers as the
        // successor; -1 when there is none.
        int parentId = (currentTab != null) ? currentTab.getTabId() : -1;
        boolean blockAds = true;
        boolean pinned = false;
        // Without an intent, or with an extra missing, blockAds defaults to true and pinned to
        // false; pinned is read from the showAds key.
        if (intent != null) {
            blockAds = intent.getBooleanExtra("blockAds", true);
            pinned = intent.getBooleanExtra("showAds", false);
        }
        // The tab is attached, configured and starts loading before the model adds it and notifies
        // observers.
        Tab tab = Tab.create(-1, activity, incognito, type, parentId, false);
        tab.attachToModel(openerTab, false);
        tab.setInteractable(blockAds);
        tab.setPinned(pinned);
        tab.loadWithParams(new LoadUrlParams(url));
        tabModel.addTab(tab, index, type);
        return tab;
    }

    public void setTabModel(TabModel tabModel) {
        this.tabModel = tabModel;
    }

    public Tab openTabWithAds(String url, TabModel.TabLaunchType type, Tab currentTab, boolean blockAds, boolean pinned) {

        // Uses the same keys insertTab reads, so pinned travels under showAds.
        Intent intent = new Intent();
        intent.putExtra("blockAds", blockAds);
        intent.putExtra("showAds", pinned);
        return openTab(url, type, currentTab, intent);
    }
}
