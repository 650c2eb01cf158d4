/*
 * Holds one row of the BOOKMARK table as plain fields, plus two transient fields that live only in
 * memory. BookmarkDao builds instances through the 16-argument constructor when it loads a row,
 * and reads every stored field back through the getters when it binds one. The no-argument
 * constructor and the setters serve the DAO's in-place readEntity and any code that fills a row by
 * hand.
 */
package com.tellalin.browser.core.db;

import android.graphics.Bitmap;

/**
 * Bookmarks, bookmark folders and history rows of the "browser" database share this table: bookmark is
 * true for bookmarks and folders, false for history, and folders have type 1.
 */
public class Bookmark {
    /**
     * Null until the row is inserted; BookmarkDao.updateKeyAfterInsert then sets it from the new
     * row id.
     */
    private Long id;
    private String title;
    private String url;
    private int visits;
    private long date;
    private long created;
    private boolean bookmark;
    /**
     * Stored as a BLOB. The setter keeps the caller's array and the getter hands the same array
     * out, so changing it changes this entity too.
     */
    private byte[] favicon;
    private long folderId;
    private int sortId;
    private int type;
    /**
     * reserved1 to reserved5 are written and read like every other column, but nothing in this
     * class gives them a meaning.
     */
    private int reserved1;
    private boolean reserved2;
    private String reserved3;
    private String reserved4;
    private int reserved5;

    /** Selection state of the edit list; not stored. */
    private transient boolean checked;
    /** Decoded favicon cached for the lists; not stored. */
    private transient Bitmap faviconBitmap;

    /**
     * Only type is checked, so a row with type 1 counts as a folder whatever its bookmark flag
     * says.
     */
    public boolean isBookmarkFolder() {
        return type == 1;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Bitmap getFaviconBitmap() {
        return faviconBitmap;
    }

    public void setFaviconBitmap(Bitmap faviconBitmap) {
        this.faviconBitmap = faviconBitmap;
    }

    /**
     * Leaves id null, the numeric fields 0 and both booleans false until the setters run.
     */
    public Bookmark() {
    }

    /** The argument order follows the column order, which BookmarkDao.readEntity relies on. */
    public Bookmark(Long id, String title, String url, int visits, long date, long created, boolean bookmark, byte[] favicon, long folderId, int sortId, int type, int reserved1, boolean reserved2, String reserved3, String reserved4, int reserved5) {
        // Adding a field means changing this constructor, BookmarkDao.Properties, createTable,
        // bindValues and both readEntity methods together, keeping the same position in each.
        this.id = id;
        this.title = title;
        this.url = url;
        this.visits = visits;
        this.date = date;
        this.created = created;
        this.bookmark = bookmark;
        this.favicon = favicon;
        this.folderId = folderId;
        this.sortId = sortId;
        this.type = type;
        this.reserved1 = reserved1;
        this.reserved2 = reserved2;
        this.reserved3 = reserved3;
        this.reserved4 = reserved4;
        // checked and faviconBitmap are not parameters, so every entity loaded from the database
        // starts with false and null.
        this.reserved5 = reserved5;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVisits() {
        return visits;
    }

    public void setVisits(int visits) {
        this.visits = visits;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public boolean isBookmark() {
        return bookmark;
    }

    public void setBookmark(boolean bookmark) {
        this.bookmark = bookmark;
    }

    public byte[] getFavicon() {
        return favicon;
    }

    public void setFavicon(byte[] favicon) {
        this.favicon = favicon;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getReserved1() {
        return reserved1;
    }

    public void setReserved1(int reserved1) {
        this.reserved1 = reserved1;
    }

    public boolean getReserved2() {
        return reserved2;
    }

    public void setReserved2(boolean reserved2) {
        this.reserved2 = reserved2;
    }

    public String getReserved3() {
        return reserved3;
    }

    public void setReserved3(String reserved3) {
        this.reserved3 = reserved3;
    }

    public String getReserved4() {
        return reserved4;
    }

    public void setReserved4(String reserved4) {
        this.reserved4 = reserved4;
    }

    public int getReserved5() {
        return reserved5;
    }

    public void setReserved5(int reserved5) {
        this.reserved5 = reserved5;
    }
}
