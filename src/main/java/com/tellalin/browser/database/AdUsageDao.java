/*
 * Maps AdUsage objects to the AD_USAGE table, whose only column is the _id key, so each row
 * carries nothing but its id. Inserting an AdUsage with a null id leaves position 1 unbound, and
 * SQLite assigns the next row id. updateKeyAfterInsert then copies that id into the object, and
 * readEntity and readKey read the same single column.
 */
package com.tellalin.browser.database;

import app.storage.dao.DaoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AD_USAGE", written like WebsiteDao: Properties ordinals are column indexes in
 * createTable and cursor offsets in readEntity; the bind position is the ordinal + 1.
 */
public class AdUsageDao extends AbstractDao<AdUsage, Long> {

    public static final String TABLENAME = "AD_USAGE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public AdUsageDao(DaoConfig config) {
        super(config);
    }

    public AdUsageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false, SQLite raises an error if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so it is the SQLite row id.
        db.execSQL("CREATE TABLE " + constraint + "\"AD_USAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_USAGE\"");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdUsage entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdUsage entity) {
        // Clearing first means a null id leaves position 1 unbound, so SQLite picks the key
        // instead of reusing an id bound earlier on the same statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public AdUsage readEntity(Cursor cursor, int offset) {
        // Reads only the column at offset; a NULL there gives an AdUsage with a null id.
        return new AdUsage( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
    }

    @Override
    public void readEntity(Cursor cursor, AdUsage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(AdUsage entity, long rowId) {
        // Stores the assigned row id in the entity, so it can be updated or deleted afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AdUsage entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AdUsage entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
