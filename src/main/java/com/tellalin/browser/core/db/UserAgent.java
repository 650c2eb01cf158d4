package com.tellalin.browser.core.db;

/**
 * A user agent string; the selected row is the custom agent of the settings.
 */
public class UserAgent {
    private Long id;
    private String title;
    private String value;
    private boolean selected;

    /** Entries of the user agent setting; Custom reads the selected row of this table. */
    public enum UserAgentIndex {
        Default, Desktop, Android, Iphone, Custom
    }

    public UserAgent() {
    }

    /** The argument order follows the column order, which UserAgentDao.readEntity relies on. */
    public UserAgent(Long id, String title, String value, boolean selected) {
        this.id = id;
        this.title = title;
        this.value = value;
        this.selected = selected;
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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
