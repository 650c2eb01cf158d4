/*
 * Maps OfflinePage objects to the OFFLINE_PAGE table for greenDAO. createTable and dropTable
 * manage the schema, and bindValues fills insert and update statements. The two readEntity methods
 * build or refresh an object from a cursor row, and updateKeyAfterInsert stores the new row id.
 * The six columns keep one order across Properties, createTable, bindValues and readEntity, and
 * the in-memory checked flag is left out of all of them.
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
 * DAO for table "OFFLINE_PAGE", written like WebsiteDao: Properties ordinals are column indexes in
 * createTable and cursor offsets in readEntity; the bind position is the ordinal + 1.
 */
public class OfflinePageDao extends AbstractDao<OfflinePage, Long> {

    public static final String TABLENAME = "OFFLINE_PAGE";

    public static class Properties {
        /**
         * Each ordinal is the column's index in createTable and the offset added in readEntity,
         * and it is one less than the bind position; for example FileSize, ordinal 3, is bound at
         * position 4 and read at offset + 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FileName = new Property(1, String.class, "fileName", false, "FILE_NAME");
        public final static Property FilePath = new Property(2, String.class, "filePath", false, "FILE_PATH");
        public final static Property FileSize = new Property(3, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property Created = new Property(4, long.class, "created", false, "CREATED");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
    }

    public OfflinePageDao(DaoConfig config) {
        super(config);
    }

    public OfflinePageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false, SQLite raises an error if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only FILE_SIZE and CREATED are NOT NULL; the checked field of OfflinePage has no column.
        db.execSQL("CREATE TABLE " + constraint + "\"OFFLINE_PAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"FILE_NAME\" TEXT," +
                "\"FILE_PATH\" TEXT," +
                "\"FILE_SIZE\" INTEGER NOT NULL," +
                "\"CREATED\" INTEGER NOT NULL," +
                "\"URL\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OFFLINE_PAGE\"");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OfflinePage entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OfflinePage entity) {
        // Clearing first means a null field leaves its slot unbound, and so stores NULL, instead
        // of keeping a value bound earlier on the same statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(2, fileName);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
        // fileSize and created are primitives, so they are always bound.
        stmt.bindLong(4, entity.getFileSize());
        stmt.bindLong(5, entity.getCreated());
        String url = entity.getUrl();
        if (url != null) {
            // URL is the sixth and last column; a null url leaves it unbound, so it becomes NULL.
            stmt.bindString(6, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public OfflinePage readEntity(Cursor cursor, int offset) {
        // checked is not among the constructor arguments, so it starts false on each page built
        // here.
        return new OfflinePage( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // filePath
                cursor.getLong(offset + 3), // fileSize
                cursor.getLong(offset + 4), // created
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // url
        );
    }

    @Override
    public void readEntity(Cursor cursor, OfflinePage entity, int offset) {
        // Overwrites the six stored fields of an existing object in the constructor's column order
        // and leaves checked untouched.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileSize(cursor.getLong(offset + 3));
        entity.setCreated(cursor.getLong(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(OfflinePage entity, long rowId) {
        // Writes the SQLite-assigned row id back, so a later update or delete of this object finds
        // its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OfflinePage entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(OfflinePage entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
