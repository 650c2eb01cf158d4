/*
 * Runs stored, enabled JavaScript snippets on pages whose host matches each snippet's domain. A
 * single shared instance is created lazily without synchronization. It loads its script list from
 * BrowserDataStore once, at construction. Call loadScripts to pick up changes made to the store
 * later.
 */
package browser.webview.script;

import core.browser.engine.webview.api.WebViewHost;

import app.database.session.BrowserDataStore;

import com.tellalin.browser.core.db.JavaScript;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class NightModeUtils {
    public static NightModeUtils instance;
    public List<JavaScript> scripts;

    public NightModeUtils() {
        loadScripts();
    }

    public static NightModeUtils getInstance() {
        if (instance == null) {
            instance = new NightModeUtils();
        }
        return instance;
    }

    public void injectScripts(WebViewHost webView) {
        if (scripts == null) {
            return;
        }
        String host;
        try {
            // A malformed URL or a missing host means no script is run.
            URL url = new URL(webView.getUrl());
            host = url.getHost();
            if (host == null) return;
        } catch (MalformedURLException e) {
            return;
        }
        for (JavaScript script : scripts) {
            String domain = script.getDomain();
            // A script matches on MATCH_ALL, on an exact host, or when the host ends with the
            // dot-prefixed domain; for example, "example.com" matches "m.example.com" through
            // ".example.com" but not "badexample.com".
            if (JavaScript.MATCH_ALL.equals(domain) || host.equals(domain)
                    || host.endsWith(domain.startsWith(".") ? domain : "." + domain)) {
                webView.runJavascript(script.getValue(), false, null);
            }
        }
    }

    public void loadScripts() {
        // Replaces the whole list, so later injectScripts calls see only what the store returns
        // now.
        scripts = BrowserDataStore.getInstance().getEnabledJavaScripts();
    }
}
