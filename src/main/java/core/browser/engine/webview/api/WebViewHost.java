/*
 * Engine-neutral contract for one browser tab's web view. It covers loading, history navigation,
 * JavaScript bridges and execution, find-in-page, cache and form clearing, snapshots and video
 * lists, plus setters for the listeners that receive engine events. getWebView and getView still
 * expose the underlying view for callers that need it.
 */
package core.browser.engine.webview.api;

import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;

import app.settings.callback.FindResultListener;
import app.settings.callback.ScrollListener;
import app.settings.callback.TouchInterceptor;
import app.tab.core.LoadUrlParams;
import app.tab.model.MediaItem;

import com.tellalin.browser.core.androidwebview.AWebView;
import com.tellalin.browser.core.apis.IKWebSettings;

import java.util.List;

public interface WebViewHost {
    void addJsBridge(Object obj, String name);

    boolean canGoBack();

    boolean canGoForward();

    void clearCache(boolean includeDiskFiles);

    void clearFormData();

    void clearMatches();

    void clearVideos();

    /**
     * Returns a snapshot of the page in the given bitmap format and size.
     */
    Bitmap captureBitmap(Bitmap.Config config, int width, int height);

    void destroy();

    void extractVideoInfo();

    void findAll(String query);

    void findNext(boolean forward);

    void goBack();

    void goForward();

    SslCertificate getCertificate();

    int getContentHeight();

    HitResult getHitTestResult();

    /**
     * The URL last passed to a load, as opposed to getUrl, which asks the live view first.
     */
    String getLoadUrl();

    String getOriginalUrl();

    int getProgress();

    IKWebSettings getSettings();

    String getTitle();

    String getUrl();

    int getVerticalScrollRange();

    List<MediaItem> getVideos();

    View getView();

    AWebView getWebView();

    boolean isForceDarkSupported();

    void loadData(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    void loadRequest(LoadUrlParams params);

    void onPause();

    void pauseTimers();

    void reloadPage();

    void removeJsBridge(String name);

    void requestFocusNodeHref(Message message);

    void resumeTimers();

    void resumeWebView();

    @Deprecated
    void runScript(String script, boolean refresh);

    /**
     * isForce chooses between running now on the caller's thread and posting to the main thread,
     * as BrowserWebView does. The callback, if given, receives the script's result.
     */
    void runJavascript(String script, boolean isForce, ValueCallback<String> callback);

    void runJavascriptAsync(String script, boolean isForce, boolean isAboutPage, ValueCallback<String> callback);

    void setBackgroundColor(int color);

    void setCacheChangeListener(CacheChangeListener listener);

    void setDarkMode(boolean darkMode);

    void setDownloadListener(DownloadCallback downloadCallback);

    void setFindListener(FindResultListener listener);

    void setOnLongClickListener(View.OnLongClickListener onLongClickListener);

    void setOnScrollChangedListener(ScrollListener scrollListener);

    void setOnTouchEventListener(TouchInterceptor touchInterceptor);

    void addPage(LoadUrlParams params);

    /**
     * Stores the tab's media items. clearVideos empties the stored list and getVideos returns it.
     */
    void setVideos(List<MediaItem> list);

    void setWebViewChromeClient(ChromeClientListener chromeClientListener);

    void setWebViewClient(WebViewClientListener webViewClientListener);

    void stopLoading();
}
