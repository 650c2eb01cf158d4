/*
 * Wraps one browser tab around a TabStack of pages and forwards navigation, find, cache, media and
 * view calls to the current page in that stack. Tab adds its own state on top: visibility, an
 * attachment flag set by attachToModel, a parent id and a timestamp. A registered list of
 * TabObserver instances is notified whenever that state or the current page changes. saveState and
 * restoreState round-trip the stack's serialized bytes through TabState, and saveState needs
 * attachToModel to have run first.
 */
package app.tab.core;

import app.browser.settings.SharedWebSettings;
import app.browser.tabstate.TabIdManager;
import app.browser.tabstate.TabPage;
import app.browser.tabstate.TabStack;
import app.browser.tabstate.TabState;
import app.common.util.UrlUtils;
import app.settings.callback.FindResultListener;
import app.tab.model.MediaItem;
import app.tabs.collections.DeferredList;
import app.tabs.observer.TabManager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.tellalin.browser.core.impl.tab.TabUma;
import com.tellalin.browser.core.impl.tabmodel.TabModel;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;

public class Tab {

    /**
     * Set to true in the static block below, so every assertion check in this class short-circuits
     * and none of them ever throws.
     */
    private static final boolean assertionsOff;

    static {
        assertionsOff = true;
    }

    /**
     * Set only by attachToModel; saveState returns null while this is still false.
     */
    public boolean attached;
    /**
     * -1 means no parent; hasParent, canClose and close all compare against it.
     */
    public int parentId = -1;
    /**
     * Starts true so the first show() goes ahead; show and hide return early when the flag already
     * matches.
     */
    public boolean hidden = true;
    /**
     * -1 means unset. attachToModel fills it only while it is still -1, each show() overwrites it,
     * and saveState/restoreState carry it in TabState's tabId field.
     */
    public long timestamp = -1;
    public boolean reloadable = true;
    /**
     * Null until attachToModel runs, and close() dereferences it when the tab has a parent.
     */
    public TabManager tabModel;
    public boolean displayable = true;
    public boolean visible;
    public final DeferredList<TabObserver> observers = new DeferredList<>();
    public final boolean incognito;
    public final TabModel.TabLaunchType launchType;
    public boolean interactive = true;
    public final TabStack content;
    public final int tabId;

    public Tab(int tabId, int parentId, boolean incognito, Activity activity, TabModel.TabLaunchType launchType, TabUma.TabCreationState tabCreationState, TabState tabState) {
        boolean z;
        // The stored id is whatever TabIdManager.allocateId returns for the requested id, not
        // necessarily the argument itself.
        this.tabId = TabIdManager.getInstance(activity.getApplicationContext()).allocateId(tabId);
        this.parentId = parentId;
        this.incognito = incognito;
        this.launchType = launchType;
        // tabModel is still null at this point because attachToModel has not run, so TabStack gets
        // null; the lambda routes page-ready events to notifyTabReady.
        content = new TabStack(activity, this, tabModel, page -> notifyTabReady(page));
        // A non-null state means a restore. Because assertionsOff is true, a launch type other
        // than FROM_RESTORE is not rejected and the state is restored anyway.
        if (tabState != null) {
            z = assertionsOff;
            if (!z && launchType != TabModel.TabLaunchType.FROM_RESTORE) {
                throw new AssertionError();
            } else {
                restoreState(tabState);
            }
        } else {
            z = assertionsOff;
            if (!z && launchType == TabModel.TabLaunchType.FROM_RESTORE) {
                throw new AssertionError();
            }
        }
    }

    /**
     * The page argument is not used; each observer receives this tab.
     */
    private void notifyTabReady(TabPage page) {
        for (TabObserver observer : observers) {
            observer.onTabReady(this);
        }
    }

    /**
     * The condition always holds because assertionsOff is true, so a null tabState reaches the
     * constructor and simply skips the restore.
     */
    public static Tab createRestored(int tabId, Activity activity, boolean incognito, int parentId, TabState tabState) {
        if (assertionsOff || tabState != null) {
            return new Tab(tabId, parentId, incognito, activity, TabModel.TabLaunchType.FROM_RESTORE, TabUma.TabCreationState.FROZEN_ON_RESTORE, tabState);
        }
        throw new AssertionError();
    }

    /**
     * No saved state is passed, so nothing is restored; the background flag only chooses between
     * the two live creation states.
     */
    public static Tab create(int tabId, Activity activity, boolean incognito, TabModel.TabLaunchType tabLaunchType, int parentId, boolean background) {
        return new Tab(tabId, parentId, incognito, activity, tabLaunchType, background ? TabUma.TabCreationState.LIVE_IN_BACKGROUND : TabUma.TabCreationState.LIVE_IN_FOREGROUND, null);
    }

    public void clearMatches() {
        this.content.clearCurrentMatches();
    }

