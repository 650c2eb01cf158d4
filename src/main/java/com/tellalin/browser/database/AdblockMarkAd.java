/*
 * Carries one ADBLOCK_MARK_AD row between AdblockMarkAdDao and the rest of the code; the DAO
 * copies the fields in their declaration order.
 */
package com.tellalin.browser.database;

/**
 * Element rules the user marked on one host (a JSON array), with how often they blocked.
 */
public class AdblockMarkAd {
    /**
     * Null until inserted; AdblockMarkAdDao.updateKeyAfterInsert then sets it to the new row id.
     */
    private Long id;
    private String host;
    /**
     * Stored as one nullable TEXT column, just as it is held here.
     */
    private String rules;
    /**
     * created, block and total sit in NOT NULL columns and start at 0 on a new object.
     */
    private long created;
    private int block;
    private int total;

    public AdblockMarkAd() {
    }

    /** The argument order follows the column order, which AdblockMarkAdDao.readEntity relies on. */
    public AdblockMarkAd(Long id, String host, String rules, long created, int block, int total) {
        this.id = id;
        this.host = host;
        this.rules = rules;
        this.created = created;
        this.block = block;
        this.total = total;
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

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public int getBlock() {
        return block;
    }

    public void setBlock(int block) {
        this.block = block;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
