/*
 * Declares the per-WebView settings that the browser core applies. They cover loading (images,
 * JavaScript, storage, caches), zoom, fonts and layout, saving form data and passwords, cookies,
 * file and content access, geolocation, incognito, dark mode and the user agent. Three methods
 * return a value: isForceDarkSupported, isIncognito and getUserAgentString. Every other method is
 * a setter that takes a single value.
 */
package com.tellalin.browser.core.apis;

/**
 * The settings of one WebView, as the browser core sets them. WebSettingsAdapter maps each call
 * onto the platform WebSettings.
 */
public interface IKWebSettings {

    /**
     * The layout choices for setLayoutAlgorithm; they have the same four names as the platform
     * WebSettings.LayoutAlgorithm.
     */
    enum LayoutAlgorithm {
        NORMAL,
        SINGLE_COLUMN,
        NARROW_COLUMNS,
        TEXT_AUTOSIZING
    }

    void setBlockNetworkImage(boolean flag);

    void setDatabaseEnabled(boolean flag);

    void setJavaScriptEnabled(boolean flag);

    boolean isForceDarkSupported();

    void setSupportMultipleWindows(boolean flag);

    void setLayoutAlgorithm(LayoutAlgorithm algorithm);

    void setDefaultTextEncoding(String textEncoding);

    /**
     * Takes a percentage of the normal text size: 100 leaves text unchanged and 150 makes it one
     * and a half times as large.
     */
    void setTextZoom(int percent);

    void setLoadsImagesAutomatically(boolean flag);

    void setDomStorageEnabled(boolean flag);

    void setDatabasePath(String databasePath);

    void setGeolocationDatabasePath(String path);

    void setAppCacheEnabled(boolean flag);

    void setAppCachePath(String appCachePath);

    void setSupportZoom(boolean support);

    void setSaveFormData(boolean save);

    void setSavePassword(boolean save);

    boolean isIncognito();

    void setAcceptCookie(boolean accept);

    void setAllowFileAccess(boolean allow);

    void setAllowContentAccess(boolean allow);

    void setIncognito(boolean flag);

    void setMinimumFontSize(int size);

    void setUseWideViewPort(boolean flag);

    void setGeolocationEnabled(boolean flag);

    void setLoadWithOverviewMode(boolean flag);

    void setDarkMode(boolean flag);

    void setMinimumLogicalFontSize(int size);

    String getUserAgentString();

    void setUserAgentString(String userAgent);
}
