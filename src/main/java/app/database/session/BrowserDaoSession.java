/*
 * Builds a greenDAO session over one database that holds a DAO for each of seven entity tables.
 * The constructor first clones the per-DAO config from the supplied map and gives each clone an
 * identity scope of the requested type. It then constructs each DAO bound to that config and to
 * this session. Last, it registers each DAO under its entity class so the base session's
 * entity-typed operations can find it. The getters hand out the same instances held in the public
 * fields.
 */
package app.database.session;

import com.tellalin.browser.core.db.AdblockWhitelist;
import com.tellalin.browser.core.db.AdblockWhitelistDao;
import com.tellalin.browser.core.db.Bookmark;
import com.tellalin.browser.core.db.BookmarkDao;
import com.tellalin.browser.core.db.Geolocation;
import com.tellalin.browser.core.db.GeolocationDao;
import com.tellalin.browser.core.db.JavaScript;
import com.tellalin.browser.core.db.JavaScriptDao;
import com.tellalin.browser.core.db.SslException;
import com.tellalin.browser.core.db.SslExceptionDao;
import com.tellalin.browser.core.db.UserAgent;
import com.tellalin.browser.core.db.UserAgentDao;
import com.tellalin.browser.core.db.WebsiteConfig;
import com.tellalin.browser.core.db.WebsiteConfigDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class BrowserDaoSession extends AbstractDaoSession {

    /**
     * Set once in the constructor; each is the same instance its getter returns and the one
     * registered for its entity class.
     */
    public final AdblockWhitelistDao adblockWhitelistDao;
    public final BookmarkDao bookmarkDao;
    public final GeolocationDao geolocationDao;
    public final JavaScriptDao javaScriptDao;
    public final SslExceptionDao sslExceptionDao;
    public final UserAgentDao userAgentDao;
    public final WebsiteConfigDao websiteConfigDao;

    /**
     * The map must hold an entry for each of the seven DAO classes: a missing key makes get return
     * null, and the clone call then throws NullPointerException.
     */
    public BrowserDaoSession(Database db,
                             IdentityScopeType type,
                             Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up here private to this session, so the shared map
        // entry stays unscoped and can seed further sessions.
        DaoConfig adblockWhitelistDaoConfig = daoConfigMap.get(AdblockWhitelistDao.class).clone();
        adblockWhitelistDaoConfig.initIdentityScope(type);

        DaoConfig bookmarkDaoConfig = daoConfigMap.get(BookmarkDao.class).clone();
        bookmarkDaoConfig.initIdentityScope(type);

        DaoConfig geolocationDaoConfig = daoConfigMap.get(GeolocationDao.class).clone();
        geolocationDaoConfig.initIdentityScope(type);

        DaoConfig javaScriptDaoConfig = daoConfigMap.get(JavaScriptDao.class).clone();
        javaScriptDaoConfig.initIdentityScope(type);

        DaoConfig sslExceptionDaoConfig = daoConfigMap.get(SslExceptionDao.class).clone();
        sslExceptionDaoConfig.initIdentityScope(type);

        DaoConfig userAgentDaoConfig = daoConfigMap.get(UserAgentDao.class).clone();
        userAgentDaoConfig.initIdentityScope(type);

        DaoConfig websiteConfigDaoConfig = daoConfigMap.get(WebsiteConfigDao.class).clone();
        websiteConfigDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, and each receives this
        // session as its owner.
        adblockWhitelistDao = new AdblockWhitelistDao(adblockWhitelistDaoConfig, this);
        bookmarkDao = new BookmarkDao(bookmarkDaoConfig, this);
        geolocationDao = new GeolocationDao(geolocationDaoConfig, this);
        javaScriptDao = new JavaScriptDao(javaScriptDaoConfig, this);
        sslExceptionDao = new SslExceptionDao(sslExceptionDaoConfig, this);
        userAgentDao = new UserAgentDao(userAgentDaoConfig, this);
        websiteConfigDao = new WebsiteConfigDao(websiteConfigDaoConfig, this);

        // Registration is keyed by entity class, not DAO class, so a call given an entity object
        // resolves its DAO from that object's class.
        registerDao(AdblockWhitelist.class, adblockWhitelistDao);
        registerDao(Bookmark.class, bookmarkDao);
        registerDao(Geolocation.class, geolocationDao);
        registerDao(JavaScript.class, javaScriptDao);
        registerDao(SslException.class, sslExceptionDao);
        registerDao(UserAgent.class, userAgentDao);
        registerDao(WebsiteConfig.class, websiteConfigDao);
    }

    /**
     * Getters only read the final fields, so no DAO is created or replaced after construction.
     */
    public AdblockWhitelistDao getAdblockWhitelistDao() {
        return adblockWhitelistDao;
    }

    public BookmarkDao getBookmarkDao() {
        return bookmarkDao;
    }

    public GeolocationDao getGeolocationDao() {
        return geolocationDao;
    }

    public JavaScriptDao getJavaScriptDao() {
        return javaScriptDao;
    }

    public UserAgentDao getUserAgentDao() {
        return userAgentDao;
    }

    public SslExceptionDao getSslExceptionDao() {
        return sslExceptionDao;
    }

    public WebsiteConfigDao getWebsiteConfigDao() {
        return websiteConfigDao;
    }
}
