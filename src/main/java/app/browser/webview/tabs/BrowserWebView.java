/*
 * Wraps an Android WebView subclass behind the WebViewHost interface, so callers can load pages,
 * navigate, run scripts, find text and take snapshots without holding the view itself. The
 * constructor creates the view and a settings adapter, then installs a page client, a chrome
 * client and inner download and find listeners. The inner listeners read the callback fields each
 * time an event arrives, so callbacks can be set or replaced after construction. Two URL fields,
 * loadedUrl and originalUrl, are set by every load and back up getUrl when the view has no valid
 * URL.
 */
package app.browser.webview.tabs;

import core.browser.engine.webview.api.CacheChangeListener;
import core.browser.engine.webview.api.ChromeClientListener;
import core.browser.engine.webview.api.DownloadCallback;
import core.browser.engine.webview.api.HitResult;
import core.browser.engine.webview.api.WebViewClientListener;
import core.browser.engine.webview.api.WebViewHost;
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
import android.net.http.SslCertificate;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.tellalin.browser.core.androidwebview.AWebView;
import com.tellalin.browser.core.apis.IKWebSettings;

import java.util.HashMap;
import java.util.List;

public class BrowserWebView implements WebViewHost {
    /**
     * Created by setupChromeClient in the constructor, so setWebViewChromeClient always has an
     * object to hand its listener to.
     */
    public PageChromeClient chromeClient;
    public DownloadCallback downloadCallback;
    public FindResultListener findCallback;
    /**
     * Last URL given to a load, or set through setLoadedUrl. getUrl and reloadPage fall back to it
     * when the view reports no valid URL.
     */
    public String loadedUrl;
    /**
     * Set to the same value as loadedUrl by loadRequest and loadData, but setLoadedUrl leaves it
     * alone, so the two can differ after a redirect report.
     */
    public String originalUrl;
    public AWebView webView;
    public PageWebViewClient webViewClient;
    /**
     * Null until setVideos is called. The list is stored as given, not copied.
     */
    public List<MediaItem> videos;
    public WebSettingsAdapter settings;

    /**
     * Setup order matters: the settings adapter wraps the new view's own settings, and each client
     * and listener is attached to that view. The setup methods are final because a constructor
     * must not call methods a subclass could override.
     */
    public BrowserWebView(Context context, boolean useIncognito) {
        this.webView = new AWebView(context);
        this.settings = new WebSettingsAdapter(this.webView, this.webView.getSettings(), useIncognito);
        setupWebViewClient();
        setupChromeClient();
        setupDownloadListener();
        setupFindListener();
    }

    @Override
    public void setDownloadListener(DownloadCallback downloadListener) {
        this.downloadCallback = downloadListener;
    }

    @Override
    public void setWebViewClient(WebViewClientListener client) {
        // Does not replace the WebView's client. It gives the listener to the page client that the
        // constructor installed.
        this.webViewClient.setListener(client);
    }

    @Override
    public void setCacheChangeListener(CacheChangeListener listener) {
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        this.webView.setOnLongClickListener(listener);
    }

    @Override
    public void setFindListener(FindResultListener listener) {
        this.findCallback = listener;
    }

    @Override
    public AWebView getWebView() {
        return this.webView;
    }

    @Override
    public void setWebViewChromeClient(ChromeClientListener client) {
        this.chromeClient.setListener(client);
    }

    @Override
    public void resumeWebView() {
        this.webView.onResume();
    }

    @Override
    public boolean isForceDarkSupported() {
        return this.settings.isForceDarkSupported();
    }

    @Override
    public void setVideos(List<MediaItem> videos) {
        this.videos = videos;
    }

    @Override
    public List<MediaItem> getVideos() {
        return this.videos;
    }

    /**
     * Clearing in place also empties the list for anyone else holding the same list passed to
     * setVideos. After this, getVideos returns null.
     */
    @Override
    public void clearVideos() {
        if (this.videos != null) {
            this.videos.clear();
            this.videos = null;
        }
    }

    @Override
    public void addPage(LoadUrlParams params) {
    }

