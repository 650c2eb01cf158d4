/*
 * Stores Geolocation objects in the three-column GEOLOCATION table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues writes an entity into an insert or
 * update statement, and the two readEntity methods rebuild or refill one from a cursor row.
 * updateKeyAfterInsert copies the id SQLite assigned back into the object. Only _id and URL may be
 * NULL; ALLOW is NOT NULL and always bound.
 */
package com.tellalin.browser.core.db;

import app.database.session.BrowserDaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GEOLOCATION", written like WebsiteDao: Properties ordinals are column indexes in
 * createTable and cursor offsets in readEntity; the bind position is the ordinal + 1.
 */
public class GeolocationDao extends AbstractDao<Geolocation, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "GEOLOCATION";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        /**
         * A Java boolean kept in an INTEGER NOT NULL column as 1 or 0.
         */
        public final static Property Allow = new Property(2, boolean.class, "allow", false, "ALLOW");
    }

    public GeolocationDao(DaoConfig config) {
        super(config);
    }

    public GeolocationDao(DaoConfig config, BrowserDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept even if its columns differ.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GEOLOCATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"URL\" TEXT," +
                "\"ALLOW\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite fails the statement when the table is missing.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GEOLOCATION\"");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Geolocation entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Geolocation entity) {
        // The statement may be reused. Clearing it makes a null id or url leave its slot as NULL
        // instead of holding the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so SQLite chooses the row id on insert.
            stmt.bindLong(1, id);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        // Always bound, because the column is NOT NULL. Example: allow true binds 1 at position 3,
        // and readEntity reads column offset+2, where 1 != 0 gives true.
        stmt.bindLong(3, entity.getAllow() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives a null key rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Geolocation readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column. With offset 0, url comes from
        // column 1; with offset 5, from column 6.
        return new Geolocation( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
                cursor.getShort(offset + 2) != 0 // allow
        );
    }

    @Override
    public void readEntity(Cursor cursor, Geolocation entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Any nonzero value reads as true.
        entity.setAllow(cursor.getShort(offset + 2) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Geolocation entity, long rowId) {
        // Stores the new row id in the object, so a later update or delete reaches the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Geolocation entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Geolocation entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the library write the key into the entity after an insert.
        return true;
    }
}
