package com.tellalin.browser.core.db;

/**
 * A script injected into pages whose host is domain or one of its subdomains, or into all pages
 * for MATCH_ALL.
 */
public class JavaScript {
    private Long id;
    private String domain;
    private String value;
    private boolean enable;

    public static final String MATCH_ALL = "*";

    public JavaScript() {
    }

    /** The argument order follows the column order, which JavaScriptDao.readEntity relies on. */
    public JavaScript(Long id, String domain, String value, boolean enable) {
        this.id = id;
        this.domain = domain;
        this.value = value;
        this.enable = enable;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
