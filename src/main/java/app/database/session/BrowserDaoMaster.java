/*
 * Sets up the greenDAO schema for seven browser tables. The master registers each DAO class so
 * that every session it creates gets a config per table. Its open helper creates every table when
 * the database file is new. BrowserDataStore builds the master on the helper's writable database,
 * then calls newSession to get the DAOs. SCHEMA_VERSION goes to both the helper and the master.
 * Sessions default to a per-session identity scope, so loading the same row twice in one session
 * yields the same object.
 */
package app.database.session;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tellalin.browser.core.db.AdblockWhitelistDao;
import com.tellalin.browser.core.db.BookmarkDao;
import com.tellalin.browser.core.db.GeolocationDao;
import com.tellalin.browser.core.db.JavaScriptDao;
import com.tellalin.browser.core.db.SslExceptionDao;
import com.tellalin.browser.core.db.UserAgentDao;
import com.tellalin.browser.core.db.WebsiteConfigDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class BrowserDaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes the open helper call onUpgrade, not onCreate, on databases created
     * under the old value.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AdblockWhitelistDao.createTable(db, ifNotExists);
        BookmarkDao.createTable(db, ifNotExists);
        GeolocationDao.createTable(db, ifNotExists);
        JavaScriptDao.createTable(db, ifNotExists);
        SslExceptionDao.createTable(db, ifNotExists);
        UserAgentDao.createTable(db, ifNotExists);
        WebsiteConfigDao.createTable(db, ifNotExists);
    }

    public static abstract class BaseOpenHelper extends DatabaseOpenHelper {

        public BaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, BrowserDaoMaster.SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // onCreate runs only for a database that has no schema yet, so plain CREATE TABLE
            // without IF NOT EXISTS is enough here.
            BrowserDaoMaster.createAllTables(db, false);
        }
    }

    public static class OpenHelper extends BaseOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
    }

    public BrowserDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public BrowserDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds the DAO config that sessions receive through daoConfigMap; a
        // DAO left out here would have no config in any session.
        registerDaoClass(AdblockWhitelistDao.class);
        registerDaoClass(BookmarkDao.class);
        registerDaoClass(GeolocationDao.class);
        registerDaoClass(JavaScriptDao.class);
        registerDaoClass(SslExceptionDao.class);
        registerDaoClass(UserAgentDao.class);
        registerDaoClass(WebsiteConfigDao.class);
    }

    @Override
    public BrowserDaoSession newSession() {
        return new BrowserDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public BrowserDaoSession newSession(IdentityScopeType type) {
        return new BrowserDaoSession(db, type, daoConfigMap);
    }
}
