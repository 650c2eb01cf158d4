/*
 * Maps UserAgent objects to the USER_AGENT table for greenDAO. createTable and dropTable manage
 * the schema, and bindValues copies an entity's fields into an insert or update statement.
 * readEntity and readKey read a cursor row back, and updateKeyAfterInsert stores the row id that
 * SQLite assigned. The column positions in Properties, createTable, bindValues and readEntity must
 * stay in step, so a new column needs the same slot in all four.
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
 * DAO for table "USER_AGENT", written like WebsiteDao: Properties ordinals are column indexes in
 * createTable and cursor offsets in readEntity; the bind position is the ordinal + 1.
 */
public class UserAgentDao extends AbstractDao<UserAgent, Long> {

    public static final String TABLENAME = "USER_AGENT";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
        public final static Property Selected = new Property(3, boolean.class, "selected", false, "SELECTED");
    }

    public UserAgentDao(DaoConfig config) {
        super(config);
    }

    public UserAgentDao(DaoConfig config, BrowserDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there; with false, SQLite raises an error if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the row id and fills it in when an
        // insert leaves it unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_AGENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"TITLE\" TEXT," +
                "\"VALUE\" TEXT," +
                "\"SELECTED\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_AGENT\"");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserAgent entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserAgent entity) {
        // Clearing first means a null field leaves its slot unbound, and so stores SQL NULL;
        // without it, a reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
        // SELECTED is NOT NULL, so the boolean is always bound, as 1 or 0.
        stmt.bindLong(4, entity.getSelected() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public UserAgent readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset + 3; any nonzero SELECTED value reads as true.
        return new UserAgent( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // value
                cursor.getShort(offset + 3) != 0 // selected
        );
    }

    @Override
    public void readEntity(Cursor cursor, UserAgent entity, int offset) {
        // Refreshes an existing object in place, in the same column order as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSelected(cursor.getShort(offset + 3) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(UserAgent entity, long rowId) {
        // Writes the SQLite-assigned row id back, so a later update or delete of this object finds
        // its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserAgent entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserAgent entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
