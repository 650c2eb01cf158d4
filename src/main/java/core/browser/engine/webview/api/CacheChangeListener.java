/*
 * Single no-argument callback that WebViewHost accepts through setCacheChangeListener.
 */
package core.browser.engine.webview.api;

public interface CacheChangeListener {
    void onCacheChanged();
}
