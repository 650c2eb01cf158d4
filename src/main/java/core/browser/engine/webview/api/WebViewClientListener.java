/*
 * Receives page-loading events of a WebView: start, commit, finish, errors, SSL and HTTP auth
 * challenges, scale changes, and chances to intercept requests, keys or URL loads.
 */
package core.browser.engine.webview.api;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;

public interface WebViewClientListener {
    void doUpdateVisitedHistory(String url, boolean isReload);

    /**
     * The request object exposes the host and realm, and is answered by proceed with credentials
     * or by cancel.
     */
    void onReceivedHttpAuthRequest(VideoInfoCallback request);

    void onLoadResource(String url);

    void onPageFinished(String url);

    void onPageCommitVisible(String url);

    /**
     * Unlike the other methods, this one is given the WebViewHost that failed.
     */
    void onReceivedError(WebViewHost webViewHost, int errorCode, String description, String failingUrl);

    void onPageStarted(String url, Bitmap icon);

    void onReceivedSslError(SslErrorHandler handler, SslError error);

    void onScaleChanged(float oldScale, float newScale);

    WebResourceResponse shouldInterceptRequest(String url);

    boolean shouldOverrideKeyEvent(KeyEvent event);

    boolean shouldOverrideUrlLoading(String url);
}
