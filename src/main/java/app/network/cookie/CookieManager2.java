package app.network.cookie;

import android.webkit.CookieManager;

/**
 * Cookies of the app's web views, sent along with engine requests.
 */
public class CookieManager2 {
    public static String getCookie(String url) {
        try {
            return CookieManager.getInstance().getCookie(url);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
