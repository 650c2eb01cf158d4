/*
 * Gives subclasses no-op defaults for three listener callbacks: requests are not intercepted (null
 * response), key events are not overridden, and scale changes are ignored.
 */
package app.browser.webclient;

import core.browser.engine.webview.api.WebViewClientListener;

import android.view.KeyEvent;
import android.webkit.WebResourceResponse;

public abstract class DefaultWebViewClient implements WebViewClientListener {

    @Override
    public WebResourceResponse shouldInterceptRequest(String url) {
        return null;
    }

    @Override
    public boolean shouldOverrideKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public void onScaleChanged(float oldScale, float newScale) {
    }
}
