package app.browser.webview.tabs;

import core.browser.engine.webview.api.WebViewFactory;
import core.browser.engine.webview.api.WebViewHost;

import android.content.Context;

/**
 * Default factory that creates {@link BrowserWebView} or {@link WebViewTabManager}
 * instances based on the requested variant.
 */
public class WebViewFactoryImpl implements WebViewFactory {

    @Override
    public WebViewHost create(Context context, boolean incognito, boolean simple) {
        // The simple variant takes precedence, and incognito is passed unchanged to whichever type
        // is built.
        if (simple) {
            return new WebViewTabManager(context, incognito);
        }
        return new BrowserWebView(context, incognito);
    }
}
