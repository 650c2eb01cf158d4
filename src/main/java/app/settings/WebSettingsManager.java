/*
 * Holds the process-wide browser services. init creates the single instance once, and its
 * constructor opens BrowserDataStore, loads the shared web settings and initializes
 * AdblockManager, so these are ready before any getter runs. The content filter and data cleaner
 * are built lazily from the stored context on first request, except when mode is 1, where both
 * getters return null. The video controller is tied to an activity: initVideoController creates
 * it, releaseVideoController destroys it, and getVideoController returns null outside that span.
 * getInstance returns null until init has run.
 */
package app.settings;

import core.browser.engine.webview.api.WebViewFactory;
import app.browser.settings.SharedWebSettings;
import app.tabs.impl.VideoControllerImpl;
import app.browser.webview.tabs.BrowserDataCleaner;
import app.browser.webview.tabs.WebCookies;
import app.browser.webview.tabs.WebViewFactoryImpl;

import app.settings.callback.BrowsingDataClearer;
import app.settings.callback.ContentFilter;
import app.database.session.BrowserDataStore;
import app.adblock.rules.AdblockManager;
import app.tabs.observer.TabManager;

import android.app.Activity;
import android.content.Context;

import com.tellalin.browser.core.impl.settings.IWebSettings;

public class WebSettingsManager {

    public final Context context;
    public static WebSettingsManager instance;
    public ContentFilter contentFilter;
    public TabManager videoController;
    public BrowsingDataClearer contentBlocker;
    public final IWebSettings webSettings;
    public final WebViewFactory webViewFactory;
    public final int mode;

    public WebSettingsManager(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        webViewFactory = new WebViewFactoryImpl();
        // Runs before the settings and adblock setup, so the database is open whenever this object
        // exists.
        BrowserDataStore.getInstance().init(context);
        webSettings = SharedWebSettings.getInstance(context);
        AdblockManager.getInstance().init(context);
    }

    /**
     * Get singleton instance
     *
     * @return instance of this object
     */
    public static WebSettingsManager getInstance() {
        return instance;
    }

    /**
     * Initialize the singleton instance of this class
     *
     * @param context application context
     */
    public static void init(Context context, int mode) {
        // Only the first call builds the instance; a later call with a different mode keeps the
        // first instance and its mode.
        if (instance == null) {
            instance = new WebSettingsManager(context, mode);
        } else if (instance != null && instance.mode != mode) {
            //Still doing nothing to exist instance
        }
    }

    public void initVideoController(Activity activity, int mode) {
        // An existing controller is kept even when another activity asks, so
        // releaseVideoController must run before a new activity can get its own.
        if (videoController == null) {
            videoController = new VideoControllerImpl(activity, mode);
        }
    }

    public void releaseVideoController() {
        if (videoController != null) {
            // The field is cleared after destroy so that the next initVideoController creates a
            // fresh controller.
            videoController.destroy();
            videoController = null;
        }
    }

    public ContentFilter getContentFilter() {
        // With mode 1 the field stays null, so callers must handle a null filter.
        if (contentFilter == null && mode != 1) {
            contentFilter = new WebCookies(context);
        }

        return contentFilter;
    }

    public TabManager getVideoController() {
        return videoController;
    }

    public BrowsingDataClearer getContentBlocker() {
        if (contentBlocker == null && mode != 1) {
            contentBlocker = new BrowserDataCleaner(context);
        }

        return contentBlocker;
    }

    public IWebSettings getWebSettings() {
        return webSettings;
    }

    public WebViewFactory getWebViewFactory() {
        return webViewFactory;
    }
}