    /**
     * Returns null when the stack yields no data; otherwise the buffer is wrapped and stamped with
     * version 2.
     */
    public final TabState.TabBuffer getSerializedState() {
        TabState.TabBuffer result = null;

        ByteBuffer data = this.content.saveState();
        if (data != null) {
            TabState.TabBuffer buffer = new TabState.TabBuffer(data);
            buffer.setVersion(2);
            result = buffer;
        }

        return result;
    }

    /**
     * timestamp takes the saved state's tabId field, which saveState filled from timestamp, so a
     * save then restore keeps the same value.
     */
    public final void restoreState(TabState savedState) {
        if (!assertionsOff && savedState == null) {
            throw new AssertionError();
        }
        timestamp = savedState.tabId;
        content.restoreState(savedState.buffer.getBuffer());
    }

    public void addObserver(TabObserver observer) {
        observers.add(observer);
    }

    public boolean canGoBack() {
        return content.hasPreviousTab();
    }

    public boolean canGoForward() {
        return content.hasNextTab();
    }

    public boolean canClose() {
        // True when the stack can go back or a parent exists. close() acts on the same two cases
        // but needs more than one tab in the current model before closing for the parent case.
        return content.hasPreviousTab() || hasParent();
    }

    public boolean isLoading() {
        return content.isCurrentLoading();
    }

    public void runScript(String script, boolean newThread) {
        content.runScript(script, newThread);
    }

    /**
     * Observers are told before the list is cleared, so each onDestroyed call still sees a live
     * content stack; the pages are closed last.
     */
    public void destroy() {
        for (TabObserver next : observers) {
            next.onDestroyed(this);
        }
        observers.clear();
        content.closeAll();
    }

    public void findNext(boolean forward) {
        content.findNext(forward);
    }

    public void clearCache(boolean includeDiskFiles) {
        content.clearCache(includeDiskFiles);
    }

    public void clearFormData() {
        content.clearCurrentFormData();
    }

    public void findAll(String text) {
        content.findText(text);
    }

    public Bitmap getFavicon() {
        return content.getCurrentFavicon();
    }

    public Bitmap getThumbnail(Bitmap.Config config, int width, int height) {
        return content.captureCurrentBitmap(config, width, height);
    }

    public String getTitle() {
        String currentTitle = content.getCurrentTitle();
        // An empty title, or one that UrlUtils.isValidUrl accepts, is replaced by the current URL.
        // For example, a title of "" returns the page URL, while "News" is returned as is.
        return TextUtils.isEmpty(currentTitle) || UrlUtils.isValidUrl(currentTitle) ? content.getCurrentUrl() : currentTitle;
    }

    public String getUrl() {
        return content.getCurrentUrl();
    }

    public String getOriginalUrl() {
        return content.getCurrentUrl();
    }

    public int getTabId() {
        return tabId;
    }


    public List<MediaItem> getMediaItems() {
        return content.getCurrentVideos();
    }

    public int getSecurityLevel() {
        return content.getCurrentSecurityLevel();
    }

    public int getProgress() {
        return content.getCurrentProgress();
    }

    public int getParentId() {
        return this.parentId;
    }

    public TabModel.TabLaunchType getLaunchType() {
        return launchType;
    }

    /**
     * Returns null until attachToModel has run. position takes parentId and tabId takes timestamp,
     * and buffer can be null when the stack has nothing to save.
     */
    public TabState saveState() {
        if (!isAttached()) {
            return null;
        }
        TabState tabState = new TabState();
        tabState.buffer = getSerializedState();
        // Saves the URL of the page currently shown.
        tabState.url = getUrl();
        tabState.position = parentId;
        tabState.tabId = timestamp;
        return tabState;
    }

    public View getContentView() {
        return this.content.getCurrentView();
    }

    public View getDisplayView() {
        return this.content.getCurrentProviderView();
    }

    public TabManager getWebContents() {
        return tabModel;
    }

    public boolean isIncognito() {
        return this.incognito;
    }

    /**
     * The selection type is not used. A hidden tab becomes visible, gets a fresh timestamp and
     * resumes its current page before observers hear onShown.
     */
    public final void show(TabModel.TabSelectionType tabSelectionType) {
        if (!hidden) {
            return;
        }
        hidden = false;
        timestamp = System.currentTimeMillis();
        content.resumeCurrent();
        for (TabObserver next : observers) {
            next.onShown(this);
        }
        return;
    }

    /**
     * Mirrors show: it acts only when the tab is shown, pauses the current page, then notifies
     * onHidden.
     */
    public final void hide() {
        if (hidden) {
            return;
        }
        hidden = true;
        content.pauseCurrent();
        for (TabObserver next : observers) {
            next.onHidden(this);
        }
        return;
    }

    /**
     * Going back in the stack takes priority. Otherwise the tab is closed through tabModel only if
     * it has a parent and the current model holds more than one tab; in any other case nothing
     * happens.
     */
    public void close() {
        if (content.hasPreviousTab()) {
            content.goBack();
        } else if (hasParent() && tabModel.getCurrentModel().getCount() > 1) {
            tabModel.closeTab(this);
        }
    }

    public void goForward() {
        content.goForward();
    }

