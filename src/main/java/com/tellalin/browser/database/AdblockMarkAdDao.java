/*
 * Maps AdblockMarkAd objects to the ADBLOCK_MARK_AD table for greenDAO. createTable and dropTable
 * manage the schema, and bindValues fills insert and update statements. The two readEntity methods
 * build or refresh an object from a cursor row, and updateKeyAfterInsert stores the row id SQLite
 * assigned. The six columns keep one order across Properties, createTable, bindValues and
 * readEntity, so a change to one must be made in all of them.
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
 * DAO for table "ADBLOCK_MARK_AD", written like WebsiteDao: Properties ordinals are column indexes in
 * createTable and cursor offsets in readEntity; the bind position is the ordinal + 1.
 */
public class AdblockMarkAdDao extends AbstractDao<AdblockMarkAd, Long> {

    public static final String TABLENAME = "ADBLOCK_MARK_AD";

    public static class Properties {
        /**
         * Each ordinal is the column's index in createTable and the offset added in readEntity,
         * and it is one less than the bind position; for example Created, ordinal 3, is read at
         * offset + 3 and bound at position 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Host = new Property(1, String.class, "host", false, "HOST");
        public final static Property Rules = new Property(2, String.class, "rules", false, "RULES");
        public final static Property Created = new Property(3, long.class, "created", false, "CREATED");
        public final static Property Block = new Property(4, int.class, "block", false, "BLOCK");
        public final static Property Total = new Property(5, int.class, "total", false, "TOTAL");
    }

    public AdblockMarkAdDao(DaoConfig config) {
        super(config);
    }

    public AdblockMarkAdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false, SQLite raises an error if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // HOST and RULES are nullable TEXT, while CREATED, BLOCK and TOTAL are NOT NULL integers,
        // which bindValues always binds.
        db.execSQL("CREATE TABLE " + constraint + "\"ADBLOCK_MARK_AD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"HOST\" TEXT," +
                "\"RULES\" TEXT," +
                "\"CREATED\" INTEGER NOT NULL," +
                "\"BLOCK\" INTEGER NOT NULL," +
                "\"TOTAL\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADBLOCK_MARK_AD\"");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdblockMarkAd entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdblockMarkAd entity) {
        // Clearing first means a null host or rules leaves its slot unbound, and so stores NULL,
        // instead of keeping a value bound earlier on the same statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(2, host);
        }
        String rules = entity.getRules();
        if (rules != null) {
            stmt.bindString(3, rules);
        }
        // created is a long and goes into the INTEGER column unchanged; block and total widen from
        // int.
        stmt.bindLong(4, entity.getCreated());
        stmt.bindLong(5, entity.getBlock());
        stmt.bindLong(6, entity.getTotal());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public AdblockMarkAd readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset + 5; created is read with getLong and block and total
        // with getInt, matching the field types.
        return new AdblockMarkAd( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // host
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // rules
                cursor.getLong(offset + 3), // created
                cursor.getInt(offset + 4), // block
                cursor.getInt(offset + 5) // total
        );
    }

    @Override
    public void readEntity(Cursor cursor, AdblockMarkAd entity, int offset) {
        // Overwrites every field of an existing object from the row, in the same order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHost(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRules(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreated(cursor.getLong(offset + 3));
        entity.setBlock(cursor.getInt(offset + 4));
        entity.setTotal(cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(AdblockMarkAd entity, long rowId) {
        // Writes the SQLite-assigned row id back, so a later update or delete of this object finds
        // its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AdblockMarkAd entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AdblockMarkAd entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
