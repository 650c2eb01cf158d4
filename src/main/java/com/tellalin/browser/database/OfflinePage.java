/*
 * Carries one OFFLINE_PAGE row between OfflinePageDao and the rest of the code, plus a checked
 * flag that no column stores.
 */
package com.tellalin.browser.database;

/**
 * A page saved for offline reading.
 */
public class OfflinePage {
    /**
     * Null until inserted; OfflinePageDao.updateKeyAfterInsert then sets it to the new row id.
     */
    private Long id;
    /**
     * fileName, filePath and url are nullable TEXT columns; fileSize and created sit in NOT NULL
     * columns and start at 0 on a new object.
     */
    private String fileName;
    private String filePath;
    private long fileSize;
    private long created;
    private String url;

    /** Selection state of the edit list; not stored. */
    private transient boolean checked;

    /**
     * OfflinePageDao neither binds nor reads checked, so each page it builds starts false, and an
     * in-place refresh leaves the flag as it was.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public OfflinePage() {
    }

    /** The argument order follows the column order, which OfflinePageDao.readEntity relies on. */
    public OfflinePage(Long id, String fileName, String filePath, long fileSize, long created, String url) {
        this.id = id;
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.created = created;
        this.url = url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
