/*
 * Holds one WEBSITE_CONFIG row: a site's URL and host, five on/off flags, and a user agent index
 * and value. WebsiteConfigDao copies these fields to and from the columns in their declaration
 * order.
 */
package com.tellalin.browser.core.db;

import java.io.Serializable;

/**
 * Settings of one site, matched by its URL or host.
 */
public class WebsiteConfig implements Serializable {
    /**
     * Null until the object is inserted; WebsiteConfigDao.updateKeyAfterInsert then sets it to the
     * new row id.
     */
    private Long id;
    /**
     * url and host are nullable TEXT columns, and a null value is stored as SQL NULL.
     */
    private String url;
    private String host;
    /**
     * The five boolean flags are stored as INTEGER 1 or 0 and read back as true for any nonzero
     * value.
     */
    private boolean enable;
    private boolean adblock;
    private boolean incognitoMode;
    private boolean javaScript;
    private boolean blockImage;
    /**
     * Stored in a NOT NULL column; a new object starts at 0.
     */
    private int uaIndex;
    /**
     * A nullable TEXT column, unlike uaIndex.
     */
    private String uaValue;

    public WebsiteConfig() {
    }

    /** The argument order follows the column order, which WebsiteConfigDao.readEntity relies on. */
    public WebsiteConfig(Long id, String url, String host, boolean enable, boolean adblock, boolean incognitoMode, boolean javaScript, boolean blockImage, int uaIndex, String uaValue) {
        this.id = id;
        this.url = url;
        this.host = host;
        this.enable = enable;
        this.adblock = adblock;
        this.incognitoMode = incognitoMode;
        this.javaScript = javaScript;
        this.blockImage = blockImage;
        this.uaIndex = uaIndex;
        this.uaValue = uaValue;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean getAdblock() {
        return adblock;
    }

    public void setAdblock(boolean adblock) {
        this.adblock = adblock;
    }

    public boolean getIncognitoMode() {
        return incognitoMode;
    }

    public void setIncognitoMode(boolean incognitoMode) {
        this.incognitoMode = incognitoMode;
    }

    public boolean getJavaScript() {
        return javaScript;
    }

    public void setJavaScript(boolean javaScript) {
        this.javaScript = javaScript;
    }

    public boolean getBlockImage() {
        return blockImage;
    }

    public void setBlockImage(boolean blockImage) {
        this.blockImage = blockImage;
    }

    public int getUaIndex() {
        return uaIndex;
    }

    public void setUaIndex(int uaIndex) {
        this.uaIndex = uaIndex;
    }

    public String getUaValue() {
        return uaValue;
    }

    public void setUaValue(String uaValue) {
        this.uaValue = uaValue;
    }
}
