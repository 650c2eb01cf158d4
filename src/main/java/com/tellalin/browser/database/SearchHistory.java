package com.tellalin.browser.database;

/**
 * A search keyword and when it was last searched.
 */
public class SearchHistory {
    private Long id;
    private String keyword;
    private long created;

    public SearchHistory() {
    }

    /** The argument order follows the column order, which SearchHistoryDao.readEntity relies on. */
    public SearchHistory(Long id, String keyword, long created) {
        this.id = id;
        this.keyword = keyword;
        this.created = created;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }
}
