/*
 * Copies the type and extra string from an Android WebView hit-test result into fields and returns
 * them through the HitResult interface.
 */
package app.browser.webview.tabs;

import core.browser.engine.webview.api.HitResult;

import android.webkit.WebView;

public class HitTestInfo implements HitResult {
    public String extra;
    public int type;

    /**
     * Values are read once here, so later changes to the source result are not seen.
     */
    public HitTestInfo(WebView.HitTestResult hitTestResult) {
        this.type = hitTestResult.getType();
        this.extra = hitTestResult.getExtra();
    }

    @Override
    public String getExtra() {
        return this.extra;
    }

    @Override
    public int getType() {
        return this.type;
    }
}
