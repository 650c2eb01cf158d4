/*
 * Hit-test result at a point: its numeric type and extra string.
 */
package core.browser.engine.webview.api;

public interface HitResult {
    String getExtra();

    int getType();
}
