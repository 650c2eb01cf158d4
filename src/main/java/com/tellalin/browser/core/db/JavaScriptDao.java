/*
 * Stores JavaScript objects in the four-column JAVA_SCRIPT table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues turns an entity into statement
 * parameters, and the two readEntity methods rebuild or refill one from a cursor row. After an
 * insert, updateKeyAfterInsert puts the new row id into the object. DOMAIN and VALUE are nullable
 * TEXT, while ENABLE is NOT NULL and always bound.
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
 * DAO for table "JAVA_SCRIPT", written like WebsiteDao: Properties ordinals are column indexes in
 * createTable and cursor offsets in readEntity; the bind position is the ordinal + 1.
 */
public class JavaScriptDao extends AbstractDao<JavaScript, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "JAVA_SCRIPT";

    public static class Properties {
        /**
         * The true flag marks the primary key. "_id" is INTEGER PRIMARY KEY, so SQLite fills it in
         * when it is NULL on insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Domain = new Property(1, String.class, "domain", false, "DOMAIN");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
        /**
         * A Java boolean kept in an INTEGER NOT NULL column as 1 or 0.
         */
        public final static Property Enable = new Property(3, boolean.class, "enable", false, "ENABLE");
    }

    public JavaScriptDao(DaoConfig config) {
        super(config);
    }

    public JavaScriptDao(DaoConfig config, BrowserDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left unchanged even when its columns differ
        // from these.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"JAVA_SCRIPT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"DOMAIN\" TEXT," +
                "\"VALUE\" TEXT," +
                "\"ENABLE\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite fails the statement when the table does not exist.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JAVA_SCRIPT\"");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JavaScript entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JavaScript entity) {
        // The statement can be reused for many scripts. Clearing first means a null domain or
        // value is stored as NULL rather than as the previous script's text.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so SQLite assigns the row id on insert.
            stmt.bindLong(1, id);
        }
        String domain = entity.getDomain();
        if (domain != null) {
            stmt.bindString(2, domain);
        }
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
        // Always bound, since the column is NOT NULL. Example: enable false binds 0 at position 4,
        // and readEntity reads column offset+3, where 0 != 0 gives false.
        stmt.bindLong(4, entity.getEnable() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives a null key, not 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public JavaScript readEntity(Cursor cursor, int offset) {
        // offset is the cursor index where this entity's columns start. With offset 0, value comes
        // from column 2; with offset 3, from column 5.
        return new JavaScript( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // domain
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // value
                cursor.getShort(offset + 3) != 0 // enable
        );
    }

    @Override
    public void readEntity(Cursor cursor, JavaScript entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDomain(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Any nonzero stored value reads as true.
        entity.setEnable(cursor.getShort(offset + 3) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(JavaScript entity, long rowId) {
        // Puts the row id SQLite assigned into the object, so later updates and deletes of this
        // instance hit its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(JavaScript entity) {
        // Null for a null entity or for one that has not been inserted yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(JavaScript entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the library write the key into the entity after an insert.
        return true;
    }
}
