package app.settings.search;

import com.tellalin.browser.dataprovider.searchengine.SearchEngine;

import java.util.List;

/**
 * Persists and retrieves the list of search engines available to the user,
 * and builds the query URL for a given engine.
 */
public interface SearchEngineRepository {

    /**
     * May be null when neither the saved file nor the bundled asset could be loaded.
     */
    List<SearchEngine> getEngines();

    /**
     * Returns true only if the file write succeeds. The in-memory list is replaced even when it
     * fails.
     */
    boolean saveEngines(List<SearchEngine> engines, long updateTimestamp);

    /**
     * Replaces the {@code {searchTerms}} placeholder in the engine's URI
     * pattern with the given query string and returns the full search URL.
     * Falls back to a fixed search URL if the engine is unknown or has no URI.
     *
     * @param engineName the engine to use
     * @param query      the query string
     */
    String buildSearchUrl(String engineName, String query);

    /**
     * Returns an empty string when there is no list or no engine is flagged default.
     */
    String getDefaultEngineName();
}
