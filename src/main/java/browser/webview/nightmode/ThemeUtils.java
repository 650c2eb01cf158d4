/*
 * Turns night-mode styling on or off in a page by running a script through the host. The dark
 * script is read from a raw resource on first use and cached in a static field. The light script
 * is a fixed snippet that is cached the same way.
 */
package browser.webview.nightmode;

import core.browser.engine.webview.api.WebViewHost;

import app.common.util.DrawableLoader;

import android.content.Context;
import android.text.TextUtils;

import com.tellalin.browser.core.R;

public class ThemeUtils {

    public static String darkCss;
    public static String lightCss;

    public static String loadDarkCss(Context context) {
        return DrawableLoader.readRawText(context, R.raw.nightmode);
    }

    public static void applyTheme(Context context, WebViewHost webView, boolean isRunThemeScript, boolean ignoreDiffie) {
        // When ignoreDiffie is true, nothing is run and the cached scripts are left untouched.
        if (ignoreDiffie) {
            return;
        }
        String js;
        if (isRunThemeScript) {
            // If the resource read yields an empty string, the read is repeated on every call.
            if (TextUtils.isEmpty(darkCss)) {
                ThemeUtils.darkCss = loadDarkCss(context);
            }
            js = darkCss;
        } else {
            if (TextUtils.isEmpty(lightCss)) {
                // Removes the element with id vs_night_mode_style, if the page has one.
                ThemeUtils.lightCss = "javascript:(function(){var css=document.getElementById('vs_night_mode_style');if(css){css.parentNode.removeChild(css);}})();";
            }
            js = lightCss;
        }
        webView.runScript(js, false);
    }
}
