/*
 * Builds a WebViewHost for a context, with incognito and offline-only flags.
 */
package core.browser.engine.webview.api;

import android.content.Context;

public interface WebViewFactory {
    WebViewHost create(Context context, boolean useIncognito, boolean useOfflineOnly);
}
