/*
 * Changes page zoom by injecting scripts through the host. applyViewportMeta appends a viewport
 * meta tag that allows scales from 0.1 to 10 with user scaling. forceZoom loads a raw-resource
 * script once, caches it statically and runs it. It then calls removeViewPort(true) from the
 * evaluation callback. When zoom is not forced, it calls removeViewPort(false) directly.
 */
package browser.webview.zoom;

import core.browser.engine.webview.api.WebViewHost;

import app.common.util.DrawableLoader;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.tellalin.browser.core.R;

public class ForceRoomHelper {

    public static String forceZoomInScript;

    public static void applyViewportMeta(Context context, WebViewHost webView) {
        // The meta tag is appended only when the page has a head element; otherwise the script
        // does nothing.
        String forceScreen = "if(document){var meta=document.createElement(\"meta\");" +
                "meta.id=\"pure_custom_meta\";" +
                "meta.setAttribute('name','viewport');" +
                "meta.setAttribute('content','minimum-scale=0.1, initial-scale=0.1, maximum-scale=10, user-scalable=yes');" +
                "var o=document.getElementsByTagName(\"head\");" +
                "if(o.length>0&&o[0].appendChild(meta)){}}";
        webView.runJavascript(forceScreen, false, null);
    }

    public static void forceZoom(Context context, WebViewHost webView, boolean force) {
        if (force) {
            // If the resource read returns an empty string, it is read again on each forced call.
            if (TextUtils.isEmpty(forceZoomInScript)) {
                forceZoomInScript = DrawableLoader.readRawText(context, R.raw.force_zoom_in);
            }
            webView.runJavascript(forceZoomInScript, true, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // Runs only after evaluation of the resource script completes, so
                    // removeViewPort is called afterward.
                    webView.runScript("removeViewPort(true);", true);
                }
            });
        } else {
            // The resource script is not run on this path, so the page must already define
            // removeViewPort.
            webView.runScript("removeViewPort(false);", true);
        }
    }
}
