/*
 * Wraps the process-wide Android CookieManager so callers can read a URL's cookie string or delete
 * every stored cookie. The delete call is chosen by platform API level.
 */
package app.browser.webview.tabs;

import app.settings.callback.ContentFilter;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

public class WebCookies implements ContentFilter {
    public CookieManager cookieManager = CookieManager.getInstance();

    public WebCookies(Context context) {
        // Creates the legacy cookie sync manager before any cookie is read or cleared.
        CookieSyncManager.createInstance(context);
    }

    @Override
    public String filter(String url) {
        return cookieManager.getCookie(url);
    }

    @Override
    public void clear() {
        // API 21 and later delete cookies asynchronously and report through a callback. Older
        // releases use the synchronous call instead.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    // The removal result is ignored.
                }
            });
        } else {
            cookieManager.removeAllCookie();
        }
    }

}
