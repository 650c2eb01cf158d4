/*
 * Builds the session's PlayInfoDao from a copy of the master's config, so the identity scope
 * chosen here applies only to this session.
 */
package app.playinfo.db;

import com.tellalin.tools.player.database.PlayInfo;
import com.tellalin.tools.player.database.PlayInfoDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class PlayInfoSession extends AbstractDaoSession {

    public final DaoConfig playInfoVoDaoConfig;

    public final PlayInfoDao playInfoDao;

    public PlayInfoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        playInfoVoDaoConfig = daoConfigMap.get(PlayInfoDao.class).clone();
        playInfoVoDaoConfig.initIdentityScope(type);

        playInfoDao = new PlayInfoDao(playInfoVoDaoConfig, this);

        // Registering maps PlayInfo entities to this DAO for the session's generic entity
        // operations.
        registerDao(PlayInfo.class, playInfoDao);
    }

    public PlayInfoDao getPlayInfoDao() {
        return playInfoDao;
    }

}
