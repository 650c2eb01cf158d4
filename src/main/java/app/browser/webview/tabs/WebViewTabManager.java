/*
 * Manages one browser tab as a stack of page entries, each holding its own AWebView and settings
 * adapter, and exposes the selected entry through the WebViewHost interface. Adding a page or
 * opening a link in a new entry drops any entries ahead of the current one, appends the new entry
 * and frees web views far behind it. Back and forward first walk the current web view's own
 * history and only then step between entries, moving the frame layout with them. The tabs list is
 * also handed to the AFrameLayout, and webView and currentSettings track the entry being shown, so
 * many WebViewHost calls simply forward to webView. Listener fields are wired into a web view only
 * when that view is created.
 */
package app.browser.webview.tabs;

import core.browser.engine.webview.api.CacheChangeListener;
import core.browser.engine.webview.api.ChromeClientListener;
import core.browser.engine.webview.api.DownloadCallback;
import core.browser.engine.webview.api.HitResult;
import core.browser.engine.webview.api.WebViewClientListener;
import core.browser.engine.webview.api.WebViewHost;
import app.browser.webclient.TabWebClient;
import app.browser.settings.NightModeListener;
import app.browser.settings.SharedWebSettings;
import app.capture.WebViewSnapshotTask;

import app.settings.callback.FindResultListener;
import app.settings.callback.ScrollListener;
import app.settings.callback.TouchInterceptor;
import app.tab.core.LoadUrlParams;
import app.tab.model.MediaItem;
import app.common.util.MainThread;
import app.common.util.UrlUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslCertificate;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.tellalin.browser.core.androidwebview.AFrameLayout;
import com.tellalin.browser.core.androidwebview.AWebView;
import com.tellalin.browser.core.apis.IKWebSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * using AWebView
 */
public class WebViewTabManager implements WebViewHost {

    /**
     * Shared settings registry: each entry's adapter is registered here when its web view is
     * created and removed when that view is destroyed, and its night-mode and page-color values
     * choose the background in createWebView.
     */
    public SharedWebSettings webConfig;

    /**
     * Page entries in visit order; the same list is given to the AFrameLayout, so adding or
     * removing entries changes what the layout pages through.
     */
    public final ArrayList<TabState> tabs = new ArrayList<>();
    // index of the current entry in tabs, -1 while there is none
    public int currentIndex = -1;

    /**
     * Returned by getView; showPrevious, showNext and scrollToLast move it in step with
     * currentIndex, and refreshPages runs after a view is rebuilt or destroyed.
     */
    public AFrameLayout frameLayout;

    /**
     * Web view of the entry being shown; it is null until addPage, openLinkInNewTab or switchTab
     * sets it, and many methods below dereference it without a check, so they need a page first.
     */
    public AWebView webView;
    /**
     * Adapter paired with webView; getSettings and isForceDarkSupported read it.
     */
    public WebSettingsAdapter currentSettings;
    /**
     * Passed to every WebSettingsAdapter this manager creates.
     */
    public final boolean incognito;

    /**
     * These listener fields are read only by createWebView, so setting one reaches web views
     * created afterward, not views already alive.
     */
    public View.OnLongClickListener longClickListener;
    public ScrollListener scrollChangedListener;
    public TouchInterceptor touchEventListener;
    public PageWebViewClient webViewClient;
    public PageChromeClient webChromeClient;
    /**
     * Built once in the constructor and attached to every new view; they look up
     * findResultListener and downloadCallback on each event, so those can be swapped later.
     */
    public WebView.FindListener findListener;
    public DownloadListener downloadListener;
    public FindResultListener findResultListener;
    public DownloadCallback downloadCallback;
    public CacheChangeListener cacheChangeListener;

    /**
     * Last URL loaded or reported; getUrl falls back to it when the web view's URL is invalid or
     * cannot be read off the main thread.
     */
    public String loadedUrl;

    /**
     * Set only by loadRequest and loadData, to the requested URL.
     */
    public String originalUrl;

    public Context context;

