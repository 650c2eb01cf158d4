/*
 * Maps WebsiteConfig objects to the WEBSITE_CONFIG table for greenDAO. createTable and dropTable
 * manage the schema, and bindValues turns an entity into statement arguments. The two readEntity
 * methods turn a cursor row into a new object or into an existing one, and updateKeyAfterInsert
 * copies the new row id into the entity. All ten columns keep one fixed order across Properties,
 * createTable, bindValues and readEntity, so a change to one must be made in all of them.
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
 * DAO for table "WEBSITE_CONFIG", written like WebsiteDao: Properties ordinals are column indexes in
 * createTable and cursor offsets in readEntity; the bind position is the ordinal + 1.
 */
public class WebsiteConfigDao extends AbstractDao<WebsiteConfig, Long> {

    public static final String TABLENAME = "WEBSITE_CONFIG";

    public static class Properties {
        /**
         * Each ordinal is the column's index in createTable and the offset added in readEntity,
         * and it is one less than the bind position; for example UaIndex, ordinal 8, is bound at
         * position 9 and read at offset + 8.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Host = new Property(2, String.class, "host", false, "HOST");
        public final static Property Enable = new Property(3, boolean.class, "enable", false, "ENABLE");
        public final static Property Adblock = new Property(4, boolean.class, "adblock", false, "ADBLOCK");
        public final static Property IncognitoMode = new Property(5, boolean.class, "incognitoMode", false, "INCOGNITO_MODE");
        public final static Property JavaScript = new Property(6, boolean.class, "javaScript", false, "JAVA_SCRIPT");
        public final static Property BlockImage = new Property(7, boolean.class, "blockImage", false, "BLOCK_IMAGE");
        public final static Property UaIndex = new Property(8, int.class, "uaIndex", false, "UA_INDEX");
        public final static Property UaValue = new Property(9, String.class, "uaValue", false, "UA_VALUE");
    }

    public WebsiteConfigDao(DaoConfig config) {
        super(config);
    }

    public WebsiteConfigDao(DaoConfig config, BrowserDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false, SQLite raises an error if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only URL, HOST and UA_VALUE accept NULL; every flag and UA_INDEX is NOT NULL, which is
        // why bindValues binds them unconditionally.
        db.execSQL("CREATE TABLE " + constraint + "\"WEBSITE_CONFIG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"URL\" TEXT," +
                "\"HOST\" TEXT," +
                "\"ENABLE\" INTEGER NOT NULL," +
                "\"ADBLOCK\" INTEGER NOT NULL," +
                "\"INCOGNITO_MODE\" INTEGER NOT NULL," +
                "\"JAVA_SCRIPT\" INTEGER NOT NULL," +
                "\"BLOCK_IMAGE\" INTEGER NOT NULL," +
                "\"UA_INDEX\" INTEGER NOT NULL," +
                "\"UA_VALUE\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is missing.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEBSITE_CONFIG\"");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WebsiteConfig entity) {
        // Wraps the Android statement so that both overloads share the one binding order below.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WebsiteConfig entity) {
        // Clearing first means a null field leaves its slot unbound, and so stores NULL; without
        // it, a reused statement would carry the previous entity's value into that slot.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(3, host);
        }
        // Flags are bound as 1 or 0; for example, enable true and adblock false bind 1 at position
        // 4 and 0 at position 5.
        stmt.bindLong(4, entity.getEnable() ? 1L : 0L);
        stmt.bindLong(5, entity.getAdblock() ? 1L : 0L);
        stmt.bindLong(6, entity.getIncognitoMode() ? 1L : 0L);
        stmt.bindLong(7, entity.getJavaScript() ? 1L : 0L);
        stmt.bindLong(8, entity.getBlockImage() ? 1L : 0L);
        stmt.bindLong(9, entity.getUaIndex());
        String uaValue = entity.getUaValue();
        if (uaValue != null) {
            // Position 10 is the last column; a null uaValue leaves it unbound, so the column gets
            // NULL.
            stmt.bindString(10, uaValue);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public WebsiteConfig readEntity(Cursor cursor, int offset) {
        // Builds a new object from columns offset to offset + 9; a flag reads as true for any
        // nonzero stored value.
        return new WebsiteConfig( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // host
                cursor.getShort(offset + 3) != 0, // enable
                cursor.getShort(offset + 4) != 0, // adblock
                cursor.getShort(offset + 5) != 0, // incognitoMode
                cursor.getShort(offset + 6) != 0, // javaScript
                cursor.getShort(offset + 7) != 0, // blockImage
                cursor.getInt(offset + 8), // uaIndex
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // uaValue
        );
    }

    @Override
    public void readEntity(Cursor cursor, WebsiteConfig entity, int offset) {
        // Overwrites every field of an existing object from the row, in the same order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHost(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEnable(cursor.getShort(offset + 3) != 0);
        entity.setAdblock(cursor.getShort(offset + 4) != 0);
        entity.setIncognitoMode(cursor.getShort(offset + 5) != 0);
        entity.setJavaScript(cursor.getShort(offset + 6) != 0);
        entity.setBlockImage(cursor.getShort(offset + 7) != 0);
        entity.setUaIndex(cursor.getInt(offset + 8));
        entity.setUaValue(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(WebsiteConfig entity, long rowId) {
        // Writes the SQLite-assigned row id back, so a later update or delete of this object finds
        // its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WebsiteConfig entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(WebsiteConfig entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true; every column has a setter, which the in-place readEntity relies on.
        return true;
    }
}
