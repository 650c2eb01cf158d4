package core.browser.engine.webview.api;

/**
 * A page's HTTP authentication request: its host and realm, answered with proceed or cancel.
 */
public interface VideoInfoCallback {
    String getRealm();

    String getHost();

    void cancel();

    void proceed(String username, String password);
}
