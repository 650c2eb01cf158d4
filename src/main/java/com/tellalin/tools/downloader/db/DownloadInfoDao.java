/*
 * Maps DownloadInfo objects to rows of DOWNLOAD_INFO for greenDAO's AbstractDao, which calls these
 * overrides to insert, update and load entities. The Properties table, the column list in
 * createTable, the bind calls and both readEntity methods must stay in the same column order;
 * adding a field means adding it at the same index in all five. Object-typed fields are nullable
 * columns bound only when non-null, while primitive fields are NOT NULL columns and are always
 * bound. The thread list is stored as one TEXT column through DownloadInfo.ThreadInfoConverter,
 * and booleans are stored as 0 or 1. The _id key is written back from the SQLite row id after an
 * insert.
 */
package com.tellalin.tools.downloader.db;

import app.download.storage.DownloadSession;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_INFO", written like WebsiteDao: Properties ordinals are column indexes in
 * createTable and cursor offsets in readEntity; the bind position is the ordinal + 1.
 */
public class DownloadInfoDao extends AbstractDao<DownloadInfo, Long> {

    /**
     * The create and drop SQL below spell out the same table name literally rather than using this
     * constant.
     */
    public static final String TABLENAME = "DOWNLOAD_INFO";

    /**
     * Each Property holds its ordinal, Java type, entity field name, primary-key flag and column
     * name. Id is the only one flagged as the key and maps to "_id".
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        public final static Property SavePath = new Property(3, String.class, "savePath", false, "SAVE_PATH");
        public final static Property Cookie = new Property(4, String.class, "cookie", false, "COOKIE");
        public final static Property UserAgent = new Property(5, String.class, "userAgent", false, "USER_AGENT");
        public final static Property Referer = new Property(6, String.class, "referer", false, "REFERER");
        public final static Property MimeType = new Property(7, String.class, "mimeType", false, "MIME_TYPE");
        /**
         * This is the first primitive-typed property; like the other int, long and boolean ones,
         * it matches a NOT NULL column and is bound on every write.
         */
        public final static Property AllowNetworkType = new Property(8, int.class, "allowNetworkType", false, "ALLOW_NETWORK_TYPE");
        public final static Property Tag = new Property(9, String.class, "tag", false, "TAG");
        public final static Property TotalBytes = new Property(10, long.class, "totalBytes", false, "TOTAL_BYTES");
        public final static Property CurrentBytes = new Property(11, long.class, "currentBytes", false, "CURRENT_BYTES");
        public final static Property Speed = new Property(12, long.class, "speed", false, "SPEED");
        public final static Property Status = new Property(13, int.class, "status", false, "STATUS");
        public final static Property CreateDate = new Property(14, long.class, "createDate", false, "CREATE_DATE");
        public final static Property RetryCount = new Property(15, int.class, "retryCount", false, "RETRY_COUNT");
        /**
         * Booleans are stored as INTEGER columns holding 1 or 0.
         */
        public final static Property Deleted = new Property(16, boolean.class, "deleted", false, "DELETED");
        public final static Property Notify = new Property(17, boolean.class, "notify", false, "NOTIFY");
        public final static Property IsM3u8 = new Property(18, boolean.class, "isM3u8", false, "IS_M3U8");
        public final static Property TotalTs = new Property(19, int.class, "totalTs", false, "TOTAL_TS");
        public final static Property FinishedTs = new Property(20, int.class, "finishedTs", false, "FINISHED_TS");
        public final static Property ThreadCount = new Property(21, int.class, "threadCount", false, "THREAD_COUNT");
        /**
         * Declared as String because the column holds the converter's text form of the
         * List<DownloadThreadInfo>, not the list itself.
         */
        public final static Property ThreadInfos = new Property(22, String.class, "threadInfos", false, "THREAD_INFOS");
        public final static Property Privacy = new Property(23, boolean.class, "privacy", false, "PRIVACY");
        public final static Property Type = new Property(24, String.class, "type", false, "TYPE");
        public final static Property WebUrl = new Property(25, String.class, "webUrl", false, "WEB_URL");
        public final static Property Extra1 = new Property(26, String.class, "extra1", false, "EXTRA1");
        public final static Property Extra2 = new Property(27, String.class, "extra2", false, "EXTRA2");
        public final static Property Extra3 = new Property(28, String.class, "extra3", false, "EXTRA3");
    }

    /**
     * One converter instance serves bindValues and both readEntity methods.
     */
    private final DownloadInfo.ThreadInfoConverter threadInfosConverter = new DownloadInfo.ThreadInfoConverter();

    public DownloadInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is passed on to AbstractDao along with the config.
     */
    public DownloadInfoDao(DaoConfig config, DownloadSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, running this against a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" INTEGER PRIMARY KEY is SQLite's alias for the rowid, so inserting with a NULL id
        // gets a new row id, which updateKeyAfterInsert copies back.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"URL\" TEXT," +
                "\"FILE_NAME\" TEXT," +
                "\"SAVE_PATH\" TEXT," +
                "\"COOKIE\" TEXT," +
                "\"USER_AGENT\" TEXT," +
                "\"REFERER\" TEXT," +
                "\"MIME_TYPE\" TEXT," +
                "\"ALLOW_NETWORK_TYPE\" INTEGER NOT NULL," +
                "\"TAG\" TEXT," +
                "\"TOTAL_BYTES\" INTEGER NOT NULL," +
                "\"CURRENT_BYTES\" INTEGER NOT NULL," +
                "\"SPEED\" INTEGER NOT NULL," +
                "\"STATUS\" INTEGER NOT NULL," +
                "\"CREATE_DATE\" INTEGER NOT NULL," +
                "\"RETRY_COUNT\" INTEGER NOT NULL," +
                "\"DELETED\" INTEGER NOT NULL," +
                "\"NOTIFY\" INTEGER NOT NULL," +
                "\"IS_M3U8\" INTEGER NOT NULL," +
                "\"TOTAL_TS\" INTEGER NOT NULL," +
                "\"FINISHED_TS\" INTEGER NOT NULL," +
                "\"THREAD_COUNT\" INTEGER NOT NULL," +
                "\"THREAD_INFOS\" TEXT," +
                "\"PRIVACY\" INTEGER NOT NULL," +
                "\"TYPE\" TEXT," +
                "\"WEB_URL\" TEXT," +
                "\"EXTRA1\" TEXT," +
                "\"EXTRA2\" TEXT," +
                "\"EXTRA3\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a table that is missing does not fail.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_INFO\"");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadInfo entity) {
        // Wraps the raw Android statement so that both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadInfo entity) {
        // Statements are reused, and null fields are skipped rather than bound; clearing first
        // resets every position to NULL, so an earlier entity's value cannot carry over.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves position 1 NULL, so an insert gets a fresh row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(4, savePath);
        }
        String cookie = entity.getCookie();
        if (cookie != null) {
            stmt.bindString(5, cookie);
        }
        String userAgent = entity.getUserAgent();
        if (userAgent != null) {
            stmt.bindString(6, userAgent);
        }
        String referer = entity.getReferer();
        if (referer != null) {
            stmt.bindString(7, referer);
        }
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(8, mimeType);
        }
        // Primitive fields are bound even when zero, which keeps the NOT NULL columns filled.
        stmt.bindLong(9, entity.getAllowNetworkType());
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(10, tag);
        }
        stmt.bindLong(11, entity.getTotalBytes());
        stmt.bindLong(12, entity.getCurrentBytes());
        stmt.bindLong(13, entity.getSpeed());
        stmt.bindLong(14, entity.getStatus());
        stmt.bindLong(15, entity.getCreateDate());
        stmt.bindLong(16, entity.getRetryCount());
        // Stored as 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(17, entity.getDeleted() ? 1L : 0L);
        stmt.bindLong(18, entity.getNotify() ? 1L : 0L);
        stmt.bindLong(19, entity.getIsM3u8() ? 1L : 0L);
        stmt.bindLong(20, entity.getTotalTs());
        stmt.bindLong(21, entity.getFinishedTs());
        stmt.bindLong(22, entity.getThreadCount());
        List<DownloadThreadInfo> threadInfos = entity.getThreadInfos();
        if (threadInfos != null) {
            // A null list leaves the column NULL and is read back as null; an empty list still
            // goes through the converter.
            stmt.bindString(23, threadInfosConverter.convertToDatabaseValue(threadInfos));
        }
        stmt.bindLong(24, entity.getPrivacy() ? 1L : 0L);
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(25, type);
        }
        String webUrl = entity.getWebUrl();
        if (webUrl != null) {
            stmt.bindString(26, webUrl);
        }
        String extra1 = entity.getExtra1();
        if (extra1 != null) {
            stmt.bindString(27, extra1);
        }
        String extra2 = entity.getExtra2();
        if (extra2 != null) {
            stmt.bindString(28, extra2);
        }
        String extra3 = entity.getExtra3();
        if (extra3 != null) {
            // Position 29 is ordinal 28 + 1, the last column.
            stmt.bindString(29, extra3);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset itself; NULL gives a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public DownloadInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, and each column is read at
        // offset + ordinal. The arguments must follow the parameter order of DownloadInfo's full
        // constructor exactly, since many neighbouring parameters share a type and a swap would
        // compile without error.
        return new DownloadInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // savePath
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cookie
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userAgent
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // referer
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mimeType
                cursor.getInt(offset + 8), // allowNetworkType
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // tag
                cursor.getLong(offset + 10), // totalBytes
                cursor.getLong(offset + 11), // currentBytes
                cursor.getLong(offset + 12), // speed
                cursor.getInt(offset + 13), // status
                cursor.getLong(offset + 14), // createDate
                cursor.getInt(offset + 15), // retryCount
                cursor.getShort(offset + 16) != 0, // deleted
                cursor.getShort(offset + 17) != 0, // notify
                cursor.getShort(offset + 18) != 0, // isM3u8
                cursor.getInt(offset + 19), // totalTs
                cursor.getInt(offset + 20), // finishedTs
                cursor.getInt(offset + 21), // threadCount
                cursor.isNull(offset + 22) ? null : threadInfosConverter.convertToEntityProperty(cursor.getString(offset + 22)), // threadInfos
                cursor.getShort(offset + 23) != 0, // privacy
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // type
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // webUrl
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // extra1
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // extra2
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28) // extra3
        );
    }

    @Override
    public void readEntity(Cursor cursor, DownloadInfo entity, int offset) {
        // Fills an existing entity in place from the same columns, in the same order, as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSavePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCookie(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserAgent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReferer(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMimeType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Read with no null check because the column is NOT NULL.
        entity.setAllowNetworkType(cursor.getInt(offset + 8));
        entity.setTag(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTotalBytes(cursor.getLong(offset + 10));
        entity.setCurrentBytes(cursor.getLong(offset + 11));
        entity.setSpeed(cursor.getLong(offset + 12));
        entity.setStatus(cursor.getInt(offset + 13));
        entity.setCreateDate(cursor.getLong(offset + 14));
        entity.setRetryCount(cursor.getInt(offset + 15));
        // Any non-zero stored value reads as true.
        entity.setDeleted(cursor.getShort(offset + 16) != 0);
        entity.setNotify(cursor.getShort(offset + 17) != 0);
        entity.setIsM3u8(cursor.getShort(offset + 18) != 0);
        entity.setTotalTs(cursor.getInt(offset + 19));
        entity.setFinishedTs(cursor.getInt(offset + 20));
        entity.setThreadCount(cursor.getInt(offset + 21));
        // A NULL column gives a null list rather than calling the converter.
        entity.setThreadInfos(cursor.isNull(offset + 22) ? null : threadInfosConverter.convertToEntityProperty(cursor.getString(offset + 22)));
        entity.setPrivacy(cursor.getShort(offset + 23) != 0);
        entity.setType(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setWebUrl(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setExtra1(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setExtra2(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setExtra3(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
    }

    @Override
    protected final Long updateKeyAfterInsert(DownloadInfo entity, long rowId) {
        // Copying the row id in lets later updates and deletes find this row by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadInfo entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DownloadInfo entity) {
        // Calls getId() directly, so the entity must not be null here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that rows of this entity may be updated by key.
        return true;
    }
}
