/*
 * Implements IKWebSettings on top of one WebView's WebSettings. Cookie acceptance goes to the
 * process-wide CookieManager, and third-party cookie acceptance is set on the wrapped AWebView.
 * Most setters pass their value straight through, but database and DOM storage are switched on
 * whatever is asked, and the layout algorithm is converted through toPlatformLayout. Force-dark
 * calls are gated on API 29, and exceptions from them and from the JavaScript switch are
 * swallowed.
 */
package app.browser.webview.tabs;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.tellalin.browser.core.androidwebview.AWebView;
import com.tellalin.browser.core.apis.IKWebSettings;

/**
 * Adapts Android {@link WebSettings} to the {@link IKWebSettings} interface.
 */
public class WebSettingsAdapter implements IKWebSettings {

    /**
     * incognito is only recorded here. setIncognito never touches webSettings; dark rendering is
     * applied only by setDarkMode.
     */
    public final WebSettings webSettings;
    /**
     * Used only to set third-party cookie acceptance for this view.
     */
    public final AWebView webView;
    public boolean incognito;

    public WebSettingsAdapter(AWebView webView, WebSettings webSettings, boolean incognito) {
        this.webView = webView;
        this.webSettings = webSettings;
        this.incognito = incognito;
    }

    @Override
    public void setBlockNetworkImage(boolean flag) {
        webSettings.setBlockNetworkImage(flag);
    }

    @Override
    public void setDatabaseEnabled(boolean flag) {
        // always enabled, the requested value is ignored
        webSettings.setDatabaseEnabled(true);
    }

    @Override
    public void setJavaScriptEnabled(boolean flag) {
        try {
            // Any exception is dropped, so the caller gets no sign the change failed.
            webSettings.setJavaScriptEnabled(flag);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public boolean isForceDarkSupported() {
        try {
            // Force dark through WebSettings exists from API 29 (Q), so support is reported only
            // from that version.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void setSupportMultipleWindows(boolean flag) {
        webSettings.setSupportMultipleWindows(flag);
    }

    @Override
    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        // The interface enum is converted to the platform enum before it is applied.
        webSettings.setLayoutAlgorithm(toPlatformLayout(algorithm));
    }

    @Override
    public void setDefaultTextEncoding(String textEncoding) {
        webSettings.setDefaultTextEncodingName(textEncoding);
    }

    @Override
    public void setTextZoom(int percent) {
        // A percentage of normal text size: 100 leaves text unchanged and 150 enlarges it by half.
        webSettings.setTextZoom(percent);
    }

    @Override
    public void setLoadsImagesAutomatically(boolean flag) {
        webSettings.setLoadsImagesAutomatically(flag);
    }

    @Override
    public void setDomStorageEnabled(boolean flag) {
        // always enabled, the requested value is ignored
        webSettings.setDomStorageEnabled(true);
    }

    @Override
    public void setDatabasePath(String databasePath) {
        webSettings.setDatabasePath(databasePath);
    }

    @Override
    public void setGeolocationDatabasePath(String path) {
        webSettings.setGeolocationDatabasePath(path);
    }

    @Override
    public void setAppCacheEnabled(boolean flag) {
        webSettings.setAppCacheEnabled(flag);
    }

    @Override
    public void setAppCachePath(String appCachePath) {
        webSettings.setAppCachePath(appCachePath);
    }

    @Override
    public void setSupportZoom(boolean support) {
        webSettings.setSupportZoom(support);
    }

    @Override
    public void setSaveFormData(boolean save) {
        webSettings.setSaveFormData(save);
    }

    @Override
    public void setSavePassword(boolean save) {
        webSettings.setSavePassword(save);
    }

    @Override
    public boolean isIncognito() {
        return incognito;
    }

    @Override
    public void setAcceptCookie(boolean accept) {
        // CookieManager is a singleton, so this acceptance flag applies to every WebView in the
        // process, not only this one.
        CookieManager.getInstance().setAcceptCookie(accept);
        // Third-party acceptance is set per WebView and only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, accept);
        }
    }

    @Override
    public void setAllowFileAccess(boolean allow) {
        webSettings.setAllowFileAccess(allow);
    }

    @Override
    public void setAllowContentAccess(boolean allow) {
        webSettings.setAllowContentAccess(allow);
    }

    @Override
    public void setIncognito(boolean flag) {
        // This stores the flag for isIncognito only. Call setDarkMode to change how pages render.
        this.incognito = flag;
    }

    @Override
    public void setMinimumFontSize(int size) {
        webSettings.setMinimumFontSize(size);
    }

    @Override
    public void setUseWideViewPort(boolean flag) {
        webSettings.setUseWideViewPort(flag);
    }

    @Override
    public void setGeolocationEnabled(boolean flag) {
        webSettings.setGeolocationEnabled(flag);
    }

    @Override
    public void setLoadWithOverviewMode(boolean flag) {
        webSettings.setLoadWithOverviewMode(flag);
    }

    @Override
    public void setDarkMode(boolean flag) {
        try {
            // When the feature is not enabled nothing is written.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // true maps to FORCE_DARK_ON and false to FORCE_DARK_OFF; FORCE_DARK_AUTO is never
                // chosen here.
                webSettings.setForceDark(flag ? WebSettings.FORCE_DARK_ON : WebSettings.FORCE_DARK_OFF);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void setMinimumLogicalFontSize(int size) {
        webSettings.setMinimumLogicalFontSize(size);
    }

    @Override
    public String getUserAgentString() {
        // Returns whatever WebSettings currently holds, including any value set through
        // setUserAgentString.
        return webSettings.getUserAgentString();
    }

    @Override
    public void setUserAgentString(String userAgent) {
        // A null or empty agent makes WebView fall back to its default agent.
        webSettings.setUserAgentString(userAgent);
    }

    /**
     * Maps the four named LayoutAlgorithm values one to one onto the platform enum of the same
     * names.
     */
    public final WebSettings.LayoutAlgorithm toPlatformLayout(LayoutAlgorithm algorithm) {
        switch (algorithm) {
            case NORMAL:
                return WebSettings.LayoutAlgorithm.NORMAL;
            case SINGLE_COLUMN:
                return WebSettings.LayoutAlgorithm.SINGLE_COLUMN;
            case NARROW_COLUMNS:
                return WebSettings.LayoutAlgorithm.NARROW_COLUMNS;
            case TEXT_AUTOSIZING:
                return WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING;
            default:
                // Any value outside the four named cases becomes NARROW_COLUMNS.
                return WebSettings.LayoutAlgorithm.NARROW_COLUMNS;
        }
    }
}
