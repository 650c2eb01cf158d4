/*
 * Holds one tab's stack of pages, with currentIndex marking the one on show, and steps between
 * entries when a page's own history runs out. Pages come from TabFactory and are pushed by addTab,
 * which first drops any entries ahead of the current one, much like forward history. Switches are
 * reported to the TabChangeListener. saveState and restoreState turn the stack into marshalled
 * Parcel bytes of titles and urls and back. Most other methods forward to the current page and do
 * nothing or return a neutral value when there is none.
 */
package app.browser.tabstate;

import app.settings.WebSettingsManager;
import app.settings.callback.FindResultListener;
import app.tab.core.LoadUrlParams;
import app.tab.core.Tab;
import app.tab.model.MediaItem;
import app.tabs.observer.TabManager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class TabStack {
    public final Activity activity;
    public final Tab browserContext;
    public final TabManager clientHandler;
    /**
     * Index into tabs of the page on show, or -1 when the stack is empty; currentTab() returns
     * null for any value outside the list.
     */
    public int currentIndex = -1;
    /**
     * Gets the page that became current when openRequest, openNewTab, goBack or goForward switches
     * pages.
     */
    public final TabChangeListener stateSaver;
    public final ArrayList<TabPage> tabs = new ArrayList<>(9);

    public interface TabChangeListener {
        void onTabChanged(TabPage tabPage);
    }

    public TabStack(Activity activity, Tab tab, TabManager clientHandler, TabChangeListener listener) {
        this.activity = activity;
        this.browserContext = tab;
        this.clientHandler = clientHandler;
        this.stateSaver = listener;
    }

    // Rebuilds the page stack from a parcel written by saveState().
    public void restoreState(ByteBuffer buffer) {
        // Keys must match saveState: "index", "size", and "item"+i holding "title" and "url".
        // Entries with no url are dropped, and currentIndex is moved to the nearest kept entry at
        // or before the saved one, or to the first kept entry if none comes before it.
        TabPage tab;
        if (buffer == null) {
            return;
        }
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            // Reads capacity() bytes from the buffer's position. A buffer from saveState wraps its
            // array at position 0, so this fits exactly. One with fewer bytes remaining throws,
            // and the catch below swallows that, leaving the stack unchanged.
            byte[] byteArray = new byte[buffer.capacity()];
            buffer.get(byteArray);
            parcel.unmarshall(byteArray, 0, byteArray.length);
            // unmarshall leaves the position at the end, so it is rewound before the bundle is
            // read.
            parcel.setDataPosition(0);
            Bundle state = parcel.readBundle();
            if (state == null || state.isEmpty()) {
                if (parcel != null) {
                    parcel.recycle();
                    return;
                }
                return;
            }
            int savedIndex = state.getInt("index");
            // Reset so the first kept entry always sets currentIndex. Pages already in tabs are
            // not cleared, and the restored ones are appended after them.
            this.currentIndex = -1;
            int size = state.getInt("size");
            for (int i = 0; i < size; i++) {
                Bundle item = state.getBundle("item" + i);
                if (item != null) {
                    String title = item.getString("title");
                    String url = item.getString("url");
                    int tabType = TabFactory.getTabType(url);
                    if (tabType == 1) {
                        // A newtab entry is rebuilt with a fixed newtab url, not the saved one. A
                        // web entry goes to createPrivateWebPage with the saved title and url as
                        // its first two arguments.
                        tab = TabFactory.createTab("meta://newtab/", this.browserContext, this.clientHandler, this.activity);
                    } else if (tabType == 2) {
                        tab = TabFactory.createPrivateWebPage(title, url, this.activity, this.browserContext);
                    } else {
                        tab = null;
                    }
                    if (tab != null) {
                        this.tabs.add(tab);
                        // Example: with savedIndex 2 and four items where item 1 has no url, item
                        // 0 sets currentIndex 0 and item 1 is dropped. Item 2 then sets it to 1,
                        // and item 3 is appended but leaves it at 1.
                        if (i <= savedIndex || this.currentIndex < 0) {
                            this.currentIndex = this.tabs.size() - 1;
                        }
                    }
                }
            }
            if (parcel != null) {
                parcel.recycle();
            }
        } catch (Exception e) {
            if (parcel != null) {
                parcel.recycle();
            }
        } catch (Throwable error) {
            if (parcel != null) {
                parcel.recycle();
            }
            throw error;
        }
    }

    // Drops every page after the current one, then pushes the new page on top.
    public final void addTab(TabPage tab) {
        int index = this.currentIndex;
        int size = this.tabs.size();
        int last = size - 1;
        if (index >= 0 && index < last) {
            // Example: tabs A,B,C,D with currentIndex 1 loses D then C, then E is appended, ending
            // as A,B,E at index 2. Removing from the end keeps lower indexes valid. Pruned pages
            // of type 1 are dropped without destroy().
            for (int i = last; i >= index + 1; i--) {
                TabPage removed = this.tabs.remove(i);
                if (removed.getType() == 2) {
                    removed.destroy();
                }
            }
        }
        this.tabs.add(tab);
        // On an empty stack this goes from -1 to 0; otherwise the current page is now last, so the
        // increment lands on the new one.
        this.currentIndex++;
    }

    public void openRequest(LoadUrlParams loadUrlParams) {
        TabPage newTab;
        TabPage currentTab;
        String url = loadUrlParams.getUrl();
        // A request for the url already shown reloads that page in place, with no new entry and no
        // listener call. An empty url does nothing.
        if (!TextUtils.isEmpty(url) && (currentTab = currentTab()) != null && url.equals(currentTab.getUrl())) {
            currentTab.loadRequest(loadUrlParams);
        } else if (!TextUtils.isEmpty(url) && (newTab = TabFactory.createTabForRequest(loadUrlParams, this.browserContext, this.clientHandler, this.activity)) != null) {
            addTab(newTab);
            this.stateSaver.onTabChanged(newTab);
        }
    }

    public void openNewTab() {
        String homepage = WebSettingsManager.getInstance().getWebSettings().getHomepage();
        TabPage tab = currentTab();
        if (tab != null) {
            // Nothing is added when the current page is already the type 1 page or already shows
            // the homepage url.
            if (tab.getType() == 1) {
                return;
            }
            if (homepage.equals(tab.getUrl())) {
                return;
            }
            // The old page is paused and stopped but stays in the stack behind the new one.
            tab.onPause();
            tab.stopLoading();
        }
        // The homepage setting picks the page kind through createTab: a newtab-host homepage gives
        // a SessionSaver, and any other non-empty one gives a web page.
        TabPage newTab = TabFactory.createTab(homepage, this.browserContext, this.clientHandler, this.activity);
        addTab(newTab);
        this.stateSaver.onTabChanged(newTab);
    }

    public void goBack() {
        TabPage currentTab = currentTab();
        if (currentTab != null) {
            // The page's own history is used first; only at its start does the stack step back one
            // entry. The page left behind is paused but kept, so goForward can return to it.
            if (currentTab.canGoBack()) {
                currentTab.goBack();
            } else if (this.currentIndex > 0) {
                currentTab.onPause();
                int i = this.currentIndex - 1;
                this.currentIndex = i;
                // The index has already moved, so with no listener the switch still happens, just
                // unreported and without resuming the page.
                if (this.stateSaver != null) {
                    currentTab = currentTab();
                    if (currentTab != null) {
                        currentTab.resumeWebView();
                        this.stateSaver.onTabChanged(currentTab);
                    }
                }
            }
        }
    }

    public void goForward() {
        TabPage currentTab = currentTab();
        if (currentTab != null) {
            if (currentTab.canGoForward()) {
                currentTab.goForward();
            } else if (this.currentIndex < this.tabs.size() - 1) {
                currentTab.onPause();
                currentTab.stopLoading();
                this.currentIndex++;
                TabPage nextTab = currentTab();
                if (nextTab != null) {
                    nextTab.resumeWebView();
                    this.stateSaver.onTabChanged(nextTab);
                }
            }
        }
    }

    public void reloadCurrent() {
        TabPage currentTab = currentTab();
        if (currentTab != null) {
            currentTab.reloadPage();
        }
    }

    public void showCurrentSecurityInfo() {
        TabPage currentTab = currentTab();
        if (currentTab != null) {
            currentTab.showSecurityInfo();
        }
    }

    public void stopCurrentLoading() {
        TabPage currentTab = currentTab();
        if (currentTab != null) {
            currentTab.stopLoading();
        }
    }

    /**
     * This and the other current-page getters return a neutral value when there is no current
     * page: an empty string, null, 0, or -1 for the security level.
     */
    public String getCurrentUrl() {
        TabPage currentTab = currentTab();
        return currentTab != null ? currentTab.getUrl() : "";
    }

    public String getCurrentTitle() {
        TabPage currentTab = currentTab();
        return currentTab != null ? currentTab.getTitle() : "";
    }

    public Bitmap captureCurrentBitmap(Bitmap.Config config, int width, int height) {
        TabPage currentTab = currentTab();
        if (currentTab != null) {
            return currentTab.captureBitmap(config, width, height);
        }
        return null;
    }

    public Bitmap getCurrentFavicon() {
        TabPage currentTab = currentTab();
        if (currentTab != null) {
            return currentTab.getFavicon();
        }
        return null;
    }

    public List<MediaItem> getCurrentVideos() {
        TabPage currentTab = currentTab();
        if (currentTab == null) {
            return null;
        }
        return currentTab.getVideos();
    }

    public int getCurrentProgress() {
        TabPage currentTab = currentTab();
        if (currentTab != null) {
            return currentTab.getProgress();
        }
        return 0;
    }

    public View getCurrentProviderView() {
        TabPage currentTab = currentTab();
        if (currentTab != null) {
            return currentTab.getProviderWebView();
        }
        return null;
    }

    public int getCurrentSecurityLevel() {
        TabPage currentTab = currentTab();
        if (currentTab != null) {
            return currentTab.getSecurityLevel();
        }
        return -1;
    }

    public boolean isCurrentHomepage() {
        TabPage currentTab = currentTab();
        // True only when the current page reports type 1, the code TabFactory gives the newtab
        // host.
        return currentTab != null && currentTab.getType() == 1;
    }

    // Serializes the title and url of every page plus the current index.
    public ByteBuffer saveState() {
        Bundle bundle = new Bundle();
        int size = this.tabs.size();
        // Stored as-is, so an empty stack saves -1 and size 0, which restoreState reads back as an
        // empty stack.
        bundle.putInt("index", this.currentIndex);
        bundle.putInt("size", size);
        for (int i = 0; i < size; i++) {
            TabPage tabPage = this.tabs.get(i);
            Bundle item = new Bundle();
            item.putString("title", tabPage.getTitle());
            // Only title and url are kept. Each page's own history is lost, and the page kind is
            // worked out again from the url on restore.
            item.putString("url", tabPage.getUrl());
            bundle.putBundle("item" + i, item);
        }
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 1);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        // wrap gives position 0 and a capacity equal to the array length, which restoreState
        // relies on when it reads capacity() bytes.
        return ByteBuffer.wrap(bytes);
    }

    public final TabPage currentTab() {
        int i = this.currentIndex;
        // Covers both an empty stack and any index outside the list.
        if (i < 0 || i >= this.tabs.size()) {
            return null;
        }
        return this.tabs.get(this.currentIndex);
    }

    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        TabPage currentTab = currentTab();
        if (currentTab != null) {
            currentTab.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setCurrentSwipeRefresh(boolean swipeRefresh) {
        TabPage currentTab = currentTab();
        if (currentTab != null) {
            currentTab.setSwipeRefresh(swipeRefresh);
        }
    }

    /**
     * Mirrors goBack: true if either an earlier stack entry or the page's own history can be
     * reached.
     */
    public boolean hasPreviousTab() {
        if (this.currentIndex > 0) {
            return true;
        }
        TabPage currentTab = currentTab();
        return currentTab != null && currentTab.canGoBack();
    }

    /**
     * Mirrors goForward the same way: a later stack entry or the page's forward history.
     */
    public boolean hasNextTab() {
        if (this.currentIndex < this.tabs.size() - 1) {
            return true;
        }
        TabPage currentTab = currentTab();
        return currentTab != null && currentTab.canGoForward();
    }

    public boolean isCurrentLoading() {
        TabPage currentTab = currentTab();
        return currentTab != null && currentTab.isLoading();
    }

    public boolean isCurrentDesktopMode() {
        TabPage currentTab = currentTab();
        return currentTab != null && currentTab.isDesktopMode();
    }

    public boolean isCurrentMediaActive() {
        TabPage currentTab = currentTab();
        return currentTab != null && currentTab.isMediaActive();
    }

    public void resumeCurrent() {
        TabPage currentTab = currentTab();
        if (currentTab != null) {
            currentTab.resumeWebView();
        }
    }

    public void setCurrentResourcesShown(boolean shown) {
        TabPage currentTab = currentTab();
        if (currentTab != null) {
            currentTab.setResourcesShown(shown);
        }
    }

    public void pauseCurrent() {
        TabPage currentTab = currentTab();
        if (currentTab != null) {
            currentTab.onPause();
        }
    }

    public void pauseCurrentTimers() {
        TabPage currentTab = currentTab();
        if (currentTab != null) {
            currentTab.pauseTimers();
        }
    }

    public void resumeCurrentTimers() {
        TabPage currentTab = currentTab();
        if (currentTab != null) {
            currentTab.resumeTimers();
        }
    }

    public void extractCurrentVideoInfo() {
        TabPage currentTab = currentTab();
        if (currentTab != null) {
            currentTab.extractVideoInfo();
        }
    }

    public void clearCurrentMatches() {
        TabPage currentTab = currentTab();
        if (currentTab != null) {
            currentTab.clearMatches();
        }
    }

    public void clearCurrentFormData() {
        TabPage currentTab = currentTab();
        if (currentTab != null) {
            currentTab.clearFormData();
        }
    }

    public View getCurrentView() {
        TabPage currentTab = currentTab();
        if (currentTab != null) {
            return currentTab.getView();
        }
        return null;
    }

    /**
     * Unlike the pruning in addTab, every page is destroyed whatever its type. The reset index
     * makes currentTab() return null afterward.
     */
    public void closeAll() {
        int size = this.tabs.size();
        for (int i = 0; i < size; i++) {
            this.tabs.get(i).destroy();
        }
        this.tabs.clear();
        this.currentIndex = -1;
    }

    public void findText(String text) {
        TabPage currentTab = currentTab();
        if (currentTab != null) {
            currentTab.findAll(text);
        }
    }

    /**
     * Only the page current now gets the listener; a page switched to later does not receive it
     * here.
     */
    public void setFindListener(FindResultListener listener) {
        TabPage currentTab = currentTab();
        if (currentTab != null) {
            currentTab.setFindListener(listener);
        }
    }

    public String getCurrentUserAgent() {
        TabPage currentTab = currentTab();
        if (currentTab == null) {
            return "";
        }
        return currentTab.getUserAgentString();
    }

    public void runScript(String script, boolean newThread) {
        TabPage currentTab = currentTab();
        if (currentTab != null) {
            currentTab.runScript(script, newThread);
        }
    }

    public void setCurrentDesktopMode(boolean desktop, boolean reload) {
        TabPage currentTab = currentTab();
        if (currentTab != null) {
            currentTab.setDesktopMode(desktop, reload);
        }
    }

    /**
     * Runs on every page in the stack, not just the current one.
     */
    public void clearCache(boolean includeDiskFiles) {
        for (TabPage tabPage : this.tabs) {
            tabPage.clearCache(includeDiskFiles);
        }
    }

    public void findNext(boolean forward) {
        TabPage currentTab = currentTab();
        if (currentTab != null) {
            currentTab.findNext(forward);
        }
    }
}
