package com.tellalin.browser.core.db;

/**
 * A host on which ad blocking is off.
 */
public class AdblockWhitelist {
    private Long id;
    private String host;

    public AdblockWhitelist() {
    }

    /** The argument order follows the column order, which AdblockWhitelistDao.readEntity relies on. */
    public AdblockWhitelist(Long id, String host) {
        this.id = id;
        this.host = host;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
