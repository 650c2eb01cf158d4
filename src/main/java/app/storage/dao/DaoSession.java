/*
 * Builds a unit of work over the database that holds one DAO per entity type. It copies each
 * registered DaoConfig from DaoMaster, gives the copy the requested identity scope, builds the DAO
 * on it, and registers the DAO under its entity class. Generic session calls that take an entity
 * object rely on that registration to find the right DAO. Callers normally reach the DAOs through
 * the getters, which return the same instances the constructor built.
 */
package app.storage.dao;

import com.tellalin.browser.database.AdUsage;
import com.tellalin.browser.database.AdUsageDao;
import com.tellalin.browser.database.AdblockMarkAd;
import com.tellalin.browser.database.AdblockMarkAdDao;
import com.tellalin.browser.database.OfflinePage;
import com.tellalin.browser.database.OfflinePageDao;
import com.tellalin.browser.database.SearchHistory;
import com.tellalin.browser.database.SearchHistoryDao;
import com.tellalin.browser.database.Website;
import com.tellalin.browser.database.WebsiteDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared configs, so the identity cache set up on them belongs to
     * this session only.
     */
    public final DaoConfig adUsageConfig;
    public final DaoConfig adblockMarkAdConfig;
    public final DaoConfig offlinePageConfig;
    public final DaoConfig searchHistoryConfig;
    public final DaoConfig websiteConfig;

    public final AdUsageDao adUsageDao;
    public final AdblockMarkAdDao adblockMarkAdDao;
    public final OfflinePageDao offlinePageDao;
    public final SearchHistoryDao searchHistoryDao;
    public final WebsiteDao websiteDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Every DAO class must be present in the map; a missing one makes get return null and
        // clone throw a NullPointerException. Cloning keeps the scope that initIdentityScope sets
        // up out of the map shared by all sessions.
        adUsageConfig = daoConfigMap.get(AdUsageDao.class).clone();
        adUsageConfig.initIdentityScope(type);

        adblockMarkAdConfig = daoConfigMap.get(AdblockMarkAdDao.class).clone();
        adblockMarkAdConfig.initIdentityScope(type);

        offlinePageConfig = daoConfigMap.get(OfflinePageDao.class).clone();
        offlinePageConfig.initIdentityScope(type);

        searchHistoryConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryConfig.initIdentityScope(type);

        websiteConfig = daoConfigMap.get(WebsiteDao.class).clone();
        websiteConfig.initIdentityScope(type);

        // The DAOs must be built after their configs get an identity scope, since each DAO is
        // given its config and this session here.
        adUsageDao = new AdUsageDao(adUsageConfig, this);
        adblockMarkAdDao = new AdblockMarkAdDao(adblockMarkAdConfig, this);
        offlinePageDao = new OfflinePageDao(offlinePageConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryConfig, this);
        websiteDao = new WebsiteDao(websiteConfig, this);

        // Maps the entity class to its DAO, so an entity passed to a generic session method is
        // routed to the matching table.
        registerDao(AdUsage.class, adUsageDao);
        registerDao(AdblockMarkAd.class, adblockMarkAdDao);
        registerDao(OfflinePage.class, offlinePageDao);
        registerDao(SearchHistory.class, searchHistoryDao);
        registerDao(Website.class, websiteDao);
    }

    /**
     * Returns the instance built once in the constructor, not a new DAO per call.
     */
    public AdUsageDao getAdUsageDao() {
        return adUsageDao;
    }

    public AdblockMarkAdDao getAdblockMarkAdDao() {
        return adblockMarkAdDao;
    }

    public OfflinePageDao getOfflinePageDao() {
        return offlinePageDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public WebsiteDao getWebsiteDao() {
        return websiteDao;
    }

}
