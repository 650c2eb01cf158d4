/*
 * Creates a greenDAO session that holds one DownloadInfoDao. The DAO is built from a copy of the
 * master's config with the requested identity scope, then registered so the session's generic
 * entity calls for DownloadInfo route to it.
 */
package app.download.storage;

import com.tellalin.tools.downloader.db.DownloadInfo;
import com.tellalin.tools.downloader.db.DownloadInfoDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DownloadSession extends AbstractDaoSession {

    public final DownloadInfoDao infoDao;

    public DownloadSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloned so that setting this session's identity scope does not alter the master's shared
        // config.
        DaoConfig daoConfig = daoConfigMap.get(DownloadInfoDao.class).clone();
        daoConfig.initIdentityScope(type);

        infoDao = new DownloadInfoDao(daoConfig, this);

        registerDao(DownloadInfo.class, infoDao);
    }

    public DownloadInfoDao getDownloadInfoDao() {
        return infoDao;
    }

}
