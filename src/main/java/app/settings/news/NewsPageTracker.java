package app.settings.news;

/**
 * Tracks the currently-loaded page index and load time for each named tab
 * so that subsequent requests can resume from the correct point rather
 * than re-fetching from the beginning.
 */
public interface NewsPageTracker {

    /** Whether the cached news should be considered stale (older than 24 h). */
    boolean isNewsExpired();

    /** Records the current time as the last news category update. */
    void markNewsUpdated();

    /**
     * Returns the next page index to request for the given tab.
     * Returns 1 if the saved page is older than 30 minutes (forces a reload).
     */
    int getPageIndex(String tab);

    /**
     * getPageIndex measures its 30-minute freshness window from the time recorded here.
     */
    void saveTime(String tab);

    /**
     * While the tab is fresh, getPageIndex returns this value plus one.
     */
    void savePage(String tab, int page);
}
