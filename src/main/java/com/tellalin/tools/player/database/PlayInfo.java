/*
 * Holds one playback record: the video's URL and name, the position `pos` and the `time` value,
 * plus three optional text fields. `PlayInfoDao` maps it to the PLAY_INFO table by column order.
 */
package com.tellalin.tools.player.database;

/**
 * Where playback of one video URL stopped, and when.
 */
public class PlayInfo {
    /**
     * Null until the row is inserted. `PlayInfoDao` leaves `_id` unbound while it is null, so
     * SQLite picks the row id for this INTEGER PRIMARY KEY column, and `updateKeyAfterInsert` then
     * copies that id back here.
     */
    private Long id;
    private String name;
    private String url;
    private String extra1;
    /**
     * Primitive because the POS column is NOT NULL, so `bindValues` always binds it and
     * `readEntity` never checks it for null.
     */
    private long pos;
    private long time;
    private String extra2;
    private String extra3;

    /**
     * Empty record that `PlayInfoDao.readEntity(cursor, entity, offset)` fills in through the
     * setters.
     */
    public PlayInfo() {
    }

    /** The argument order follows the column order, which PlayInfoDao.readEntity relies on. */
    public PlayInfo(Long id, String name, String url, String extra1, long pos, long time, String extra2, String extra3) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.extra1 = extra1;
        this.pos = pos;
        this.time = time;
        this.extra2 = extra2;
        this.extra3 = extra3;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public long getPos() {
        return pos;
    }

    public void setPos(long pos) {
        this.pos = pos;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getExtra3() {
        return extra3;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }
}
