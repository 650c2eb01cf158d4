/*
 * Maps a URL to a filtered string and can be cleared; WebSettingsManager supplies WebCookies for
 * it.
 */
package app.settings.callback;

public interface ContentFilter {

    String filter(String url);

    void clear();
}
