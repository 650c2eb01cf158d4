/*
 * Stores AdblockWhitelist objects in a two-column SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. The library calls bindValues to write a row, and
 * readKey and readEntity to load one. After an insert it passes the new row id to
 * updateKeyAfterInsert so the object learns its key. Positions, not names, link Properties,
 * createTable, bindValues and readEntity, so a column change must be made in all of them at once.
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
 * DAO for table "ADBLOCK_WHITELIST", written like WebsiteDao: Properties ordinals are column indexes in
 * createTable and cursor offsets in readEntity; the bind position is the ordinal + 1.
 */
public class AdblockWhitelistDao extends AbstractDao<AdblockWhitelist, Long> {

    /**
     * Must match the quoted table name that createTable and dropTable build into their SQL.
     */
    public static final String TABLENAME = "ADBLOCK_WHITELIST";

    public static class Properties {
        /**
         * The true flag marks the primary key. Because "_id" is declared INTEGER PRIMARY KEY,
         * SQLite uses it as the row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Host = new Property(1, String.class, "host", false, "HOST");
    }

    public AdblockWhitelistDao(DaoConfig config) {
        super(config);
    }

    public AdblockWhitelistDao(DaoConfig config, BrowserDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is, even when its columns differ
        // from the ones below.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ADBLOCK_WHITELIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"HOST\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADBLOCK_WHITELIST\"");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdblockWhitelist entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdblockWhitelist entity) {
        // The statement may be reused for several entities. Clearing first means a null id or host
        // leaves its slot unbound, which SQLite stores as NULL, rather than carrying over the
        // previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so on insert SQLite picks a fresh row id itself.
            stmt.bindLong(1, id);
        }
        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(2, host);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives a null key, not 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public AdblockWhitelist readEntity(Cursor cursor, int offset) {
        return new AdblockWhitelist( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // host
        );
    }

    @Override
    public void readEntity(Cursor cursor, AdblockWhitelist entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHost(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(AdblockWhitelist entity, long rowId) {
        // Copies the id SQLite assigned into the object, so a later update or delete of the same
        // object finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AdblockWhitelist entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AdblockWhitelist entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
