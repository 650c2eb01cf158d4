/*
 * Holds one stored website entry: its title, address, icon, ordering, flags and two optional text
 * fields. WebsiteDao copies each field to or from one column of the WEBSITE table. A null id marks
 * an entry that has no table row yet. @Keep stops a code shrinker from removing or renaming these
 * members.
 */
package com.tellalin.browser.database;

import androidx.annotation.Keep;

/**
 * 内置网站列表
 * 实体
 */
@Keep
public class Website {

    /**
     * Null until the entry is inserted; WebsiteDao.hasKey tests for null, and updateKeyAfterInsert
     * stores the new row id here.
     */
    private Long id;
    
    /**
     * Must be non-null before saving: the TITLE column is NOT NULL and WebsiteDao binds this value
     * with no null check. The same holds for url and iconUrl.
     */
    private String title;
    
    private String url;
    
    private String iconUrl;
   
    private int sort;
    
    /**
     * Each boolean field is stored as INTEGER 1 for true and 0 for false.
     */
    private boolean editable;
    
    private boolean deleteable;
    
    /**
     * Optional: a null value is stored as SQL NULL and read back as null.
     */
    private String bgColor;
    
    private int visit;
    
    private boolean addByUser;
    
    private boolean isNew;
    
    private boolean isAd;

    private boolean privacy;
    
    /**
     * Optional like bgColor; it is one of only two nullable text columns.
     */
    private String reserved;

    /**
     * Leaves every field at its default: null id and strings, 0 for ints and false for booleans.
     */
    public Website() {
    }

    /**
     * Argument order follows column order 0 to 13, which WebsiteDao.readEntity relies on when it
     * builds an entry from a cursor row.
     */
    public Website(Long id, String title, String url, String iconUrl, int sort, boolean editable, boolean deleteable, String bgColor, int visit, boolean addByUser, boolean isNew, boolean isAd, boolean privacy, String reserved) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.iconUrl = iconUrl;
        this.sort = sort;
        this.editable = editable;
        this.deleteable = deleteable;
        this.bgColor = bgColor;
        this.visit = visit;
        this.addByUser = addByUser;
        this.isNew = isNew;
        this.isAd = isAd;
        this.privacy = privacy;
        this.reserved = reserved;
    }

    public boolean getAddByUser() {
        return this.addByUser;
    }

    public String getBgColor() {
        return this.bgColor;
    }

    public boolean getDeleteable() {
        return this.deleteable;
    }

    public boolean getEditable() {
        return this.editable;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public Long getId() {
        return this.id;
    }

    public boolean getIsAd() {
        return this.isAd;
    }

    public boolean getIsNew() {
        return this.isNew;
    }

    public boolean getPrivacy() {
        return this.privacy;
    }

    public String getReserved() {
        return this.reserved;
    }

    public int getSort() {
        return this.sort;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public int getVisit() {
        return this.visit;
    }

    public void setAddByUser(boolean addByUser) {
        this.addByUser = addByUser;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setDeleteable(boolean deleteable) {
        this.deleteable = deleteable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsAd(boolean isAd) {
        this.isAd = isAd;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setPrivacy(boolean privacy) {
        this.privacy = privacy;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVisit(int visit) {
        this.visit = visit;
    }
    
}