    /**
     * notifyPageLoadFinished also calls notifyLayoutChanged, so observers receive onLayoutChanged
     * twice and then onPageLoadFinished.
     */
    public void goHome() {
        content.openNewTab();
        notifyLayoutChanged();
        notifyPageLoadFinished();
    }

    public boolean hasParent() {
        return this.parentId != -1;
    }

    public void setPinned(boolean pinned) {
    }

    /**
     * The boolean argument is not used. A timestamp already set, for example by restoreState, is
     * kept.
     */
    public final void attachToModel(TabManager navigationController, boolean z) {
        attached = true;
        if (timestamp == -1) {
            timestamp = System.currentTimeMillis();
        }
        tabModel = navigationController;
    }

    public boolean isHomepage() {
        return content.isCurrentHomepage();
    }

    public boolean isInteractable() {
        return interactive;
    }

    public boolean isDesktopMode() {
        return content.isCurrentDesktopMode();
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isDisplayable() {
        return displayable;
    }

    public boolean isAttached() {
        return attached;
    }

    public boolean isReloadable() {
        return reloadable;
    }

    public boolean isMediaActive() {
        return content.isCurrentMediaActive();
    }

    /**
     * With Do Not Track on, DNT: 1 is put into the header map. An existing map is changed in
     * place, so the caller's map carries the header too.
     */
    public void loadWithParams(LoadUrlParams loadUrlParams) {
        if (SharedWebSettings.peekInstance().isDoNotTrack()) {
            if (loadUrlParams.getHeaders() == null) {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("DNT", "1");
                loadUrlParams.setHeaders(headers);
            } else {
                loadUrlParams.getHeaders().put("DNT", "1");
            }
        }

        content.openRequest(loadUrlParams);
        // Observers get the URL that was requested, not the one read back from the stack as in
        // notifyUrlChanged.
        for (TabObserver next : observers) {
            next.onUrlChanged(this, loadUrlParams.getUrl());
        }
    }

    public void loadUrl(String url) {
        loadWithParams(new LoadUrlParams(url));
    }

    public void notifyPageLoadStarted() {
        for (TabObserver next : observers) {
            next.onPageLoadStarted(this);
        }
        return;
    }

    public void notifyThemeColorChanged(int color) {
        for (TabObserver next : observers) {
            next.onThemeColorChanged(this, color);
        }
        return;
    }

    /**
     * Layout observers are notified first, then every observer gets onProgressChanged with the
     * given value.
     */
    public void notifyProgressChanged(int progress) {
        notifyLayoutChanged();
        for (TabObserver next : observers) {
            next.onProgressChanged(this, progress);
        }
        return;
    }

    public void notifyPageLoadFinished() {
        notifyLayoutChanged();
        for (TabObserver next : observers) {
            next.onPageLoadFinished(this);
        }
    }

    public void notifyUrlChanged() {
        for (TabObserver observer : observers) {
            observer.onUrlChanged(this, content.getCurrentUrl());
        }
    }

    public void notifyLayoutChanged() {
        for (TabObserver next : observers) {
            next.onLayoutChanged(this);
        }
    }

    public void notifyContentChanged() {
        for (TabObserver next : observers) {
            next.onContentChanged(this);
        }
        return;
    }

    public void showContent() {
        content.pauseCurrent();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        content.forwardActivityResult(requestCode, resultCode, data);
    }

    public void pauseContent() {
        content.pauseCurrent();
    }

    public void resumeContent() {
        content.resumeCurrent();
    }

    public void reload() {
        content.reloadCurrent();
    }

    public void setInteractable(boolean z) {
        interactive = z;
    }

    public boolean isFromExternalApp() {
        return this.launchType == TabModel.TabLaunchType.FROM_EXTERNAL_APP;
    }

    /**
     * Unlike show and hide, this notifies observers even when the value does not change.
     */
    public void setVisible(boolean z) {
        visible = z;
        for (TabObserver next : observers) {
            next.onVisibilityChanged(this, z);
        }
        return;
    }

    public void setFindListener(FindResultListener findResultListener) {
        content.setFindListener(findResultListener);
    }

    public void setReloadable(boolean z) {
        this.reloadable = z;
    }

    public void setDesktopMode(boolean desktop, boolean reload) {
        content.setCurrentDesktopMode(desktop, reload);
    }

    public void setSwipeRefreshEnabled(boolean enabled) {
        content.setCurrentSwipeRefresh(enabled);
    }

    public void setDisplayable(boolean displayable) {
        this.displayable = displayable;
    }

    public void extractVideoInfo() {
        content.extractCurrentVideoInfo();
    }

    public void stopLoading() {
        content.stopCurrentLoading();
    }

    public void removeObserver(TabObserver tabObserver) {
        observers.remove(tabObserver);
    }

    public void setResourcesShown(boolean shown) {
        content.setCurrentResourcesShown(shown);
    }

    public void showSecurityInfo() {
        content.showCurrentSecurityInfo();
    }

    public void resumeTimers() {
        content.resumeCurrentTimers();
    }

}
