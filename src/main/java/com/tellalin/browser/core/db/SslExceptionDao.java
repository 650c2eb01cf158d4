/*
 * Stores SslException objects in the four-column SSL_EXCEPTION table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, bindValues writes an entity into
 * statement parameters, and the two readEntity methods rebuild or refill one from a cursor row.
 * updateKeyAfterInsert gives the object the row id SQLite assigned. Only _id and AUTHORITY may be
 * NULL; REASON and ALLOW are NOT NULL and always bound.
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
 * DAO for table "SSL_EXCEPTION", written like WebsiteDao: Properties ordinals are column indexes in
 * createTable and cursor offsets in readEntity; the bind position is the ordinal + 1.
 */
public class SslExceptionDao extends AbstractDao<SslException, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "SSL_EXCEPTION";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Authority = new Property(1, String.class, "authority", false, "AUTHORITY");
        /**
         * Stored as a plain integer. Neither this class nor the entity interprets its values.
         */
        public final static Property Reason = new Property(2, int.class, "reason", false, "REASON");
        /**
         * A Java boolean kept in an INTEGER NOT NULL column as 1 or 0.
         */
        public final static Property Allow = new Property(3, boolean.class, "allow", false, "ALLOW");
    }

    public SslExceptionDao(DaoConfig config) {
        super(config);
    }

    public SslExceptionDao(DaoConfig config, BrowserDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept even if its columns differ from these.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SSL_EXCEPTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"AUTHORITY\" TEXT," +
                "\"REASON\" INTEGER NOT NULL," +
                "\"ALLOW\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite fails the statement when the table is missing.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SSL_EXCEPTION\"");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SslException entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SslException entity) {
        // The statement may be reused. Clearing first makes a null id or authority store NULL
        // instead of the last entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so SQLite picks the row id on insert.
            stmt.bindLong(1, id);
        }
        String authority = entity.getAuthority();
        if (authority != null) {
            stmt.bindString(2, authority);
        }
        // Bound even when 0, because REASON is NOT NULL.
        stmt.bindLong(3, entity.getReason());
        // Example: allow true binds 1 at position 4, and readEntity reads column offset+3, where 1
        // != 0 gives true.
        stmt.bindLong(4, entity.getAllow() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives a null key rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public SslException readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. With offset 0, reason comes
        // from column 2; with offset 2, from column 4.
        return new SslException( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // authority
                cursor.getInt(offset + 2), // reason
                cursor.getShort(offset + 3) != 0 // allow
        );
    }

    @Override
    public void readEntity(Cursor cursor, SslException entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAuthority(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReason(cursor.getInt(offset + 2));
        // Any nonzero value reads as true.
        entity.setAllow(cursor.getShort(offset + 3) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(SslException entity, long rowId) {
        // Copies the assigned row id into the object, so a later update or delete finds the same
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SslException entity) {
        // Null for a null entity or for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SslException entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the library write the key into the entity after an insert.
        return true;
    }
}
