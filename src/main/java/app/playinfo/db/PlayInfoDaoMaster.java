/*
 * Sets up the greenDAO schema, version 1, for the play-info table. The master registers
 * PlayInfoDao, and each new session gets DAOs built from the registered configs. The nested open
 * helpers create the table when the database file is first created.
 */
package app.playinfo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tellalin.tools.player.database.PlayInfoDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class PlayInfoDaoMaster extends AbstractDaoMaster {
    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        PlayInfoDao.createTable(db, ifNotExists);
    }

    public PlayInfoDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public PlayInfoDaoMaster(Database db) {
        // Schema version 1, the same number the helper passes when opening the database.
        super(db, 1);
        registerDaoClass(com.tellalin.tools.player.database.PlayInfoDao.class);

    }

    @Override
    public PlayInfoSession newSession() {
        // The default session uses the Session identity scope, so entities loaded through it are
        // cached per session.
        return new PlayInfoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public PlayInfoSession newSession(IdentityScopeType type) {
        return new PlayInfoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class BaseDbHelper extends DatabaseOpenHelper {
        public BaseDbHelper(Context context, String name) {
            super(context, name, 1);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate runs only on a fresh database, where the table
            // cannot already exist.
            PlayInfoDaoMaster.createAllTables(db, false);
        }
    }

    public static class PlayInfoDbHelper extends BaseDbHelper {

        public PlayInfoDbHelper(Context context, String name) {
            super(context, name);
        }

    }
}
