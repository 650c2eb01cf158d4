/*
 * Maps `PlayInfo` objects to rows of the PLAY_INFO SQLite table for greenDAO's `AbstractDao`.
 * `createTable` and `dropTable` manage the table itself. `bindValues` writes an entity's fields
 * into an insert or update statement, and the `readEntity` overloads build or refill an entity
 * from a cursor row. The column order (`_id`, NAME, URL, EXTRA1, POS, TIME, EXTRA2, EXTRA3) must
 * stay the same across `Properties`, `createTable`, `bindValues` and both readers. If any one of
 * them is reordered alone, values land in the wrong fields.
 */
package com.tellalin.tools.player.database;

import app.playinfo.db.PlayInfoSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PLAY_INFO", written like WebsiteDao: Properties ordinals are column indexes in
 * createTable and cursor offsets in readEntity; the bind position is the ordinal + 1.
 */
public class PlayInfoDao extends AbstractDao<PlayInfo, Long> {

    public static final String TABLENAME = "PLAY_INFO";

    /**
     * Metadata for greenDAO queries: column index, Java type, field name, primary-key flag and SQL
     * column name. Only `Id` is the key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Extra1 = new Property(3, String.class, "extra1", false, "EXTRA1");
        public final static Property Pos = new Property(4, long.class, "pos", false, "POS");
        public final static Property Time = new Property(5, long.class, "time", false, "TIME");
        public final static Property Extra2 = new Property(6, String.class, "extra2", false, "EXTRA2");
        public final static Property Extra3 = new Property(7, String.class, "extra3", false, "EXTRA3");
    }

    /**
     * The single-argument constructor has no session. The second one ties the DAO to a
     * `PlayInfoSession`.
     */
    public PlayInfoDao(DaoConfig config) {
        super(config);
    }

    public PlayInfoDao(DaoConfig config, PlayInfoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With `ifNotExists` true, calling this again on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"NAME\" TEXT," +
                "\"URL\" TEXT," +
                "\"EXTRA1\" TEXT," +
                "\"POS\" INTEGER NOT NULL," +
                "\"TIME\" INTEGER NOT NULL," +
                "\"EXTRA2\" TEXT," +
                "\"EXTRA3\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_INFO\"");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayInfo entity) {
        // Wraps the Android statement so that both overloads share one body.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayInfo entity) {
        // Clears the previous entity's values first, because the same statement is reused. A field
        // that is null here is then simply left unbound and is stored as NULL rather than as the
        // last row's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Binding positions start at 1, so each position is the property ordinal plus one:
            // `id` goes to 1 and `extra3` to 8.
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        String extra1 = entity.getExtra1();
        if (extra1 != null) {
            stmt.bindString(4, extra1);
        }
        // POS and TIME are declared NOT NULL, so they are bound with no null check.
        stmt.bindLong(5, entity.getPos());
        stmt.bindLong(6, entity.getTime());
        String extra2 = entity.getExtra2();
        if (extra2 != null) {
            stmt.bindString(7, extra2);
        }
        String extra3 = entity.getExtra3();
        if (extra3 != null) {
            stmt.bindString(8, extra3);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // `offset` is where this entity's columns begin in the cursor. `_id` is the first of them,
        // so it is read from `offset` itself.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public PlayInfo readEntity(Cursor cursor, int offset) {
        // Cursor columns follow the same order as the constructor parameters. For example, with
        // `offset` 0 the URL comes from column 2 and `pos` from column 4.
        return new PlayInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // extra1
                cursor.getLong(offset + 4), // pos
                cursor.getLong(offset + 5), // time
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // extra2
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // extra3
        );
    }

    @Override
    public void readEntity(Cursor cursor, PlayInfo entity, int offset) {
        // Same column order as the reader above, but it fills an existing object instead of
        // creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExtra1(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPos(cursor.getLong(offset + 4));
        entity.setTime(cursor.getLong(offset + 5));
        entity.setExtra2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExtra3(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(PlayInfo entity, long rowId) {
        // Writes the new SQLite row id into the entity, so later updates and deletes can find the
        // row by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PlayInfo entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PlayInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets existing rows be updated in place through their `_id`.
        return true;
    }
}
