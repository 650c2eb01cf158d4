/*
 * Runs the browser screen. onCreate binds the views and builds the toolbar, bottom bar, menu,
 * news, find, overview, search and notifier controllers around the shared tab manager `tab`, in a
 * fixed order. It then restores or opens tabs, applies the theme and prepares fold tracking.
 * Lifecycle callbacks pause and resume the current tab, save tab state, and register the
 * window-layout listener only between onStart and onStop. Back presses pass through a chain of
 * overlays before they reach the tab. Bus events arriving in onSettingsChanged are dispatched by
 * integer code, and fold postures feed a delayed runnable that toggles the fullscreen-dependent
 * UI.
 */
package com.tellalin.metabrowser;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.util.Consumer;
import androidx.window.layout.DisplayFeature;
import androidx.window.layout.FoldingFeature;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import app.dispatch.MainThreadRunner;
import app.dispatch.Envelope;
import app.events.annotation.Subscribe;
import app.stats.LogHelper;
import app.common.util.DisplayUtils;
import app.common.util.MainThread;
import app.common.util.NetworkUtils;
import app.config.update.ConfigUpdater;
import app.settings.ui.UiModeUtils;
import app.settings.WebSettingsManager;
import app.tab.core.Tab;
import app.tab.model.TabInfo;
import app.tab.ui.SessionSaver;
import app.intent.ActivityResultHandler;
import app.intent.IntentRouter;
import app.toolbar.tabs.TabStateListener;
import app.toolbar.tabs.ToolbarController;
import app.findinpage.FindInPageController;
import app.bottombar.BottombarScroller;
import app.browser.main.notify.Notifier;
import app.browser.ui.menu.MenuController;
import app.multiwindow.overview.TabOverviewController;
import homeview.panel.BrowserDelegate;
import homeview.panel.NewsPanel;
import search.ui.SearchBarController;
import update.dialog.UpdateDialog;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter;

import com.tellalin.browser.core.impl.settings.IWebSettings;
import com.tellalin.browser.dataprovider.serverconfig.model.AppUpdateConfig;
import com.tellalin.metabrowser.bottombar.Bottombar;
import com.tellalin.metabrowser.compositor.CompositorViewHolder;
import com.tellalin.metabrowser.settings.privacy.PrivacySettingsActivity;
import com.tellalin.metabrowser.toolbar.Toolbar;

import java.util.List;

/**
 * Implements BrowserDelegate so the news panel, toolbar and bottom bar can call back into it
 * through setDelegate or setBrowserDelegate. The fields `tab`, `settings`, `webSettings` and
 * `appContext` are not declared here, so they come from the base class, and every controller built
 * below shares them.
 */