    @Override
    public void setOnTouchEventListener(TouchInterceptor listener) {
        this.webView.setOnTouchEventListener(listener);
    }

    @Override
    public void requestFocusNodeHref(Message message) {
        this.webView.requestFocusNodeHref(message);
    }

    @Override
    public void setOnScrollChangedListener(ScrollListener listener) {
        this.webView.setOnScrollChangedListener(listener);
    }

    @Override
    public View getView() {
        return this.webView;
    }

    @Override
    public void removeJsBridge(String name) {
        this.webView.removeJavascriptInterface(name);
    }

    /**
     * Any exception from the view is printed and treated as no result. A null result is returned
     * as null instead of being wrapped in HitTestInfo.
     */
    @Override
    public HitResult getHitTestResult() {
        WebView.HitTestResult result = null;
        try {
            result = this.webView.getHitTestResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result != null ? new HitTestInfo(result) : null;
    }

    @Override
    public int getProgress() {
        return this.webView.getProgress();
    }

    /**
     * The snapshot task is run through MainThread.runOnMainSync, and the task's bitmap is read
     * only after that call returns.
     */
    @Override
    public Bitmap captureBitmap(Bitmap.Config config, int width, int height) {
        WebViewSnapshotTask task = new WebViewSnapshotTask((WebView) getView(), width, height, config);
        MainThread.runOnMainSync(task);
        return task.getBitmap();
    }

    /**
     * If the view reports a valid URL it reloads in place. Otherwise it loads getUrl(), which
     * falls back to loadedUrl, or to "" if no URL was ever loaded.
     */
    @Override
    public void reloadPage() {
        WebView view = this.webView;
        if (view != null) {
            if (UrlUtils.isValidUrl(view.getUrl())) {
                this.webView.reload();
            } else {
                this.webView.loadUrl(getUrl());
            }
        }
    }

    /**
     * Null or empty input is ignored, so an empty report cannot erase the last known URL.
     */
    public void setLoadedUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.loadedUrl = url;
        }
    }

    @Override
    public IKWebSettings getSettings() {
        return this.settings;
    }

    @Override
    public int getVerticalScrollRange() {
        return this.webView.getVerticalScrollRange();
    }

    /**
     * Returns "" rather than null when there is no view.
     */
    @Override
    public String getTitle() {
        WebView view = this.webView;
        return view != null ? view.getTitle() : "";
    }

    @Override
    public void addJsBridge(Object obj, String name) {
        this.webView.addJavascriptInterface(obj, name);
    }

    @Override
    @Deprecated
    public void runScript(String script, boolean refresh) {
        runJavascript(script, refresh, null);
    }

    @Override
    public void setBackgroundColor(int color) {
        this.webView.setBackgroundColor(color);
    }

    /**
     * Headers are passed only when the request carries a non-null map. Both URL fields are
     * recorded after the load call.
     */
    @Override
    public void loadRequest(LoadUrlParams params) {
        String url = params.getUrl();
        HashMap<String, String> headers = params.getHeaders();
        if (headers != null) {
            this.webView.loadUrl(url, headers);
        } else {
            this.webView.loadUrl(url);
        }
        this.originalUrl = url;
        this.loadedUrl = url;
    }

    /**
     * The base URL, not historyUrl, is recorded as the loaded and original URL.
     */
    @Override
    public void loadData(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        this.webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        this.originalUrl = baseUrl;
        this.loadedUrl = baseUrl;
    }

    @Override
    public String getOriginalUrl() {
        return this.originalUrl;
    }

    @Override
    public String getLoadUrl() {
        return this.loadedUrl;
    }

    @Override
    public String getUrl() {
        String url = null;
        // The WebView is only asked on the main thread; otherwise the last loaded URL is used.
        if (MainThread.isMainThread()) {
            url = this.webView.getUrl();
        }
        if (!UrlUtils.isValidUrl(url)) {
            url = this.loadedUrl;
            if (url == null) {
                url = "";
            }
        }
        return url;
    }

    @Override
    public SslCertificate getCertificate() {
        return this.webView.getCertificate();
    }

    @Override
    public int getContentHeight() {
        return this.webView.getContentHeight();
    }

    @Override
    public void pauseTimers() {
        this.webView.pauseTimers();
    }

    @Override
    public void resumeTimers() {
        this.webView.resumeTimers();
    }

    @Override
    public void stopLoading() {
        this.webView.stopLoading();
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        this.webView.clearCache(includeDiskFiles);
    }

    @Override
    public void clearFormData() {
        this.webView.clearFormData();
    }

    @Override
    public void clearMatches() {
        this.webView.clearMatches();
    }

    /**
     * Forced, so the script is started on the caller's thread right away. The callback is null, so
     * any result the script returns is dropped.
     */
    @Override
    public void extractVideoInfo() {
        runJavascript("getVideoInfo(document.URL)", true, null);
    }

    @Override
    public void setDarkMode(boolean darkMode) {
        this.settings.setDarkMode(darkMode);
    }

    @Override
    public boolean canGoBack() {
        return this.webView.canGoBack();
    }

    public void goBack() {
        this.webView.goBack();
    }

    @Override
    public boolean canGoForward() {
        return this.webView.canGoForward();
    }

    public void goForward() {
        this.webView.goForward();
    }

    @Override
    public void findAll(String query) {
        this.webView.findAllAsync(query);
    }

    @Override
    public void findNext(boolean forward) {
        this.webView.findNext(forward);
    }

    @Override
    public void runJavascriptAsync(String script, boolean isForce, boolean isAboutPage, ValueCallback<String> callback) {
        runJavascript(script, isForce, callback);
    }

    /**
     * When forced, the script runs at once on the calling thread. Otherwise it is posted to the
     * main thread and the view is checked when the task runs. On API 19 and above,
     * evaluateJavascript delivers the result to the callback. Below that, a javascript: URL is
     * loaded and the callback is never invoked. Exceptions are swallowed, so a caller waiting on
     * the callback may never hear back.
     */
    @Override
    public void runJavascript(final String script, boolean isForce, final ValueCallback<String> callback) {
        if (isForce) {
            if (this.webView != null) {
                try {
                    if (Build.VERSION.SDK_INT >= 19) {
                        this.webView.evaluateJavascript(script, callback);
                    } else {
                        this.webView.loadUrl("javascript:" + script);
                    }
                } catch (Exception ignored) {
                }
            }
        } else {
            // Not forced: the script is handed to the main thread.
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    if (BrowserWebView.this.webView != null) {
                        try {
                            if (Build.VERSION.SDK_INT >= 19) {
                                BrowserWebView.this.webView.evaluateJavascript(script, callback);
                            } else {
                                BrowserWebView.this.webView.loadUrl("javascript:" + script);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        this.webView.onPause();
    }

    /**
     * Only destroys the view. The fields still point at it, so the host must not be used
     * afterward.
     */
    @Override
    public void destroy() {
        if (this.webView != null) {
            this.webView.destroy();
        }
    }

    public final void setupChromeClient() {
        this.chromeClient = new PageChromeClient();
        this.webView.setWebChromeClient(this.chromeClient);
    }

    /**
     * The callback is read when each download starts. If none is set, the download event is
     * dropped.
     */
    public final void setupDownloadListener() {
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (BrowserWebView.this.downloadCallback != null) {
                    BrowserWebView.this.downloadCallback.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
                }
            }
        });
    }

    /**
     * Match counts reach whichever FindResultListener is set at that moment. If none is set, they
     * are dropped.
     */
    public final void setupFindListener() {
        this.webView.setFindListener(new WebView.FindListener() {
            @Override
            public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                if (BrowserWebView.this.findCallback != null) {
                    BrowserWebView.this.findCallback.onFindResultReceived(activeMatchOrdinal, numberOfMatches, isDoneCounting);
                }
            }
        });
    }

    /**
     * The page client receives this host so it can refer back to it.
     */
    public final void setupWebViewClient() {
        this.webViewClient = new PageWebViewClient(this);
        this.webView.setWebViewClient(this.webViewClient);
    }
}
