/*
 * Implements the BrowsingDataClearer callbacks by wiping separate stores of WebView data: HTTP
 * auth credentials, saved passwords and form data in the shared WebViewDatabase, geolocation
 * grants, HTML5 web storage, the resource cache, and browsing history kept by BrowserDataStore.
 * Each method catches any exception and prints it, so a failure in one store does not reach the
 * caller, who can go on clearing the others. clearCache also runs clearWebStorage as its first
 * step.
 */
package app.browser.webview.tabs;

import app.settings.WebSettingsManager;
import app.settings.callback.BrowsingDataClearer;
import app.database.session.BrowserDataStore;
import app.tab.core.Tab;
import app.tabs.observer.TabManager;

import android.content.Context;
import android.webkit.GeolocationPermissions;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

public class BrowserDataCleaner implements BrowsingDataClearer {
    public Context context;
    /**
     * Fetched once in the constructor and shared by the HTTP auth, password and form-data clears.
     */
    public WebViewDatabase webViewDatabase;

    public BrowserDataCleaner(Context c) {
        this.context = c;
        this.webViewDatabase = WebViewDatabase.getInstance(c);
    }

    @Override
    public void clearHttpAuth() {
        try {
            webViewDatabase.clearHttpAuthUsernamePassword();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearCache() {
        try {
            clearWebStorage();
            // The current tab of the manager from getVideoController is paused before the cache is
            // wiped; both null checks let clearing continue when there is no manager or no current
            // tab.
            TabManager tabManager = WebSettingsManager.getInstance().getVideoController();
            if (tabManager != null) {
                Tab currentTab = tabManager.getCurrentTab();
                if (currentTab != null) {
                    currentTab.pauseContent();
                }
            }
            // The cache is reached through a throwaway WebView: clearCache(true) also removes disk
            // files and applies to the cache shared by every WebView in the app, and destroy then
            // releases the temporary view.
            WebView webView = new WebView(context);
            webView.clearCache(true);
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearUsernamePassword() {
        try {
            webViewDatabase.clearUsernamePassword();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearGeolocations() {
        try {
            GeolocationPermissions.getInstance().clearAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearHistory() {
        try {
            BrowserDataStore.getInstance().deleteHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearFormData() {
        try {
            webViewDatabase.clearFormData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearWebStorage() {
        try {
            WebStorage.getInstance().deleteAllData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
