/*
 * Keeps the toolbar and bottombar in step with the tab manager's current tab. It hands itself to
 * both bars, then registers three observers. delegate watches the manager for model switches,
 * tabSelectionListener watches every model for adds, selections and closes, and tabEventListener
 * watches only the current tab for URL, load, progress and theme events. syncCurrentTab is the hub
 * that most events lead to: it moves tabEventListener from the old tab to the new one and pushes
 * the tab to both bars. The model observers are removed when the toolbar leaves its window and
 * re-added when it returns.
 */
package app.toolbar.tabs;

import app.tabs.observer.NoOpTabModelObserver;
import app.tabs.observer.TabManager;
import app.tabs.observer.TabModelObserver;
import app.tab.core.NoOpTabObserver;
import app.tab.core.Tab;
import app.tab.core.TabObserver;
import app.bottombar.BottombarScroller;

import android.view.View;

import com.tellalin.browser.core.impl.tabmodel.TabModel;
import com.tellalin.metabrowser.bottombar.Bottombar;
import com.tellalin.metabrowser.toolbar.Toolbar;

public class ToolbarController implements CurrentTabSource {

    public final Toolbar toolbar;
    public final Bottombar bottombar;
    public final TabManager tabManager;
    public final TabStateListener stateListener;

    public BottombarScroller pageLoader;
    public Tab currentTab;
    public TabModelObserver delegate;
    public app.tabs.observer.TabObserver tabSelectionListener;
    public TabObserver tabEventListener;