    /**
     * Order matters: createWebView wires webViewClient, webChromeClient, downloadListener and
     * findListener into each new view, so all four must exist before the first page is added.
     */
    public WebViewTabManager(Context context, boolean incognito) {
        this.context = context;
        this.incognito = incognito;
        webConfig = SharedWebSettings.peekInstance();
        initFrameLayout();
        initWebViewClient();
        initWebChromeClient();
        initDownloadListener();
        initFindListener();
    }

    @Override
    public boolean isForceDarkSupported() {
        // Needs a page, since currentSettings is null until one is shown.
        return currentSettings.isForceDarkSupported();
    }

    public final void initFindListener() {
        findListener = (activeMatchOrdinal, numberOfMatches, isDoneCounting)
                -> notifyFindResult(activeMatchOrdinal, numberOfMatches, isDoneCounting);
    }

    private void notifyFindResult(int activeMatchIndex, int totalMatches, boolean isDone) {
        // With no listener set, find results are dropped.
        if (findResultListener != null) {
            findResultListener.onFindResultReceived(activeMatchIndex, totalMatches, isDone);
        }
    }

    public final void initWebChromeClient() {
        webChromeClient = new PageChromeClient();
    }

    public final void initDownloadListener() {
        downloadListener = (url, userAgent, contentDisposition, mimetype, contentLength)
                -> notifyDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
    }

    private void notifyDownloadStart(String url, String userAgent, String contentDisposition,
                                     String mimetype, long contentLength) {
        // Download starts are ignored until a DownloadCallback is set.
        if (downloadCallback != null) {
            downloadCallback.onDownloadStart(url, userAgent, contentDisposition,
                    mimetype, contentLength);
        }
    }

    @Override
    public void clearVideos() {
        // Only the shown entry's list is cleared, and it is then nulled so getVideos returns null
        // afterward.
        TabState tab = currentTab();
        if (tab != null && tab.videos != null) {
            tab.videos.clear();
            tab.videos = null;
        }
    }

    @Override
    public void resumeWebView() {
        webView.onResume();
    }

    @Override
    public void reloadPage() {
        if (webView != null) {
            // When the view's URL fails the check, the page is loaded again from getUrl, which
            // falls back to loadedUrl or an empty string.
            if (UrlUtils.isValidUrl(webView.getUrl())) {
                webView.reload();
            } else {
                webView.loadUrl(getUrl());
            }
        }
    }

    @Override
    public void clearFormData() {
        webView.clearFormData();
    }

