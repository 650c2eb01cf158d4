/*
 * A plain mutable holder for one search engine's settings: a name, domain, text encoding, URIs for
 * the favicon, searches and suggestions, two image strings, and a flag marking it as the default.
 * Each getter and setter reads or writes its field directly, with no validation or copying. Fields
 * stay null, or false for the flag, until set. @Keep stops build-time code shrinking from removing
 * the class and its members.
 */
package com.tellalin.browser.dataprovider.searchengine;

import androidx.annotation.Keep;

@Keep
public class SearchEngine {
    /**
     * The only non-String field; it is false until setDefaultEngine(true) is called.
     */
    private boolean defaultEngine;
    private String domain;
    private String encoding;
    private String faviconUri;
    private String name;
    private String searchIcon;
    private String searchLogo;
    private String searchUri;
    private String suggestUri;

    public String getDomain() {
        return domain;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getFaviconUri() {
        return faviconUri;
    }

    public String getName() {
        return name;
    }

    public String getSearchIcon() {
        return searchIcon;
    }

    public String getSearchLogo() {
        return searchLogo;
    }

    public String getSearchUri() {
        return searchUri;
    }

    public String getSuggestUri() {
        return suggestUri;
    }

    public boolean isDefaultEngine() {
        return defaultEngine;
    }

    public void setDefaultEngine(boolean defaultEngine) {
        this.defaultEngine = defaultEngine;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setFaviconUri(String faviconUri) {
        this.faviconUri = faviconUri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSearchIcon(String searchIcon) {
        this.searchIcon = searchIcon;
    }

    public void setSearchLogo(String searchLogo) {
        this.searchLogo = searchLogo;
    }

    public void setSearchUri(String searchUri) {
        this.searchUri = searchUri;
    }

    public void setSuggestUri(String suggestUri) {
        this.suggestUri = suggestUri;
    }
}
