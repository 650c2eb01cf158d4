/*
 * Holds the search-engine list, taking a previously saved file first and the bundled asset second,
 * and builds search URLs from it. When the asset is used, its default-flagged engine is also
 * written into the UI settings. saveEngines replaces the in-memory list, writes it back to the
 * same file, and pushes the new default name through the DataManager singleton. Lookups are exact,
 * case-sensitive name matches.
 */
package app.settings.search;

import app.common.util.DrawableLoader;
import app.common.util.FileUtils;
import app.common.util.StoragePaths;
import app.core.data.settings.DataManager;
import app.settings.ui.UiSettings;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tellalin.browser.dataprovider.searchengine.SearchEngine;
import com.tellalin.browser.dataprovider.searchengine.SearchEngineBean;

import java.util.List;

/**
 * Holds the list of search engines, loaded from the saved file or from the
 * bundled JSON asset, and builds search URLs from it.
 */
public class SearchEngineManager implements SearchEngineRepository {

    public final Context    appContext;
    public final UiSettings searchSettings;

    /** In-memory list; populated from disk or the bundled JSON asset. */
    public List<SearchEngine> engines;

    public SearchEngineManager(Context context, UiSettings uiSettings) {
        this.appContext     = context;
        this.searchSettings = uiSettings;

        try {
            // Prefer a previously saved engine list; fall back to the bundled JSON
            engines = loadSavedEngines();

            // loadSavedEngines yields null for a missing, empty or unreadable file; only then is
            // the asset parsed, so a saved list never resets the user's search setting here.
            if (engines == null) {
                String rawJson = loadDefaultJson();
                SearchEngineBean bean = JSON.parseObject(rawJson, SearchEngineBean.class);

                if (bean != null) {
                    engines = bean.getEngines();
                    bean.getVersion();

                    // Apply the engine flagged as default
                    for (SearchEngine e : engines) {
                        if (e.isDefaultEngine()) {
                            searchSettings.setSearch(e.getName());
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure is swallowed, leaving engines as whatever was last assigned, possibly
            // null; hasEngines and getDefaultEngineName check for that.
            ex.printStackTrace();
        }
    }

    // ── Accessors ─────────────────────────────────────────────────────────

    @Override
    public List<SearchEngine> getEngines() {
        return engines;
    }

    @Override
    public boolean saveEngines(List<SearchEngine> newEngines, long timestamp) {
        try {
            // Find which engine is now marked as the default
            String defaultName = null;
            for (SearchEngine e : newEngines) {
                if (e.isDefaultEngine()) { defaultName = e.getName(); break; }
            }
            // If no engine is flagged, the current search setting is left unchanged.
            if (!TextUtils.isEmpty(defaultName)) {
                // This goes through the singleton, so DataManager.init must already have run.
                DataManager.getInstance().getUiSettings().setSearch(defaultName);
            }

            // The in-memory list is replaced before the write, so it holds the new list even when
            // writing to disk fails and false is returned.
            engines = newEngines;
            return FileUtils.writeText(
                    StoragePaths.getSearchEngineDir(appContext) + "searchengine.dat",
                    JSON.toJSONString(newEngines));

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // ── URL building ──────────────────────────────────────────────────────

    @Override
    public String buildSearchUrl(String engineName, String query) {
        SearchEngine engine = findEngine(engineName);

        // An unknown engine or one without a URI pattern falls back to the fixed URL.
        if (engine == null || TextUtils.isEmpty(engine.getSearchUri())) {
            // Fixed fallback search URL
            return "http://yz.m.sm.cn/s?from=PARTNER_ID&q=" + query;
        }
        return engine.getSearchUri().replace("{searchTerms}", query);
    }

    @Override
    public String getDefaultEngineName() {
        if (engines != null) {
            for (SearchEngine e : engines) {
                // Returns the first flagged name, or "" when none is flagged or the list is
                // absent.
                if (e.isDefaultEngine()) return e.getName();
            }
        }
        return "";
    }

    // ── Helpers ───────────────────────────────────────────────────────────

    public final String loadDefaultJson() {
        return DrawableLoader.readAssetText(appContext, "search/searchengines.json");
    }

    public SearchEngine findEngine(String name) {
        // An empty name or an empty list gives null, which sends buildSearchUrl to its fallback.
        if (TextUtils.isEmpty(name) || !hasEngines()) return null;
        for (SearchEngine e : engines) {
            if (name.equals(e.getName())) return e;
        }
        return null;
    }

    public final boolean hasEngines() {
        return engines != null && !engines.isEmpty();
    }

    public final List<SearchEngine> loadSavedEngines() {
        try {
            String path = StoragePaths.getSearchEngineDir(appContext) + "searchengine.dat";
            if (FileUtils.exists(path)) {
                String json = FileUtils.readText(path);
                if (!TextUtils.isEmpty(json)) {
                    return JSON.parseArray(json, SearchEngine.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
