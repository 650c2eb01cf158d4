/*
 * Holds the parsed bundled engine list through plain getters and setters. @Keep stops code
 * shrinking from renaming or removing the class.
 */
package com.tellalin.browser.dataprovider.searchengine;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The bundled search engine list (assets/search/searchengines.json): a version and the engines.
 */
@Keep
public class SearchEngineBean {
    private String version;
    /**
     * Stays null until it is set or filled in.
     */
    private List<SearchEngine> engines;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<SearchEngine> getEngines() {
        return engines;
    }

    public void setEngines(List<SearchEngine> engines) {
        this.engines = engines;
    }
}
