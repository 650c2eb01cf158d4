package app.core.data.settings;

import app.settings.ads.AdsConfigStore;
import app.settings.ads.AdsConfigUpdater;
import app.settings.news.NewsPageTracker;
import app.settings.news.SharedPrefsNewsTracker;
import app.settings.search.SearchEngineManager;
import app.settings.search.SearchEngineRepository;
import app.settings.ui.UiSettings;
import app.settings.ui.UiSettingsStore;
import app.data.website.WebsiteDao2;
import app.data.website.WebsiteDaoImpl;

import android.content.Context;

/**
 * Singleton that creates the app's data components once and hands them out.
 */
public class DataManager {

    /**
     * Stays null until init runs, so getInstance called before init returns null.
     */
    public static DataManager instance;

    public final Context appContext;

    // ── Data components ───────────────────────────────────────────────────
    public final UiSettings         uiSettings;
    public final app.storage.dao.DataManager configStore;
    public final SearchEngineRepository searchEngines;
    public final WebsiteDao2    websiteStore;
    public final NewsPageTracker newsTracker;
    public final AdsConfigUpdater adsConfigs;

    // ── Construction / singleton ──────────────────────────────────────────

    public DataManager(Context context) {
        this.appContext = context;

        // Order matters: uiSettings and configStore must exist before the engine manager and
        // the website store that take them as constructor arguments.
        this.uiSettings      = new UiSettingsStore(context);
        this.configStore     = new app.storage.dao.DataManager(context);
        // The engine manager gets uiSettings passed in because instance is not yet assigned
        // while this constructor runs.
        this.searchEngines   = new SearchEngineManager(context, uiSettings);
        this.websiteStore    = new WebsiteDaoImpl(context, configStore);
        this.newsTracker     = new SharedPrefsNewsTracker(context);
        this.adsConfigs      = new AdsConfigStore(context);
    }

    public static DataManager getInstance() {
        return instance;
    }

    /**
     * Only the first call builds the components, and later calls ignore their context. The ads
     * store and the engine manager read their saved files during this construction.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new DataManager(context);
        }
    }

    // ── Accessor methods ──────────────────────────────────────────────────

    public AdsConfigUpdater getAdsConfigs() {
        return adsConfigs;
    }

    public app.storage.dao.DataManager getConfigStore() {
        return configStore;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public SearchEngineRepository getSearchEngines() {
        return searchEngines;
    }

    public NewsPageTracker getNewsTracker() {
        return newsTracker;
    }

    public WebsiteDao2 getWebsiteStore() {
        return websiteStore;
    }
}
