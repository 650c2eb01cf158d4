/*
 * Stores Bookmark objects in the 16-column BOOKMARK table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues writes an entity into an insert or
 * update statement, and the two readEntity methods turn a cursor row back into an entity.
 * updateKeyAfterInsert feeds the assigned row id back into the object. Only the id and the
 * object-typed columns (title, url, favicon, reserved3, reserved4) may be NULL. Every primitive
 * field is declared NOT NULL and is always bound.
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
 * DAO for table "BOOKMARK", written like WebsiteDao: Properties ordinals are column indexes in
 * createTable and cursor offsets in readEntity; the bind position is the ordinal + 1.
 */
public class BookmarkDao extends AbstractDao<Bookmark, Long> {

    /**
     * Must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "BOOKMARK";

    public static class Properties {
        /**
         * The true flag marks the primary key. "_id" is declared INTEGER PRIMARY KEY, so SQLite
         * treats it as the row id and fills it in when it is left NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Visits = new Property(3, int.class, "visits", false, "VISITS");
        public final static Property Date = new Property(4, long.class, "date", false, "DATE");
        public final static Property Created = new Property(5, long.class, "created", false, "CREATED");
        /**
         * Java booleans have no SQLite type. They are kept in INTEGER columns as 1 or 0, here and
         * in Reserved2.
         */
        public final static Property Bookmark = new Property(6, boolean.class, "bookmark", false, "BOOKMARK");
        /**
         * The only BLOB column. The favicon travels as raw bytes, and readEntity returns null when
         * no favicon was stored.
         */
        public final static Property Favicon = new Property(7, byte[].class, "favicon", false, "FAVICON");
        public final static Property FolderId = new Property(8, long.class, "folderId", false, "FOLDER_ID");
        public final static Property SortId = new Property(9, int.class, "sortId", false, "SORT_ID");
        public final static Property Type = new Property(10, int.class, "type", false, "TYPE");
        public final static Property Reserved1 = new Property(11, int.class, "reserved1", false, "RESERVED1");
        public final static Property Reserved2 = new Property(12, boolean.class, "reserved2", false, "RESERVED2");
        public final static Property Reserved3 = new Property(13, String.class, "reserved3", false, "RESERVED3");
        public final static Property Reserved4 = new Property(14, String.class, "reserved4", false, "RESERVED4");
        public final static Property Reserved5 = new Property(15, int.class, "reserved5", false, "RESERVED5");
    }

    public BookmarkDao(DaoConfig config) {
        super(config);
    }

    public BookmarkDao(DaoConfig config, BrowserDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept unchanged even if its columns differ
        // from the list below.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The NOT NULL columns are exactly the ones bindValues binds unconditionally, so inserting
        // a Bookmark built with default values still satisfies the schema.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOKMARK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"TITLE\" TEXT," +
                "\"URL\" TEXT," +
                "\"VISITS\" INTEGER NOT NULL," +
                "\"DATE\" INTEGER NOT NULL," +
                "\"CREATED\" INTEGER NOT NULL," +
                "\"BOOKMARK\" INTEGER NOT NULL," +
                "\"FAVICON\" BLOB," +
                "\"FOLDER_ID\" INTEGER NOT NULL," +
                "\"SORT_ID\" INTEGER NOT NULL," +
                "\"TYPE\" INTEGER NOT NULL," +
                "\"RESERVED1\" INTEGER NOT NULL," +
                "\"RESERVED2\" INTEGER NOT NULL," +
                "\"RESERVED3\" TEXT," +
                "\"RESERVED4\" TEXT," +
                "\"RESERVED5\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite fails the statement when the table is missing.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOKMARK\"");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Bookmark entity) {
        // Wraps the platform statement so that both overloads go through one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Bookmark entity) {
        // Statements can be reused for several rows. Clearing first makes a skipped null field
        // store NULL instead of the value bound for the previous bookmark.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so an insert lets SQLite assign the next row id.
            stmt.bindLong(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        // Primitive fields are bound even when 0. Their columns are NOT NULL, so skipping them
        // would make the insert fail.
        stmt.bindLong(4, entity.getVisits());
        stmt.bindLong(5, entity.getDate());
        stmt.bindLong(6, entity.getCreated());
        // Example: a bookmark with bookmark true binds 1 at position 7. readEntity reads column
        // offset+6 with getShort, and 1 != 0 gives true again.
        stmt.bindLong(7, entity.isBookmark() ? 1L : 0L);
        byte[] favicon = entity.getFavicon();
        if (favicon != null) {
            // Favicon has ordinal 7, so it is bound at position 8 and read back from column
            // offset+7.
            stmt.bindBlob(8, favicon);
        }
        stmt.bindLong(9, entity.getFolderId());
        stmt.bindLong(10, entity.getSortId());
        stmt.bindLong(11, entity.getType());
        stmt.bindLong(12, entity.getReserved1());
        // Same 1/0 encoding as the bookmark flag, at ordinal 12.
        stmt.bindLong(13, entity.getReserved2() ? 1L : 0L);
        String reserved3 = entity.getReserved3();
        if (reserved3 != null) {
            stmt.bindString(14, reserved3);
        }
        String reserved4 = entity.getReserved4();
        if (reserved4 != null) {
            stmt.bindString(15, reserved4);
        }
        // The last column has ordinal 15, so its bind position is 16, matching the 16 parameters
        // an insert of every column needs.
        stmt.bindLong(16, entity.getReserved5());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives a null key rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Bookmark readEntity(Cursor cursor, int offset) {
        // offset is the index of the first column of this entity in the cursor. With offset 0, url
        // comes from column 2; with offset 4, it comes from column 6. Nullable columns are checked
        // with isNull, because the Long, String and byte[] fields keep null. Primitive columns are
        // read directly.
        return new Bookmark( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
                cursor.getInt(offset + 3), // visits
                cursor.getLong(offset + 4), // date
                cursor.getLong(offset + 5), // created
                cursor.getShort(offset + 6) != 0, // bookmark
                cursor.isNull(offset + 7) ? null : cursor.getBlob(offset + 7), // favicon
                cursor.getLong(offset + 8), // folderId
                cursor.getInt(offset + 9), // sortId
                cursor.getInt(offset + 10), // type
                cursor.getInt(offset + 11), // reserved1
                cursor.getShort(offset + 12) != 0, // reserved2
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // reserved3
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // reserved4
                cursor.getInt(offset + 15) // reserved5
        );
    }

    /**
     * Refills an existing object instead of creating one. It has to read the same columns in the
     * same order as the constructor-based readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, Bookmark entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVisits(cursor.getInt(offset + 3));
        entity.setDate(cursor.getLong(offset + 4));
        entity.setCreated(cursor.getLong(offset + 5));
        // Any nonzero stored value reads as true, not only 1.
        entity.setBookmark(cursor.getShort(offset + 6) != 0);
        entity.setFavicon(cursor.isNull(offset + 7) ? null : cursor.getBlob(offset + 7));
        entity.setFolderId(cursor.getLong(offset + 8));
        entity.setSortId(cursor.getInt(offset + 9));
        entity.setType(cursor.getInt(offset + 10));
        entity.setReserved1(cursor.getInt(offset + 11));
        entity.setReserved2(cursor.getShort(offset + 12) != 0);
        entity.setReserved3(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setReserved4(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setReserved5(cursor.getInt(offset + 15));
    }

    @Override
    protected final Long updateKeyAfterInsert(Bookmark entity, long rowId) {
        // Writes the row id SQLite assigned back into the object, so later updates and deletes of
        // the same instance target its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Bookmark entity) {
        // Returns null for a null entity and for one that has not been inserted yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Bookmark entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the library write the key into the entity through
        // updateKeyAfterInsert after an insert.
        return true;
    }
}