public class BrowserActivity extends BaseBrowserActivity
        implements BrowserDelegate {

    public Toolbar toolbar;
    public View contentView;
    public Bottombar bottombar;
    public FindInPageController findInPageController;
    /**
     * Built in initFullscreenManager and handed to both compositorHolder and browserController.
     * Later uses null-check it because it is assigned partway through onCreate.
     */
    public BottombarScroller fullscreenManager;
    /**
     * Decor-view system UI flags captured once in onCreate, before any immersive call has changed
     * them. setImmersiveMode(false) puts back exactly this value.
     */
    public int savedUiVisibility;
    public ToolbarController browserController;
    /**
     * Its onTabReady re-applies immersive mode and chooses the screen orientation for the tab that
     * became ready.
     */
    public TabStateListener orientationListener;
    public Notifier notifier;
    public TabOverviewController tabOverview;
    public SearchBarController searchBar;
    public NewsPanel newsPanel;
    public WindowInfoTrackerCallbackAdapter windowInfoTracker;

    public LayoutStateListener layoutCallback;
    /**
     * True only while onCreate is building the UI. onTabReady checks it through isInitializing.
     */
    public boolean initializing;
    public CompositorViewHolder compositorHolder;

    /**
     * Pixel gap between the root view and compositorHolder above which the soft keyboard is taken
     * to be open. Set from 150 dp in initKeyboardDetection.
     */
    public int keyboardThreshold;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * A single reused instance, so the fold listener can cancel a pending post of it before
     * posting again. Its flag is overwritten on each posture event.
     */
    public final FullscreenRunnable fullscreenRunnable = new FullscreenRunnable();

    public MenuController menuController;

    @Override
    public int getLayoutId() {
        return R.layout.activity_browser;
    }

    /**
     * Runs first in onCreate because the init steps that follow dereference these four views. A
     * missing id leaves its field null.
     */
    public final void bindViews() {

        compositorHolder = findViewById(R.id.compositor_view_holder);
        contentView = findViewById(R.id.content_container);
        toolbar = findViewById(R.id.toolbar);
        bottombar = findViewById(R.id.bottombar);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Raised before any controller exists and lowered only after initWindowTracker. Tab-ready
        // callbacks fired while tabs are restored therefore skip immersive mode.
        initializing = true;

        bindViews();
        // Order matters here. The compositor must be set up, and browserController must exist,
        // before initFullscreenManager calls compositorHolder.setFullscreenManager and
        // browserController.setPageLoader.
        initCompositorLayout();
        initBottombarDelegate();
        initBrowserController();
        initFloatingMenu();
        initFullscreenManager();
        initOverlayManager();
        initPanelController();
        initFindBar();
        // searchBar must exist before initKeyboardDetection, because the layout listener calls
        // searchBar.setHelperVisible.
        initUiHost();
        initNotifier();
        initKeyboardDetection();
        // Tabs are restored or opened only after every controller that was handed `tab` has been
        // created.
        configureBrowserState();
        // Captured before anything calls setImmersiveMode, since onTabReady skips it while
        // initializing is true. The saved value is therefore the non-immersive baseline.
        saveUiVisibility();
        applyThemeMode();
        initWindowTracker();

        initializing = false;
        // Subscribes this activity to the bus that delivers onSettingsChanged. The matching
        // unregister is in onDestroy.
        MainThreadRunner.getInstance().register(this);
        // The launch intent is handled only after tabs are restored or opened. Later intents
        // arrive through onNewIntent.
        IntentRouter.handleIntent(this, tab, getIntent());

        ConfigUpdater.getInstance().scheduleUpdate();
        LogHelper.logEvent("BrowserActivity onCreate");
    }

    public void initUiHost() {
        searchBar = new SearchBarController(this, findViewById(R.id.search_host_container), this);
    }

    public void initNotifier() {
        notifier = new Notifier(this, tab, toolbar.findViewById(R.id.toolbar_controls));
    }


    public final void configureBrowserState() {
        // With the restore setting on, the tabs onPause saved come back.
        if (settings.isRestoreTabOnStart()) {
            tab.restoreTabs();
        }
        // init and setTabsReady run whether or not restoring was enabled.
        tab.init();
        tab.setTabsReady(true);

        // A new tab with the home page opens only when there are no tabs at all.
        boolean hasTabs = tab.getCurrentModel().getCount() > 0 || tab.getInitialCount() > 0;
        boolean firstLaunch = !hasTabs;
        if (firstLaunch) {
            // goHome is called on the object openNewTab returns, so the new tab loads the home
            // page.
            tab.openNewTab(false).goHome();
        }
    }

    public final void initBottombarDelegate() {
        bottombar.setBrowserDelegate(this);
        // The tab-count button state follows incognito mode. The 258 bus event in
        // onSettingsChanged repeats this call.
        bottombar.setTabCountActivated(webSettings.isIncognitoMode());
    }

    public final void initCompositorLayout() {
        // The same two toolbar height resources are given to the scroller in
        // initFullscreenManager.
        compositorHolder.setup(tab, R.dimen.top_toolbar_height, R.dimen.bottom_toolbar_height);
    }


    public final void initBrowserController() {
        // Initialize helper objects
        orientationListener = new TabStateListener(this) {
            @Override
            public void onTabReady(Tab tab) {
                // Immersive mode is reapplied once setup has finished. On the home page, the
                // orientation is locked to portrait; otherwise the user setting applies.
                if (!BrowserActivity.isInitializing(BrowserActivity.this) && settings.isFullscreen()) {
                    setImmersiveMode(true);
                }
                // Inside this callback `tab` is the parameter, the tab that became ready, not the
                // activity's tab manager.
                if (tab.isHomepage()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                }
            }
        };
        // Released in releaseBrowserController, which detaches its current-tab listener and clears
        // the toolbar and bottom bar delegates.
        browserController = new ToolbarController(toolbar, bottombar, tab, orientationListener);
        toolbar.setBrowserDelegate(this);
    }

    /**
     * The news panel's view and title are published through the static SessionSaver.
     * applyThemeMode and applyFullscreen later take snapshots through it, and clearFullscreenState
     * recycles its bitmaps.
     */
    public final void initFloatingMenu() {
        newsPanel = new NewsPanel(this);
        newsPanel.setDelegate(this);
        SessionSaver.setView(newsPanel.getView());
        SessionSaver.setTitle(appContext.getString(R.string.float_menu_news));
    }

    /**
     * Needs contentView, bottombar, compositorHolder and browserController to exist already. The
     * compositor and the controller receive the same scroller instance.
     */
    public void initFullscreenManager() {
        fullscreenManager = new BottombarScroller(this, tab,
                contentView, R.dimen.top_toolbar_height,
                bottombar,
                R.dimen.bottom_toolbar_height);
        compositorHolder.setFullscreenManager(fullscreenManager);
        browserController.setPageLoader(fullscreenManager);
    }

    /**
     * Only builds the adapter and the callback. Listening starts in onStart through
     * registerWindowTracker and stops in onStop.
     */
    public final void initWindowTracker() {
        layoutCallback = new LayoutStateListener();
        windowInfoTracker = new WindowInfoTrackerCallbackAdapter(WindowInfoTracker.getOrCreate(this));
    }

    /**
     * True for a half-open fold with a horizontal hinge. A null feature yields false.
     */
    public final boolean isTableModeFeature(FoldingFeature foldingFeature) {
        return foldingFeature != null
                && foldingFeature.getState() == FoldingFeature.State.HALF_OPENED
                && foldingFeature.getOrientation() == FoldingFeature.Orientation.HORIZONTAL;
    }

    /**
     * True for a half-open fold with a vertical hinge. A null feature yields false.
     */
    public final boolean isBookModeFeature(FoldingFeature foldingFeature) {
        return foldingFeature != null
                && foldingFeature.getState() == FoldingFeature.State.HALF_OPENED
                && foldingFeature.getOrientation() == FoldingFeature.Orientation.VERTICAL;
    }

    /**
     * True for a flat fold whatever the hinge orientation. A flat fold is therefore never also
     * table or book mode, because those two require HALF_OPENED.
     */
    public final boolean isFlatModeFeature(FoldingFeature foldingFeature) {
        return foldingFeature != null
                && foldingFeature.getState() == FoldingFeature.State.FLAT;
    }

    /**
     * Reads the current resources configuration. onSettingsChanged passes the result to the
     * scroller.
     */
    public final boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void initPanelController() {
        // Created with a null third argument. The menu's findInPage action shows its toolbar
        // through getFindInPageController.
        findInPageController = new FindInPageController(this, tab, null);
    }

    /**
     * The menu actions call back into this activity: find opens the find toolbar, exit goes
     * through exitApp, and the fullscreen toggle maps directly to setImmersiveMode.
     */
    public void initOverlayManager() {
        menuController = new MenuController(this, tab,
                findViewById(R.id.root_container),
                findViewById(R.id.panel_container), new MenuController.BrowserActions() {
            @Override
            public void findInPage() {
                BrowserActivity.getFindInPageController(BrowserActivity.this).showToolbar();
            }

            @Override
            public void exitApp() {
                BrowserActivity.exitAppFromDelegate(BrowserActivity.this);
            }

            @Override
            public void setFullscreen(boolean fullscreen) {
                setImmersiveMode(fullscreen);
            }
        });
    }

    public void initFindBar() {
        // Bound to the find_bar view. It is shown and hidden through toggleTabOverview,
        // hideTabOverview, dismissPopups and the first step of onBackPressed.
        tabOverview = new TabOverviewController(this, tab,
                findViewById(R.id.find_bar));
    }

    public void initKeyboardDetection() {
        keyboardThreshold = DisplayUtils.dpToPx(appContext, 150.0F);
        // Runs on every global layout pass of compositorHolder's tree. removeLayoutListener takes
        // it off in onDestroy.
        layoutListener = () -> updateBottombarVisibility();
        compositorHolder.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public final void saveUiVisibility() {
        // Reads the decor view flags as they are at this point in onCreate.
        savedUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
    }

    /**
     * UI mode 1 forces light and 2 forces dark through AppCompatDelegate. Mode 0 follows the
     * system and writes the result into both settings objects without calling setDefaultNightMode.
     * Any other value returns before SessionSaver is touched.
     */
    public final void applyThemeMode() {
        int mode = settings.getUiMode();
        boolean darkTheme;
        switch (mode) {
            case 1:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                darkTheme = false;
                break;
            case 2:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                darkTheme = true;
                break;
            case 0:
                darkTheme = UiModeUtils.isSystemNightMode(this);
                settings.setNightMode(darkTheme);
                webSettings.setNightMode(darkTheme);
                break;
            default:
                return;
        }
        // The resolved dark flag, not the raw mode number, is what SessionSaver receives.
        SessionSaver.setFrozen(darkTheme);
        SessionSaver.captureSnapshot(darkTheme);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same routing as the launch intent in onCreate, applied to the existing tab manager.
        IntentRouter.handleIntent(this, tab, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result handling is delegated together with the tab manager, so the handler can act on
        // tabs.
        ActivityResultHandler.handleResult(this, tab, requestCode, resultCode, intent);
    }

    /**
     * Each visible layer consumes one press, in this order: tab overview, popup menu, tools menu,
     * news bars, search bar, and the expanded news feed. Only when none is showing does the press
     * reach the tab.
     */
    @Override
    public void onBackPressed() {
        if (tabOverview != null && tabOverview.isShowing()) {
            tabOverview.hide();
            return;
        }

        if (menuController != null) {
            if (menuController.isPopupMenuShown()) {
                menuController.hidePopupMenu(true);
                return;
            }
            if (menuController.isToolsMenuShown()) {
                menuController.hideToolsMenu(true);
                return;
            }
        }

        if (newsPanel != null && newsPanel.isShowingBars()) {
            newsPanel.setBarsVisible(false);
            return;
        }

        if (searchBar != null && searchBar.isVisible()) {
            searchBar.hide();
            return;
        }

        Tab currentTab = tab.getCurrentTab();
        if (currentTab != null) {
            // On the home page with the news feed expanded, the press calls expandAndRefresh and
            // stops there instead of closing the tab.
            if (newsPanel != null && currentTab.isHomepage() && newsPanel.isNewsExpanded()) {
                newsPanel.expandAndRefresh();
                return;
            }
            // Otherwise the tab closes if it can. A tab that came from another app exits through
            // exitApp, and any other tab through exitProcess. Both finish the activity and end the
            // process 200 ms later.
            if (currentTab.canClose()) {
                currentTab.close();
            } else if (currentTab.isFromExternalApp()) {
                exitApp();
            } else {
                exitProcess();
            }
        } else {
            // With no current tab the press ends the process.
            exitProcess();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogHelper.logEvent("BrowserAcitivty onConfigurationChanged");

        if (fullscreenManager != null) {
            // The scroller receives true only when the new configuration is landscape.
            fullscreenManager.refreshForTab(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }

        // Overlays are dismissed without animation here and in onPause, while the back press
        // animates them.
        dismissPopups();

        if (newsPanel != null) {
            // The news panel is reset after every configuration change, after the popups are
            // dismissed.
            newsPanel.reset();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the current tab is resumed. onPause pauses the current tab in the same way.
        Tab currentTab = tab.getCurrentTab();
        if (currentTab != null) {
            currentTab.resumeContent();
            currentTab.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Tab currentTab = tab.getCurrentTab();
        if (currentTab != null) {
            currentTab.pauseContent();
            // Timers are paused through the tab's content object here, while onResume resumes them
            // on the tab itself.
            currentTab.content.pauseCurrentTimers();
        }

        dismissPopups();

        if (newsPanel != null && newsPanel.isShowingBars()) {
            newsPanel.setBarsVisible(false);
        }

        // Saved only when restore-on-start is on, which matches the restoreTabs call in
        // configureBrowserState. This is the only place in the class that saves tab state.
        if (settings.isRestoreTabOnStart()) {
            tab.saveState();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so fold events arrive only while the activity is started.
        registerWindowTracker();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterWindowTracker();
        LogHelper.logEvent("BrowserActivity onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown order matters: removeLayoutListener dereferences compositorHolder, so it must
        // run before releaseCompositor sets that field to null.
        removeLayoutListener();
        releaseBrowserController();
        clearFullscreenState();
        releaseCompositor();
        clearSearchBar();
        clearNotifier();

        if (orientationListener != null) {
            orientationListener.onSetup();
        }

        MainThreadRunner.getInstance().unregister(this);
        LogHelper.logEvent("BrowserActivity onDestroy");
    }

    public final void registerWindowTracker() {
        // With Runnable::run as the executor, layout info is delivered on the thread that produced
        // it. The fold callback therefore posts its work to MainThread itself.
        windowInfoTracker.addWindowLayoutInfoListener(this, Runnable::run, layoutCallback);
    }

    public final void unregisterWindowTracker() {
        // The same layoutCallback instance that was added must be passed, or the adapter cannot
        // find the listener to remove.
        windowInfoTracker.removeWindowLayoutInfoListener(layoutCallback);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only a gain of focus with the fullscreen setting on does anything. Losing focus changes
        // nothing.
        if (hasFocus && settings.isFullscreen()) {
            setImmersiveMode(true);
        }
    }

    // Hides the bottom bar while the soft keyboard shrinks the content area
    private void updateBottombarVisibility() {
        // Any exception in this layout pass is caught and printed instead of thrown.
        try {
            int heightDiff = compositorHolder.getRootView().getHeight() - compositorHolder.getHeight();
            // Example: with a 450 px threshold, a 2400 px root and a 1500 px compositor give a gap
            // of 900, so the bottom bar hides and the search helper shows. A 2400 px root and a
            // 2300 px compositor give 100, which restores both.
            if (heightDiff > keyboardThreshold) {
                bottombar.setVisibility(View.GONE);
                searchBar.setHelperVisible(true);
            } else {
                bottombar.setVisibility(View.VISIBLE);
                searchBar.setHelperVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearSearchBar() {
        searchBar.clearSearch();
    }

    public void clearNotifier() {
        if (notifier != null) {
            notifier.clear();
        }
    }

    /**
     * In the shown code this is reached only through fullscreenRunnable, where the flag is the
     * flat-posture result. The flag enables the news panel, the full-width menu and overview
     * interaction, and a new SessionSaver snapshot is then taken with the current night mode.
     */
    public void applyFullscreen(boolean fullscreen) {
        if (newsPanel != null) {
            newsPanel.setEnabled(fullscreen);
        }

        if (menuController != null) {
            menuController.showFullWidth(fullscreen);
        }

        if (tabOverview != null) {
            tabOverview.setInteractive(fullscreen);
        }

        SessionSaver.captureSnapshot(settings.isNightMode());
    }

    /**
     * Recycles SessionSaver's bitmaps and destroys the news panel. It runs from onDestroy.
     */
    public final void clearFullscreenState() {
        SessionSaver.recycleBitmaps();
        newsPanel.destroy();
    }

    public void removeLayoutListener() {
        compositorHolder.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public final void releaseCompositor() {
        // compositorHolder is set to null after destroy, so a second call skips this block.
        if (compositorHolder != null) {
            compositorHolder.destroy();
            compositorHolder = null;
        }
    }

    /**
     * Enabling sets FLAG_FULLSCREEN and the hide-navigation, layout and sticky-immersive bits on
     * the window attributes, and writes a fixed flag value to the decor view. Disabling clears the
     * same bits and restores savedUiVisibility from onCreate.
     */
    public void setImmersiveMode(boolean enable) {
        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (enable) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(5638);
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.systemUiVisibility &= ~(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(savedUiVisibility);
        }
        // Changes to the attributes copy take effect only once they are written back with
        // setAttributes.
        window.setAttributes(attrs);
    }

    /**
     * Each step is null-guarded, and browserController is set to null, so a repeat call skips its
     * detach.
     */
    public final void releaseBrowserController() {
        if (browserController != null) {
            browserController.detachCurrentTabListener();
            browserController = null;
        }
        if (toolbar != null) {
            toolbar.setDelegate(null);
        }
        if (bottombar != null) {
            bottombar.setBrowserDelegate(null);
        }
    }

    /**
     * Dispatches bus events by integer code. Codes not matched above fall into the final branch,
     * where only 260 and 262 do anything. Example: 1282 with a String payload is passed to
     * notifier.onUrl, while a non-String payload makes the cast throw and the exception is
     * printed.
     */
    @Subscribe
    public void onSettingsChanged(Envelope event) {
        int command = event.getCode();
        if (command == 256) {
            if (fullscreenManager != null) {
                // The current tab may be null here, and it is passed to the scroller as is.
                fullscreenManager.updateState(tab.getCurrentTab(), isLandscape());
            }
        } else if (command == 259) {
            Tab currentTab = tab.getCurrentTab();
            if (currentTab != null) {
                currentTab.setSwipeRefreshEnabled(webSettings.isPullRefresh());
            }
        } else if (command == 258) {
            // Re-reads incognito mode, in the same way as initBottombarDelegate.
            bottombar.setTabCountActivated(webSettings.isIncognitoMode());
        } else if (command == 261) {
            refreshFloatingMenu();
        } else if (command == 514) {
            if (newsPanel != null) {
                newsPanel.resume();
            }
        } else if (command == 257) {
            if (newsPanel != null) {
                newsPanel.stop();
            }
        } else if (command == 1281) {
            // Each notifier branch returns early if the notifier is null, and its cast sits in its
            // own try.
            if (notifier == null) {
                return;
            }
            try {
                TabInfo tabInfo = (TabInfo) event.getPayload();
                notifier.onTabInfo(tabInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (command == 1282) {
            if (notifier == null) {
                return;
            }
            try {
                String url = (String) event.getPayload();
                notifier.onUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (command == 1283) {
            if (notifier == null) {
                return;
            }
            try {
                // The payload is passed on as a raw List, without checking its element type.
                List mediaItems = (List) event.getPayload();
                notifier.onMediaItems(mediaItems);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (command == 1286) {
            Tab currentTab = tab.getCurrentTab();
            if (currentTab != null) {
                currentTab.reload();
            }
        } else {
            // 260 and 262 share one try. A cast failure, or any exception from newsPanel.pause,
            // is printed rather than thrown.
            try {
                if (command == 260) {
                    AppUpdateConfig.NewAppVersion appVersion = (AppUpdateConfig.NewAppVersion) event.getPayload();
                    UpdateDialog.show(this, appVersion);
                } else if (command == 262) {
                    newsPanel.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared by exitApp and exitProcess. It does nothing unless the clear-history-on-exit setting
     * is on.
     */
    public final void clearDataOnExitIfNeeded() {
        if (settings.isClearHistoryOnExit()) {
            try {
                // Clearing runs right away, before the process exit is scheduled. A failure is only
                // printed.
                clearBrowsingData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void exitApp() {
        clearDataOnExitIfNeeded();
        finish();
        // System.exit runs from a main-thread post 200 ms after finish, not inline.
        MainThread.postDelayed(() -> System.exit(0), 200L);
    }

    private void clearBrowsingData() {
        // Clears whichever data types settings currently selects, passing false as the third
        // argument.
        Integer[] clearDataTypes = settings.getClearDataSelects();
        PrivacySettingsActivity.clearBrowsingData(appContext, clearDataTypes, false);
    }

    /**
     * Runs the same steps as exitApp: clear data if configured, finish, then exit after 200 ms.
     */
    public final void exitProcess() {
        clearDataOnExitIfNeeded();
        finish();
        MainThread.postDelayed(() -> System.exit(0), 200L);
    }

    @Override
    public void setNewsMode(boolean fullscreen) {
        // Delegate hook: passes the flag to the bottom bar's news-mode update.
        bottombar.updateNewsMode(fullscreen);
    }

    @Override
    public void setToolbarVisible(boolean visible) {
        if (newsPanel != null) {
            newsPanel.setBarsVisible(visible);
        }
    }

    @Override
    public void openUrl(String url) {
        // The URL is handed to searchBar.show, so it appears in the search bar instead of being
        // loaded in a tab.
        if (searchBar != null) {
            searchBar.show(url);
        }
    }

    @Override
    public void onPageReady() {
        // Re-applies immersive mode when a page becomes ready and the fullscreen setting is on.
        if (settings.isFullscreen()) {
            setImmersiveMode(true);
        }
    }

    @Override
    public void hideTabOverview() {
        if (tabOverview != null) {
            tabOverview.hide();
        }
    }

    @Override
    public void toggleTabOverview() {
        // Reached from showMultiTabs. Showing and hiding alternate on each call.
        if (tabOverview != null) {
            if (tabOverview.isShowing()) {
                tabOverview.hide();
            } else {
                tabOverview.show();
            }
        }
    }

    /**
     * Bottom bar: closes the menus and the tab overview before another action runs.
     */
    public void dismissPopups() {
        if (menuController != null) {
            menuController.hidePopupMenu(false);
            menuController.hideToolsMenu(false);
        }
        hideTabOverview();
    }

    public void showMenu() {
        showPopupMenu();
    }

    public void showMultiTabs() {
        toggleTabOverview();
    }

    /**
     * The news button leaves the expanded news feed for the home page.
     */
    public void showNews(boolean show) {
        // Sets the news panel's expanded state directly from the flag.
        if (newsPanel != null) {
            newsPanel.setNewsExpanded(show);
        }
    }

    public void refreshFloatingMenu() {
        // Reached from the 261 bus event in onSettingsChanged.
        newsPanel.refresh();
    }

    @Override
    public void setNightMode(boolean enable) {
        if (newsPanel != null) {
            // Acts only while the news feed is expanded, and then sets the expanded state to the
            // flag, so a false flag collapses the feed.
            if (newsPanel.isNewsExpanded()) {
                newsPanel.setNewsExpanded(enable);
            }
        }
    }

    @Override
    public boolean isBlockingImages() {

        // Reads the mode from the WebSettingsManager singleton, not from the webSettings field.
        // Example: BlockImageMobileNet returns false on Wi-Fi and true otherwise, while Default
        // and any unlisted mode return false.
        IWebSettings.BlockImageMode blockImageMode = WebSettingsManager.getInstance().getWebSettings().getBlockImageMode();

        if (blockImageMode == IWebSettings.BlockImageMode.Default) {
            return false;
        }

        if (blockImageMode == IWebSettings.BlockImageMode.BlockImage) {
            return true;
        }

        if (blockImageMode == IWebSettings.BlockImageMode.BlockImageMobileNet) {
            return !NetworkUtils.isWifi(appContext);
        }

        return false;
    }

    @Override
    public void showPopupMenu() {
        // Guarded so that a popup already showing is not shown a second time.
        if (menuController != null && !menuController.isPopupMenuShown()) {
            menuController.showPopupMenu();
        }
    }


    /**
     * Holds the latest flat-posture flag. run hands it to applyFullscreen on whatever thread runs
     * it, which here is the main thread through MainThread.postDelayed.
     */
    public class FullscreenRunnable implements Runnable {

        public boolean fullscreen;

        public void setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
        }

        @Override
        public void run() {
            BrowserActivity.this.applyFullscreen(fullscreen);
        }
    }

    /**
     * Receives window layout updates while the tracker is registered between onStart and onStop.
     */
    public class LayoutStateListener implements Consumer<WindowLayoutInfo> {

        @Override
        public void accept(WindowLayoutInfo value) {
            LogHelper.logEvent("foldingFeature LayoutStateChangeCallback");
            // Each folding feature in one update reposts the runnable, so when several folds are
            // reported the last one decides the flag.
            for (DisplayFeature displayFeature : value.getDisplayFeatures()) {
                if (displayFeature instanceof FoldingFeature) {
                    FoldingFeature foldingFeature = (FoldingFeature) displayFeature;
                    boolean isTableTopMode = isTableMode(BrowserActivity.this, foldingFeature);
                    boolean isBookMode = isBookMode(BrowserActivity.this, foldingFeature);
                    boolean isFlatMode = isFlatMode(BrowserActivity.this, foldingFeature);

                    LogHelper.logEvent("foldingFeature isTableMode=%b,isBookMode=%b, isFlatMode=%b", isTableTopMode, isBookMode, isFlatMode);

                    // Apply the flat state once the posture has settled
                    getFullscreenRunnable(BrowserActivity.this).setFullscreen(isFlatMode);
                    // Removing before posting debounces the events. With updates 300 ms apart the
                    // call keeps being pushed back, and it fires 1000 ms after the last update,
                    // using that update's flag.
                    MainThread.removeCallbacks(getFullscreenRunnable(BrowserActivity.this));
                    MainThread.postDelayed(getFullscreenRunnable(BrowserActivity.this), 1000L);
                }
            }
        }
    }

    /**
     * These static helpers give the anonymous and inner classes access to the activity's members
     * through an explicit activity argument.
     */
    public static void exitAppFromDelegate(BrowserActivity a) {
        a.exitApp();
    }

    public static boolean isTableMode(BrowserActivity a, FoldingFeature fold) {
        return a.isTableModeFeature(fold);
    }

    public static boolean isBookMode(BrowserActivity a, FoldingFeature fold) {
        return a.isBookModeFeature(fold);
    }

    public static boolean isFlatMode(BrowserActivity a, FoldingFeature fold) {
        return a.isFlatModeFeature(fold);
    }

    /**
     * Returns the single shared runnable, so that removeCallbacks and postDelayed act on the same
     * object.
     */
    public static FullscreenRunnable getFullscreenRunnable(BrowserActivity a) {
        return a.fullscreenRunnable;
    }

    public static boolean isInitializing(BrowserActivity a) {
        return a.initializing;
    }

    public static FindInPageController getFindInPageController(BrowserActivity a) {
        return a.findInPageController;
    }
}