    public ToolbarController(Toolbar toolbar, Bottombar bottombar, TabManager tabManager, TabStateListener stateListener) {
        this.toolbar = toolbar;
        this.bottombar = bottombar;
        this.tabManager = tabManager;
        this.stateListener = stateListener;

        // Both bars get this controller as their data provider, so they can read currentTab from
        // it.
        this.toolbar.setToolbarDataProvider(this);
        this.bottombar.setToolbarDataProvider(this);

        this.toolbar.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The model observers are removed on detach, so they are added again and the
                // current tab is read again here.
                tabManager.removeObserver(delegate);
                // Removing first means an observer already added by setupListeners, or by an
                // earlier attach, is not added a second time.
                tabManager.addObserver(delegate);
                for (TabModel model : tabManager.getAllModels()) {
                    model.removeObserver(tabSelectionListener);
                    model.addObserver(tabSelectionListener);
                }
                syncCurrentTab();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                tabManager.removeObserver(delegate);
                for (TabModel model : tabManager.getAllModels()) {
                    model.removeObserver(tabSelectionListener);
                }
            }
        });

        // Runs last because its final syncCurrentTab already uses the toolbar, bottombar and
        // tabManager fields set above.
        setupListeners();
    }

    @Override
    public Tab getCurrentTab() {
        return currentTab;
    }

    /**
     * Leaves currentTab set. A later syncCurrentTab re-adds the listener only if the tab object
     * changes, so a detached tab stays silent until another tab becomes current.
     */
    public void detachCurrentTabListener() {
        if (currentTab != null) {
            currentTab.removeObserver(tabEventListener);
        }
    }

    /**
     * Callers pass true on progress change and load finish, and false from refreshCurrentTab for a
     * tab that is idle or on the home page.
     */
    public final void updateNavigation(boolean resetProgress) {
        toolbar.setProgressComplete(resetProgress);
        bottombar.refreshButtons();
    }

    public final void syncCurrentTab() {
        Tab previousTab = currentTab;
        // With no previous tab this counts as not incognito.
        boolean wasIncognito = previousTab != null && previousTab.isIncognito();
        Tab nextTab = tabManager.getCurrentTab();
        // With no current tab, the manager's own incognito state stands in for the tab's.
        boolean isIncognito = nextTab != null ? nextTab.isIncognito() : tabManager.isIncognito();

        // Assigned before refreshCurrentTab because that method reads the field, not a parameter.
        currentTab = nextTab;
        refreshCurrentTab();

        // An incognito switch alone passes this test, but the tab listener moves only when the tab
        // object itself differs.
        if (previousTab != nextTab || wasIncognito != isIncognito) {
            if (previousTab != nextTab) {
                // previousTab is null on the first sync; nextTab is null when the manager has no
                // current tab.
                if (previousTab != null) {
                    previousTab.removeObserver(tabEventListener);
                }
                if (nextTab != null) {
                    nextTab.addObserver(tabEventListener);
                }
            }
        }

        // Both bars are updated on every sync, even when the tab is unchanged or null.
        toolbar.setTabInfo(currentTab);
        bottombar.onTabUpdated(currentTab);
    }

    public final void setupListeners() {
        // On a model switch the current tab and the tab count both come from the newly active
        // model.
        delegate = new NoOpTabModelObserver() {
            @Override
            public void onModelSwitched(TabModel oldModel, TabModel newModel) {
                syncCurrentTab();
                updateTabCount(false);
            }

            @Override
            public void onCreated() {

            }

        };

        // Registered on every model, so adds, selections and closes in any model reach the bars.
        tabSelectionListener = new app.tabs.observer.NoOpTabObserver() {

            @Override
            public void onTabAdded(Tab tab, TabModel.TabLaunchType type) {
                // The flag reaches the bottombar as ignoreCounter; only an add passes true, a
                // close passes false.
                updateTabCount(true);
            }

            @Override
            public void onTabSelected(Tab tab, TabModel.TabSelectionType type, int lastId) {
                // Syncs first, so the bars and tab listener follow the selected tab before
                // stateListener hears of it.
                syncCurrentTab();
                if (stateListener != null) {
                    stateListener.onTabReady(tab);
                }
            }

            @Override
            public void onTabClosed(Tab tab) {
                // Counts before syncing, so the count reflects the closed tab's removal when the
                // new current tab is shown.
                updateTabCount(false);
                syncCurrentTab();
            }

        };

        // Only the current tab carries this observer, added and removed in syncCurrentTab.
        tabEventListener = new NoOpTabObserver() {

            @Override
            public void onUrlChanged(Tab tab, String url) {
                // On the home page, URL changes leave the bars, the scroller and stateListener
                // untouched.
                if (!tab.isHomepage()) {
                    resetBars();
                    if (pageLoader != null) {
                        pageLoader.hideContentWithOffset();
                    }
                    if (stateListener != null) {
                        stateListener.onUrlChanged(tab, url);
                    }
                }
            }

            @Override
            public void onContentChanged(Tab tab) {
                toolbar.updateSiteIcon(tab);
            }

            @Override
            public void onLayoutChanged(Tab tab) {
                setTitle(tab.getTitle());
            }

            @Override
            public void onPageLoadStarted(Tab tab) {
                toolbar.updateSiteIcon(tab);
            }

            @Override
            public void onProgressChanged(Tab tab, int progress) {
                // The progress value is unused; any change just marks progress complete and
                // refreshes the bottombar buttons.
                updateNavigation(true);
            }

            @Override
            public void onThemeColorChanged(Tab tab, int themeColor) {
                if (!tab.isHomepage()) {
                    // The theme colour value goes to the toolbar as progress, except on the home
                    // page. stateListener receives it either way and may clear its loading flag.
                    setProgress(themeColor);
                }
                if (stateListener != null) {
                    stateListener.onThemeColorChanged(tab, themeColor);
                }
            }

            @Override
            public void onTabReady(Tab tab) {
                toolbar.setActiveTab(tab);
                bottombar.onTabChanged(tab);
                if (stateListener != null) {
                    stateListener.onTabReady(tab);
                }
            }

            @Override
            public void onPageLoadFinished(Tab tab) {
                // A finished load marks progress complete and snaps the content hidden when a
                // scroller has been set.
                updateNavigation(true);
                if (pageLoader != null)
                    pageLoader.snapContentHidden();
                if (stateListener != null) {
                    stateListener.onPageLoadFinished(tab);
                }
            }
        };

        // Initial registration; the sync then adopts whatever tab is current when the controller
        // is built.
        tabManager.addObserver(delegate);
        for (TabModel model : tabManager.getAllModels()) {
            model.addObserver(tabSelectionListener);
        }
        syncCurrentTab();
    }

    public void setPageLoader(BottombarScroller listener) {
        pageLoader = listener;
    }

    public final void setToolbarVisible(boolean visible) {
        toolbar.onVisibilityChanged(visible);
    }

    /**
     * Does nothing without a current tab. Otherwise it sets the title, shows the toolbar, then
     * picks one of two paths.
     */
    public final void refreshCurrentTab() {
        if (currentTab != null) {
            setTitle(currentTab.getTitle());
            setToolbarVisible(true);
            // A tab that is not loading, or shows the home page, only gets its navigation
            // refreshed. Otherwise the bars are reset and the tab's load progress is shown.
            if (!currentTab.isLoading() || currentTab.isHomepage()) {
                updateNavigation(false);
            } else {
                resetBars();
                setProgress(currentTab.getProgress());
            }
        }
    }

    public final void resetBars() {
        toolbar.onLoadStarted();
        bottombar.refreshButtonsState();
    }

    public final void setProgress(int progress) {
        toolbar.setProgress(progress);
    }

    public final void updateTabCount(boolean ignoreCounter) {
        // Counts the current model at call time, so after a model switch it reports the new
        // model's tabs.
        int tabCount = tabManager.getCurrentModel().getCount();
        bottombar.setTabCount(ignoreCounter, tabCount);
    }

    public final void setTitle(String title) {
        toolbar.setTitleText(title);
    }
}
