/*
 * Sets up greenDAO for a single download table. The master registers the DownloadInfoDao config at
 * schema version 1, the abstract open helper creates the table on a new database, and each new
 * session builds its own DAO from the master's config map. Subclasses of the helper must still
 * supply onUpgrade.
 */
package app.download.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tellalin.tools.downloader.db.DownloadInfoDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DownloadDaoMaster extends AbstractDaoMaster {

    public static void createAllTables(Database db, boolean ifNotExists) {
        DownloadInfoDao.createTable(db, ifNotExists);
    }

    public abstract static class DownloadOpenHelper extends DatabaseOpenHelper {

        public DownloadOpenHelper(Context context, String name) {
            // Schema version 1 here must match the version the master constructor passes to its
            // superclass.
            super(context, name, 1);
        }

        @Override
        public void onCreate(Database db) {
            // false creates the table without IF NOT EXISTS, which is fine because onCreate runs
            // only for a new database file.
            DownloadDaoMaster.createAllTables(db, false);
        }
    }

    public DownloadDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DownloadDaoMaster(Database db) {
        super(db, 1);
        registerDaoClass(DownloadInfoDao.class);
    }

    @Override
    public DownloadSession newSession() {
        return new DownloadSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DownloadSession newSession(IdentityScopeType type) {
        return new DownloadSession(db, type, daoConfigMap);
    }

}
