/*
 * Defines the database schema for the five entity DAOs and how each open creates tables and
 * sessions. The open helper creates every table when the database is first created. The DaoMaster
 * registers each DAO class so that newSession can hand their configs to a DaoSession. A DaoMaster
 * needs an already-open database; in this package it gets one from the helper's
 * getWritableDatabase.
 */
package app.storage.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tellalin.browser.database.AdUsageDao;
import com.tellalin.browser.database.AdblockMarkAdDao;
import com.tellalin.browser.database.OfflinePageDao;
import com.tellalin.browser.database.SearchHistoryDao;
import com.tellalin.browser.database.WebsiteDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * The same number is passed to the open helper and to AbstractDaoMaster, so both agree on the
     * schema version.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO issues the statement for its own table; with ifNotExists false, a table that
        // already exists makes the call fail.
        AdUsageDao.createTable(db, ifNotExists);
        AdblockMarkAdDao.createTable(db, ifNotExists);
        OfflinePageDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
        WebsiteDao.createTable(db, ifNotExists);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Runs only when the database file is new, which is why the plain create without IF
            // NOT EXISTS is used here.
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
    }

    /**
     * Wraps the raw Android database in greenDAO's Database interface before registering the DAOs.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig to daoConfigMap, and DaoSession later looks up
        // exactly these five classes.
        registerDaoClass(AdUsageDao.class);
        registerDaoClass(AdblockMarkAdDao.class);
        registerDaoClass(OfflinePageDao.class);
        registerDaoClass(SearchHistoryDao.class);
        registerDaoClass(WebsiteDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default session keeps one cached entity object per primary key for the life of the
        // session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
