/*
 * Forwards WebViewClient page events to a WebViewClientListener and keeps the host's loaded URL in
 * step with navigation. Page start and page finish both call syncLoadedUrl, which writes the URL
 * into a BrowserWebView or WebViewTabManager host. Newer request-object callbacks are turned into
 * URL strings and fed through the string overloads, so the listener sees one form. URL-loading
 * decisions go to the listener first; for other hosts, links it declines may open in a new tab,
 * depending on a setting read once at construction. HTTP auth challenges reach the listener
 * wrapped in HttpAuthRequest.
 */
package app.browser.webview.tabs;

import core.browser.engine.webview.api.VideoInfoCallback;
import core.browser.engine.webview.api.WebViewClientListener;
import core.browser.engine.webview.api.WebViewHost;
import app.settings.WebSettingsManager;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Unified WebViewClient that both {@link BrowserWebView} and {@link WebViewTabManager}
 * can use by delegating to a {@link WebViewClientListener}.
 */
public class PageWebViewClient extends WebViewClient {

    /**
     * Set through setListener before the WebView starts calling back; every callback dereferences
     * it.
     */
    public WebViewClientListener listener;
    public final WebViewHost host;
    /**
     * Read once in the constructor, so later changes to the open-in-new-tab setting do not affect
     * an existing client.
     */
    public final boolean openLinksInNewTab;

    public PageWebViewClient(WebViewHost host) {
        this.host = host;
        this.openLinksInNewTab = WebSettingsManager.getInstance().getWebSettings().isOpenLinkInNewTab();
    }

    public WebViewClientListener getListener() {
        return listener;
    }

    public void setListener(WebViewClientListener listener) {
        this.listener = listener;
    }

    /**
     * Hosts other than BrowserWebView and WebViewTabManager are left untouched.
     */
    public final void syncLoadedUrl(String url) {
        WebViewHost webViewHost = host;
        if (webViewHost instanceof BrowserWebView) {
            ((BrowserWebView) webViewHost).setLoadedUrl(url);
        } else if (webViewHost instanceof WebViewTabManager) {
            ((WebViewTabManager) webViewHost).updateLoadedUrl(url);
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String str, boolean z) {
        this.listener.doUpdateVisitedHistory(str, z);
    }

    @Override
    public void onLoadResource(WebView webView, String str) {
        this.listener.onLoadResource(str);
    }

    @Override
    public void onPageCommitVisible(WebView view, String str) {
        this.listener.onPageCommitVisible(str);
    }

    @Override
    public void onPageFinished(WebView tabWebView, String url) {
        this.listener.onPageFinished(url);
        // On finish the listener runs first and the host URL is synced afterwards.
        syncLoadedUrl(url);
    }

    @Override
    public void onPageStarted(WebView view, String str, Bitmap bitmap) {
        // On start the host URL is updated before the listener runs, so the host already holds the
        // new URL when the listener is called.
        syncLoadedUrl(str);
        this.listener.onPageStarted(str, bitmap);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // The host, not the WebView, is passed so the listener receives the same object type for
        // both error overloads.
        this.listener.onReceivedError(host, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // WebResourceError's getters need API 23, and missing objects mean nothing is reported;
        // concatenating with an empty string turns the description into a String, giving "null"
        // when it is null.
        if (Build.VERSION.SDK_INT > 22 && webResourceRequest != null && webResourceError != null) {
            this.listener.onReceivedError(host, webResourceError.getErrorCode(), webResourceError.getDescription() + "", webResourceRequest.getUrl().toString());
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler httpAuthHandler, String str, String str2) {
        // Host and realm are bundled with the handler so the listener can later answer the
        // challenge through proceed or cancel.
        this.listener.onReceivedHttpAuthRequest(new HttpAuthRequest(httpAuthHandler, str, str2));
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
        this.listener.onReceivedSslError(sslErrorHandler, sslError);
    }

    @Override
    public void onScaleChanged(WebView tabWebView, float oldScale,
            float newScale) {
        this.listener.onScaleChanged(oldScale, newScale);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webResourceRequest) {
        // From API 22 the request's URL string goes to the listener; on API 21 the base method
        // runs, whose default calls the string overload below.
        if (Build.VERSION.SDK_INT > 21) {
            return this.listener.shouldInterceptRequest(webResourceRequest.getUrl() + "");
        }
        return super.shouldInterceptRequest(view, webResourceRequest);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView tabWebView, String url) {
        // A null response lets WebView load the resource itself.
        return this.listener.shouldInterceptRequest(url);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView v, KeyEvent e) {
        // True tells WebView the listener consumed the key event.
        return listener.shouldOverrideKeyEvent(e);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        if (Build.VERSION.SDK_INT > 21) {
            // Routing through the string overload makes the host-specific handling below apply to
            // both forms.
            return shouldOverrideUrlLoading(webView, webResourceRequest.getUrl() + "");
        }
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        // For BrowserWebView the listener alone decides. Any other host must be a WebViewTabManager,
        // or the cast below fails when new-tab opening is on.
        if (this.host instanceof BrowserWebView) {
            return this.listener.shouldOverrideUrlLoading(url);
        }
        // The listener decides first; if it takes the URL, new-tab opening is not tried.
        if (this.listener.shouldOverrideUrlLoading(url)) {
            return true;
        }
        if (this.openLinksInNewTab) {
            // The result of openLinkInNewTab becomes the override verdict, so a false result lets
            // the WebView load the URL itself.
            return ((WebViewTabManager) this.host).openLinkInNewTab(url);
        }
        // The base method returns false, so the WebView loads the link in place.
        return super.shouldOverrideUrlLoading(webview, url);
    }

    /**
     * Exposes an HttpAuthHandler through VideoInfoCallback.
     */
    public static class HttpAuthRequest implements VideoInfoCallback {
        /**
         * WebView's handler for one auth challenge; cancel and proceed answer it.
         */
        public HttpAuthHandler handler;
        public String host;
        public String realm;

        public HttpAuthRequest(HttpAuthHandler httpAuthHandler, String str, String str2) {
            this.handler = httpAuthHandler;
            this.host = str;
            this.realm = str2;
        }

        @Override
        public String getRealm() {
            return this.realm;
        }

        @Override
        public String getHost() {
            return this.host;
        }

        @Override
        public void cancel() {
            // Ends the challenge without sending credentials.
            this.handler.cancel();
        }

        @Override
        public void proceed(String username, String password) {
            // Hands the username and password to WebView to answer the challenge.
            this.handler.proceed(username, password);
        }
    }
}
