/*
 * Carries the search engine list from the config server, and isValid accepts it only when that
 * list holds at least one engine.
 */
package com.tellalin.browser.dataprovider.serverconfig.model;

import androidx.annotation.Keep;

import com.tellalin.browser.dataprovider.searchengine.SearchEngine;

import java.util.List;

/**
 * The v1/search_engines answer: the search engines to offer.
 */
@Keep
public class SearchEngineConfig extends BaseConfig {
    private List<SearchEngine> result;

    public List<SearchEngine> getResult() {
        return result;
    }

    @Override
    public boolean isValid() {
        // An empty list is rejected just like a missing one.
        return result != null && !result.isEmpty();
    }
}
