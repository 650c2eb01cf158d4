package app.settings.callback;

/**
 * Clears what the WebViews keep: HTTP auth and form data, saved passwords, geolocation grants,
 * history and the cache.
 */
public interface BrowsingDataClearer {

    void clearHttpAuth();

    void clearCache();

    void clearUsernamePassword();

    void clearGeolocations();

    void clearHistory();

    void clearFormData();
}
