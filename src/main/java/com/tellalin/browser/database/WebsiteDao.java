/*
 * Maps Website objects to and from rows of the WEBSITE table through greenDAO's AbstractDao.
 * createTable declares the schema. bindValues writes an entity into statement parameters 1 to 14,
 * and readEntity and readKey read cursor columns offset+0 to offset+13 in the same order. After an
 * insert, updateKeyAfterInsert copies the new row id back into the entity. The Properties
 * ordinals, the CREATE TABLE column list, the bind positions and the cursor offsets must all stay
 * in step; each bind position is the property ordinal plus one.
 */
package com.tellalin.browser.database;

import app.storage.dao.DaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 内置网站列表
 * DAO .
 */

public class WebsiteDao extends AbstractDao<Website, Long> {

    /**
     * Must match the quoted table name used in createTable.
     */
    public static final String TABLENAME = "WEBSITE";

    /**
     * Properties of entity Website.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name. The
         * ordinal is the cursor offset of the column. Id is the only property marked as primary
         * key, and it maps to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property IconUrl = new Property(3, String.class, "iconUrl", false, "ICON_URL");
        public final static Property Sort = new Property(4, int.class, "sort", false, "SORT");
        public final static Property Editable = new Property(5, boolean.class, "editable", false, "EDITABLE");
        public final static Property Deleteable = new Property(6, boolean.class, "deleteable", false, "DELETEABLE");
        public final static Property BgColor = new Property(7, String.class, "bgColor", false, "BG_COLOR");
        public final static Property Visit = new Property(8, int.class, "visit", false, "VISIT");
        public final static Property AddByUser = new Property(9, boolean.class, "addByUser", false, "ADD_BY_USER");
        public final static Property IsNew = new Property(10, boolean.class, "isNew", false, "IS_NEW");
        public final static Property IsAd = new Property(11, boolean.class, "isAd", false, "IS_AD");
        public final static Property Privacy = new Property(12, boolean.class, "privacy", false, "PRIVACY");
        public final static Property Reserved = new Property(13, String.class, "reserved", false, "RESERVED");
    }


    public WebsiteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "WEBSITE", so it
        // does nothing when the table already exists. With false, SQLite raises an error if the
        // table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY is SQLite's rowid alias, so a row inserted with no id gets the
        // next rowid. Only BG_COLOR and RESERVED allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"WEBSITE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT NOT NULL ," + // 1: title
                "\"URL\" TEXT NOT NULL ," + // 2: url
                "\"ICON_URL\" TEXT NOT NULL ," + // 3: iconUrl
                "\"SORT\" INTEGER NOT NULL ," + // 4: sort
                "\"EDITABLE\" INTEGER NOT NULL ," + // 5: editable
                "\"DELETEABLE\" INTEGER NOT NULL ," + // 6: deleteable
                "\"BG_COLOR\" TEXT," + // 7: bgColor
                "\"VISIT\" INTEGER NOT NULL ," + // 8: visit
                "\"ADD_BY_USER\" INTEGER NOT NULL ," + // 9: addByUser
                "\"IS_NEW\" INTEGER NOT NULL ," + // 10: isNew
                "\"IS_AD\" INTEGER NOT NULL ," + // 11: isAd
                "\"PRIVACY\" INTEGER NOT NULL ," + // 12: privacy
                "\"RESERVED\" TEXT);"); // 13: reserved
    }


    @Override
    public final void bindValues(SQLiteStatement stmt, Website entity) {
        // The statement is reused across entities. Clearing first means a null id, bgColor or
        // reserved leaves its parameter NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With a null id, parameter 1 stays unbound, so SQLite assigns the rowid itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Title, url and iconUrl are bound without a null check, which matches their NOT NULL
        // columns.
        stmt.bindString(2, entity.getTitle());
        stmt.bindString(3, entity.getUrl());
        stmt.bindString(4, entity.getIconUrl());
        stmt.bindLong(5, entity.getSort());
        // Booleans are written as 1L for true and 0L for false.
        stmt.bindLong(6, entity.getEditable() ? 1L: 0L);
        stmt.bindLong(7, entity.getDeleteable() ? 1L: 0L);
 
        String bgColor = entity.getBgColor();
        // A null bgColor leaves parameter 8 unbound, so the column is stored as NULL.
        if (bgColor != null) {
            stmt.bindString(8, bgColor);
        }
        stmt.bindLong(9, entity.getVisit());
        stmt.bindLong(10, entity.getAddByUser() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsNew() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsAd() ? 1L: 0L);
        stmt.bindLong(13, entity.getPrivacy() ? 1L: 0L);
 
        String reserved = entity.getReserved();
        if (reserved != null) {
            stmt.bindString(14, reserved);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Website entity) {
        // Same mapping as the SQLiteStatement overload, written for greenDAO's DatabaseStatement
        // wrapper. Any change to positions must be made in both overloads.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getTitle());
        stmt.bindString(3, entity.getUrl());
        stmt.bindString(4, entity.getIconUrl());
        stmt.bindLong(5, entity.getSort());
        stmt.bindLong(6, entity.getEditable() ? 1L: 0L);
        stmt.bindLong(7, entity.getDeleteable() ? 1L: 0L);
 
        String bgColor = entity.getBgColor();
        if (bgColor != null) {
            stmt.bindString(8, bgColor);
        }
        stmt.bindLong(9, entity.getVisit());
        stmt.bindLong(10, entity.getAddByUser() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsNew() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsAd() ? 1L: 0L);
        stmt.bindLong(13, entity.getPrivacy() ? 1L: 0L);
 
        String reserved = entity.getReserved();
        if (reserved != null) {
            stmt.bindString(14, reserved);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the _id column holds NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public Website readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row. For example, with offset 3, id
        // is read from column 3, title from 4 and reserved from 16. Any non-zero short becomes
        // true.
        Website entity = new Website( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // title
            cursor.getString(offset + 2), // url
            cursor.getString(offset + 3), // iconUrl
            cursor.getInt(offset + 4), // sort
            cursor.getShort(offset + 5) != 0, // editable
            cursor.getShort(offset + 6) != 0, // deleteable
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // bgColor
            cursor.getInt(offset + 8), // visit
            cursor.getShort(offset + 9) != 0, // addByUser
            cursor.getShort(offset + 10) != 0, // isNew
            cursor.getShort(offset + 11) != 0, // isAd
            cursor.getShort(offset + 12) != 0, // privacy
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // reserved
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Website entity, int offset) {
        // Fills an existing entity in place, using the same column mapping as the
        // constructor-based overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.getString(offset + 1));
        entity.setUrl(cursor.getString(offset + 2));
        entity.setIconUrl(cursor.getString(offset + 3));
        entity.setSort(cursor.getInt(offset + 4));
        entity.setEditable(cursor.getShort(offset + 5) != 0);
        entity.setDeleteable(cursor.getShort(offset + 6) != 0);
        entity.setBgColor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVisit(cursor.getInt(offset + 8));
        entity.setAddByUser(cursor.getShort(offset + 9) != 0);
        entity.setIsNew(cursor.getShort(offset + 10) != 0);
        entity.setIsAd(cursor.getShort(offset + 11) != 0);
        entity.setPrivacy(cursor.getShort(offset + 12) != 0);
        entity.setReserved(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(Website entity, long rowId) {
        // For example, inserting an entity with a null id that SQLite gives rowid 7 sets the
        // entity's id to 7 and returns 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Website entity) {
        // Tolerates a null entity and returns null for it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Website entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Tells the base class that Website objects can be changed in place, which the in-place
        // readEntity overload and updateKeyAfterInsert do.
        return true;
    }
    
}
