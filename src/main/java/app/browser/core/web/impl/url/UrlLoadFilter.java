package app.browser.core.web.impl.url;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Tells the URLs a WebView loads by itself from those another app has to handle (intent:, tel:,
 * market: and the like).
 */
public class UrlLoadFilter {

    public static boolean isWebViewUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null) {
            return true;
        }
        switch (scheme.toLowerCase(Locale.ROOT)) {
            case "http":
            case "https":
            case "about":
            case "data":
            case "javascript":
            case "file":
            case "blob":
                return true;
            default:
                return false;
        }
    }
}
