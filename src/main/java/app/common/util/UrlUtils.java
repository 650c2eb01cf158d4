package app.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.URLUtil;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Tells web addresses from other text and puts typed addresses into loadable form.
 */
public class UrlUtils {
    private static final Pattern SCHEME = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*:");
    private static final Pattern HOST_PORT = Pattern.compile("^[^/:]+:\\d+(/.*)?$");

    /**
     * True for an http(s), ftp or file URL with something after the scheme, and for a bare
     * address such as "www.example.com/a" or "10.0.0.2:8080". Text with spaces, "about:blank"
     * and internal "meta://" pages are not URLs.
     */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String s = url.trim();
        if (s.isEmpty() || s.contains(" ")) {
            return false;
        }
        String lower = s.toLowerCase(Locale.ROOT);
        for (String scheme : new String[]{"http://", "https://", "ftp://", "file://"}) {
            if (lower.startsWith(scheme)) {
                return s.length() > scheme.length();
            }
        }
        return !hasScheme(s) && Patterns.WEB_URL.matcher(s).matches();
    }

    /**
     * "about:blank" and "meta://x" have a scheme; "example.com:8080/a" is a host and port.
     */
    private static boolean hasScheme(String s) {
        return SCHEME.matcher(s).find() && !HOST_PORT.matcher(s).matches();
    }

    /**
     * Trims the text and gives an address without a scheme "http://": "example.com" becomes
     * "http://example.com". Text that already has a scheme comes back trimmed.
     */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        String s = url.trim();
        if (hasScheme(s)) {
            return s;
        }
        return "http://" + s;
    }

    public static boolean isHttpUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }

    public static boolean isSecureUrl(String url) {
        return URLUtil.isHttpsUrl(url);
    }

    /**
     * Addresses that never stand for a loaded page: empty, "about:" and "javascript:" URLs.
     */
    public static boolean isIgnorableUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String lower = url.trim().toLowerCase(Locale.ROOT);
        return lower.isEmpty() || lower.startsWith("about:") || lower.startsWith("javascript:");
    }

    /**
     * A script URL that, loaded in a tab, moves the tab's page to the translation service, into
     * the app's language.
     */
    public static String getTranslateUrl(Context context) {
        String lang = context.getResources().getConfiguration().locale.getLanguage();
        return "javascript:location.href='https://translate.google.com/translate?sl=auto&tl=" + lang
                + "&u='+encodeURIComponent(location.href)";
    }
}
