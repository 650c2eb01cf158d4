package com.tellalin.browser.database;

/**
 * A row of the ad usage table.
 */
public class AdUsage {
    private Long id;

    public AdUsage() {
    }

    /** The argument order follows the column order, which AdUsageDao.readEntity relies on. */
    public AdUsage(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