    @Override
    public void goBack() {
        // The view's own history goes first; only when it is exhausted does back step to the
        // previous entry. Example: currentIndex 2 with no history left becomes 1, entry 2 is
        // paused, entry 1 resumed and the layout shows the previous page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (currentIndex > 0) {
            TabState currentTab = currentTab();
            // The index moves before switchTab so currentTab now returns the target entry.
            currentIndex--;
            TabState nextTab = currentTab();
            if (nextTab != null) {
                switchTab(currentTab, nextTab, true);
                frameLayout.showPrevious();
            }
        }
    }

    @Override
    public void findNext(boolean forward) {
        webView.findNext(forward);
    }

    @Override
    public boolean canGoBack() {
        // True when either the view or an earlier entry can go back, matching the two paths in
        // goBack.
        return webView.canGoBack() || currentIndex > 0;
    }

    @Override
    @Deprecated
    public void runScript(String js, boolean newThread) {
        // Goes through runJavascript, so the script runs in every entry's web view, not only the
        // shown one.
        runJavascript(js, newThread, null);
    }

    @Override
    public Bitmap captureBitmap(Bitmap.Config config, int w, int h) {
        // The snapshot task is handed to MainThread.runOnMainSync and its bitmap is read
        // afterward.
        WebViewSnapshotTask task = new WebViewSnapshotTask(getWebView(), w, h, config);
        MainThread.runOnMainSync(task);
        return task.getBitmap();
    }

    @Override
    public boolean canGoForward() {
        // Checks later entries first and then the shown view's history; goForward tries them in
        // the opposite order.
        return currentIndex < tabs.size() - 1 ||
                (currentTab() != null && currentTab().webView.canGoForward());
    }

    @Override
    public void goForward() {
        TabState currentTab = currentTab();
        if (currentTab != null) {
            // Example: with three entries, currentIndex 1 and no forward history, the index
            // becomes 2 and the layout shows the next page.
            if (currentTab.webView.canGoForward()) {
                currentTab.webView.goForward();
            } else if (currentIndex < tabs.size() - 1) {
                TabState now = currentTab();
                currentIndex++;
                TabState next = currentTab();
                if (next != null) {
                    switchTab(now, next, false);
                    frameLayout.showNext();
                }
            }
        }
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    @Override
    public void findAll(String find) {
        webView.findAllAsync(find);
    }

    @Override
    public void resumeTimers() {
        webView.resumeTimers();
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        webView.clearCache(includeDiskFiles);
    }

    @Override
    public void pauseTimers() {
        webView.pauseTimers();
    }

    public final void addTab(TabState tab) {
        // Adding from the middle discards every entry after currentIndex first. Example: five
        // entries with currentIndex 2 give removeLocation 4, so entries 4 and 3 go, the new one
        // lands at index 3 and currentIndex becomes 3; an empty list with currentIndex -1 removes
        // nothing and ends at 0.
        int removeLocation = tabs.size() - 1;
        if (currentIndex >= 0 && currentIndex < removeLocation) {
            for (int i = removeLocation; i >= currentIndex + 1; i--) {
                TabState removeTab = tabs.remove(i);
                if (removeTab.webView != null) {
                    // The removed view is destroyed on a guarded post 100 ms later, while its
                    // settings adapter is unregistered right away.
                    MainThread.postDelayed(() -> {
                        try {
                            if (removeTab.webView != null) {
                                removeTab.webView.destroy();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, 100);
                    webConfig.removeWebSettings(removeTab.settings, (NightModeListener) webViewClient.getListener());
                }
            }
        }
        tabs.add(tab);
        // When currentIndex was the last index before appending, incrementing lands on the entry
        // just added.
        currentIndex++;

        frameLayout.scrollToLast();

        // Runs after the index moves, so trimming is measured from the new entry.
        destroyOldTabs();
    }

    @Override
    public void extractVideoInfo() {
        // Runs in every entry's web view, at once on the calling thread.
        runJavascript("getVideoInfo(document.URL)", true, null);
    }

    @Override
    public void clearMatches() {
        webView.clearMatches();
    }

    public final TabState createTab(String url) {
        // Builds an entry with a fresh view but leaves webView, currentSettings and the list
        // unchanged; the caller adds it and switches to it.
        AWebView webView = createWebView();
        WebSettingsAdapter settings = new WebSettingsAdapter(webView, webView.getSettings(),
                incognito);
        WebViewClientListener listener = webViewClient.getListener();
        // The adapter joins the shared settings only when the client listener is a
        // NightModeListener.
        if (listener instanceof NightModeListener) {
            webConfig.addWebSettings(settings, (NightModeListener) listener);
        }
        TabState tab = new TabState();
        tab.url = url;
        tab.webView = webView;
        tab.settings = settings;
        return tab;
    }

    @Override
    public void runJavascript(String js, boolean newThread,
                              ValueCallback<String> mayNull) {
        // With newThread set, the script runs at once on the calling thread; otherwise it is
        // posted to the main thread. Either way every entry with a live view evaluates it.
        Runnable r = () -> evaluateJsInAllTabs(js, mayNull);
        if (newThread) {
            r.run();
        } else {
            MainThread.post(r);
        }
    }

    public final void switchTab(TabState current, TabState next, boolean back) {
        if (current != null) {
            // The outgoing view is paused before the incoming one resumes.
            current.webView.onPause();
        }

        if (next != null) {
            // A null view means destroyOldTabs freed this entry: a new view is built, registered
            // and reloaded from the stored url, and jsInterfaceAdded stays false so a later
            // addJsBridge attaches to it.
            if (next.webView == null) {
                //need create
                AWebView webView = createWebView();
                WebSettingsAdapter settings = new WebSettingsAdapter(webView, webView.getSettings(),
                        incognito);
                WebViewClientListener listener = webViewClient.getListener();
                if (listener instanceof NightModeListener) {
                    webConfig.addWebSettings(settings, (NightModeListener) listener);
                }
                webView.loadUrl(next.url);
                next.webView = webView;
                next.settings = settings;
                // refreshPages runs because this entry's view object has changed.
                frameLayout.refreshPages();
            }
            next.webView.onResume();
            this.webView = next.webView;
            currentSettings = next.settings;
        }

        // The listener is told after every switch, including one where next is null.
        if (cacheChangeListener != null) {
            cacheChangeListener.onCacheChanged();
        }
    }

    @Override
    public void requestFocusNodeHref(Message msg) {
        webView.requestFocusNodeHref(msg);
    }

    @Override
    public void addJsBridge(Object jsBridge, String name) {
        int size = tabs.size();
        for (int i = 0; i < size; i++) {
            TabState tab = tabs.get(i);
            // The flag is one boolean per entry, not per name, so once set, later calls skip that
            // entry whatever name they pass.
            if (tab.webView != null && !tab.jsInterfaceAdded) {
                tab.webView.addJavascriptInterface(jsBridge, name);
                tab.jsInterfaceAdded = true;
            }
        }
    }

    @Override
    public void addPage(LoadUrlParams params) {
        // The new view becomes current before addTab, and its URL is only stored in the entry, not
        // loaded here.
        AWebView webView = createWebView();
        WebSettingsAdapter settings = new WebSettingsAdapter(webView, webView.getSettings(),
                incognito);
        WebViewClientListener listener = webViewClient.getListener();
        if (listener instanceof NightModeListener) {
            webConfig.addWebSettings(settings, (NightModeListener) listener);
        }
        this.webView = webView;
        this.currentSettings = settings;
        TabState tab = new TabState();
        tab.url = params.getUrl();
        tab.webView = webView;
        tab.settings = settings;
        addTab(tab);
    }

    public final void initFrameLayout() {
        // Built before any entry exists, from the same list addTab later changes.
        frameLayout = new AFrameLayout(context, tabs);
    }

    @Override
    public void runJavascriptAsync(String js, boolean newThread,
                                   boolean all, ValueCallback<String> mayNull) {
        // With all set, every entry with a view evaluates the script, otherwise only the shown
        // one; newThread works as in runJavascript.
        Runnable r = () -> evaluateJs(all, js, mayNull);
        if (newThread) {
            r.run();
        } else {
            MainThread.post(r);
        }
    }

    @Override
    public void loadData(String url, String html, String mimeType, String encoding, String baseUrl) {
        // Records url as both the loaded and the original URL, so getUrl can fall back to it.
        webView.loadDataWithBaseURL(url, html, mimeType, encoding, baseUrl);
        loadedUrl = url;
        originalUrl = url;
    }

    @Override
    public void removeJsBridge(String name) {
        // Clears the flag on every entry with a view, so a later addJsBridge attaches again.
        int size = tabs.size();
        for (int i = 0; i < size; i++) {
            TabState tab = tabs.get(i);
            if (tab.webView != null) {
                tab.webView.removeJavascriptInterface(name);
                tab.jsInterfaceAdded = false;
            }
        }
    }

    public boolean openLinkInNewTab(String url) {
        // Only links passing shouldOpenInNewTab get a new entry; false tells the caller nothing
        // was opened.
        if (shouldOpenInNewTab(url)) {
            TabState tab = createTab(url);
            addTab(tab);
            if (webView != null) {
                // The previous view is paused after addTab; the new one then becomes current and
                // gets the JS bridge through a TabWebClient listener before it loads.
                webView.onPause();
            }
            webView = tab.webView;
            currentSettings = tab.settings;
            WebViewClientListener listener = webViewClient.getListener();
            if (listener instanceof TabWebClient) {
                ((TabWebClient) listener).addJsBridge();
            }
            webView.loadUrl(url);
            return true;
        }
        return false;
    }

    public void updateLoadedUrl(String loadedUrl) {
        // Ignorable URLs leave the last kept one in place.
        if (!UrlUtils.isIgnorableUrl(loadedUrl)) {
            this.loadedUrl = loadedUrl;
        }
    }

    // keeps only the last ten entries before the current one alive
    public final void destroyOldTabs() {
        // Example: with currentIndex 12 the loop visits 2, 1 and 0, destroying their views, while
        // entries 3 to 12 stay alive; below 10 the loop does not run. Freed entries keep their
        // url, which switchTab uses to rebuild them.
        for (int i = currentIndex - 10; i >= 0; i--) {
            TabState tab = tabs.get(i);
            AWebView webView = tab.webView;
            if (webView != null) {
                tab.webView.destroy();
                webConfig.removeWebSettings(tab.settings, (NightModeListener) webViewClient.getListener());
                tab.jsInterfaceAdded = false;
                tab.webView = null;
                tab.settings = null;
            }
        }
    }

    public final AWebView createWebView() {
        // Each view gets the listener fields as they stand now, so later setter calls reach only
        // views created after them.
        AWebView webView = new AWebView(context);
        //背景黑
        if (webConfig.isNightMode()) {
            // Night mode takes precedence over a custom page color.
            webView.setBackgroundColor(0xFF000000);
        }
        //custom background color
        else if (!webConfig.isWebPageColorWhite()) {
            try {
                // An unparsable color string makes Color.parseColor throw
                // IllegalArgumentException, which leaves the default background.
                int color = Color.parseColor(webConfig.getWebPageColor());
                webView.setBackgroundColor(color);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.setOnLongClickListener(longClickListener);
        webView.setOnScrollChangedListener(scrollChangedListener);
        webView.setOnTouchEventListener(touchEventListener);
        webView.setFindListener(findListener);
        webView.setDownloadListener(downloadListener);
        return webView;
    }

    public final boolean shouldOpenInNewTab(String url) {
        // Any URL containing that host text stays in the current entry.
        if (url != null && url.contains("hao123.com")) {
            return false;
        }
        HitResult result = getHitTestResult();
        // Otherwise a new entry needs a hit test result with extra data and a type other than 0.
        return result != null && result.getExtra() != null && result.getType() != 0;
    }

    public final void initWebViewClient() {
        webViewClient = new PageWebViewClient(this);
    }

    public final TabState currentTab() {
        // An out-of-range index, including -1, yields null.
        if (currentIndex >= 0 && currentIndex < tabs.size()) {
            return tabs.get(currentIndex);
        }
        return null;

    }

    private void evaluateJsInAllTabs(String js, ValueCallback<String> mayNull) {
        // Exceptions are swallowed, so a failure in one view ends the loop and later views skip
        // the script.
        try {
            int size = tabs.size();
            // From KITKAT on, evaluateJavascript is used and mayNull can receive results; older
            // versions load a javascript: URL and never call mayNull.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                for (int i = 0; i < size; i++) {
                    if (tabs.get(i).webView != null) {
                        tabs.get(i).webView.evaluateJavascript(js, mayNull);
                    }
                }
            } else {
                for (int i = 0; i < size; i++) {
                    if (tabs.get(i).webView != null) {
                        tabs.get(i).webView.loadUrl("javascript:" + js);
                    }
                }
            }
        } catch (Exception e) {
            //need to do nothing
        }
    }

    private void evaluateJs(boolean all, String js, ValueCallback<String> mayNull) {
        try {
            if (all) {
                int size = tabs.size();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    for (int i = 0; i < size; i++) {
                        if (tabs.get(i).webView != null) {
                            tabs.get(i).webView.evaluateJavascript(js, mayNull);
                        }
                    }
                } else {
                    for (int i = 0; i < size; i++) {
                        if (tabs.get(i).webView != null) {
                            tabs.get(i).webView.loadUrl("javascript:" + js);
                        }
                    }
                }
            } else {
                if (webView != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.evaluateJavascript(js, mayNull);
                    } else {
                        webView.loadUrl("javascript:" + js);
                    }
                }
            }
        } catch (Exception e) {
            //need to do nothing
        }
    }

    @Override
    public void destroy() {
        // Destroys every live view, unregisters its settings and clears that entry's video list;
        // the list itself and the current fields are left as they are.
        int size = tabs.size();
        for (int i = 0; i < size; i++) {
            TabState tab = tabs.get(i);
            AWebView webView = tab.webView;
            if (webView != null) {
                tab.webView.destroy();
                webConfig.removeWebSettings(tab.settings, (NightModeListener) webViewClient.getListener());
                if (tab.videos != null) {
                    tab.videos.clear();
                }
            }
        }
        frameLayout.refreshPages();
    }

    @Override
    public SslCertificate getCertificate() {
        return webView.getCertificate();
    }

    @Override
    public int getContentHeight() {
        return webView.getContentHeight();
    }

    @Override
    public HitResult getHitTestResult() {
        WebView.HitTestResult hitTestResult = null;
        try {
            // Failures are logged and reported as a null result.
            hitTestResult = webView.getHitTestResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hitTestResult != null ? new HitTestInfo(hitTestResult) : null;
    }

    @Override
    public String getLoadUrl() {
        return loadedUrl;
    }

    @Override
    public String getOriginalUrl() {
        return originalUrl;
    }

    @Override
    public int getProgress() {
        return webView.getProgress();
    }

    @Override
    public IKWebSettings getSettings() {
        return currentSettings;
    }

    @Override
    public String getTitle() {
        return webView != null ? webView.getTitle() : "";
    }

    @Override
    public String getUrl() {
        // the web view is only queried on the main thread
        String webUrl = webView != null && MainThread.isMainThread() ? webView.getUrl() : null;
        // Example: off the main thread webUrl is null, so the result is loadedUrl, or empty if
        // nothing was loaded yet.
        return UrlUtils.isValidUrl(webUrl) ? webUrl : loadedUrl != null ? loadedUrl : "";
    }

    @Override
    public int getVerticalScrollRange() {
        return webView.getVerticalScrollRange();
    }

    @Override
    public List<MediaItem> getVideos() {
        TabState tab = currentTab();
        // Null with no current entry, or after clearVideos.
        return tab != null ? tab.videos : null;
    }

    @Override
    public View getView() {
        return frameLayout;
    }

    @Override
    public AWebView getWebView() {
        return webView;
    }

    @Override
    public void onPause() {
        webView.onPause();
    }

    @Override
    public void setBackgroundColor(int color) {
        webView.setBackgroundColor(color);
    }

    @Override
    public void setCacheChangeListener(CacheChangeListener listener) {
        cacheChangeListener = listener;
    }

    @Override
    public void setDarkMode(boolean isDarkMode) {
        // Entries freed by destroyOldTabs have null settings and are skipped.
        for (TabState tab : tabs) {
            WebSettingsAdapter settings = tab.settings;
            if (settings != null) {
                settings.setDarkMode(isDarkMode);
            }
        }
    }

    @Override
    public void setDownloadListener(DownloadCallback listener) {
        downloadCallback = listener;
    }

    @Override
    public void setFindListener(FindResultListener listener) {
        findResultListener = listener;
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public void setOnScrollChangedListener(ScrollListener listener) {
        scrollChangedListener = listener;
    }

    @Override
    public void setOnTouchEventListener(TouchInterceptor listener) {
        touchEventListener = listener;
    }

    @Override
    public void setVideos(List<MediaItem> videos) {
        TabState tab = currentTab();
        if (tab != null) {
            // Stored on the shown entry only, so each entry keeps its own list.
            tab.videos = videos;
        }
    }

    @Override
    public void setWebViewChromeClient(ChromeClientListener listener) {
        // Sets the listener on the one chrome client shared by every entry's view, so it applies
        // to all of them at once.
        webChromeClient.setListener(listener);
    }

    @Override
    public void setWebViewClient(WebViewClientListener listener) {
        webViewClient.setListener(listener);
    }

    @Override
    public void loadRequest(LoadUrlParams params) {
        String url = params.getUrl();
        HashMap<String, String> additionalHeaders = params.getHeaders();
        // Headers are sent when present; either way both URL fields record the request.
        if (additionalHeaders != null) {
            webView.loadUrl(url, additionalHeaders);
        } else {
            webView.loadUrl(url);
        }
        originalUrl = url;
        loadedUrl = url;
    }

    /**
     * One page entry; webView and settings are null while the entry is freed, and url is what
     * switchTab loads to rebuild it.
     */
    public static class TabState {
        public AWebView webView;
        public WebSettingsAdapter settings;
        public String url;
        public boolean jsInterfaceAdded;
        public List<MediaItem> videos;
    }
}
