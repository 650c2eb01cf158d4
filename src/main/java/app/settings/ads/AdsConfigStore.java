package app.settings.ads;

import app.common.util.FileUtils;
import app.common.util.StoragePaths;
import app.lib.json.ParamsBuilder;

import android.content.Context;

import com.tellalin.browser.dataprovider.ads.AdsConfig;
import com.tellalin.browser.dataprovider.serverconfig.model.AdsServerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Caches the ads configuration by position together with its blocked hosts
 * and persists it as JSON in {@code adsconfig.dat}.
 *
 * On construction it reloads a previously saved config.
 */
public class AdsConfigStore implements AdsConfigUpdater {

    /** Filled by {@link #updateConfig} and by the load at startup. */
    public final HashMap<String, AdsConfig> adsByPos = new HashMap<>();

    /** Filled by {@link #updateConfig} and by the load at startup. */
    public final ArrayList<String> blackhosts = new ArrayList<>();

    public final Context appContext;

    public AdsConfigStore(Context context) {
        this.appContext = context;
        loadConfig();
    }

    // ── Core operation ────────────────────────────────────────────────────

    /**
     * Stores the new config and persists it to disk.
     *
     * @param config the server config to apply
     * @return {@code true} if everything was saved successfully
     */
    @Override
    public boolean updateConfig(AdsServerConfig config) {

        // Each cache is replaced only when the new config supplies that list. A null list keeps
        // the previous entries, so a partial config never wipes the other cache.
        try {
            // Cache blackhost entries
            List<String> newHosts = config.getBlackhost();
            if (newHosts != null) {
                blackhosts.clear();
                blackhosts.addAll(newHosts);
            }

            // Cache results by position slot
            List<AdsConfig> adsEntries = config.getResult();
            if (adsEntries != null) {
                adsByPos.clear();
                for (AdsConfig entry : adsEntries) {
                    // Positions are unique keys, so a later entry with the same pos overwrites an
                    // earlier one.
                    adsByPos.put(entry.getPos(), entry);
                }
            }

            // Persist to storage
            return FileUtils.writeText(
                    StoragePaths.getAdsDir(appContext) + "adsconfig.dat",
                    new ParamsBuilder().toJson(config));

        } catch (Exception e) {
            // Any exception, including a null config, returns false. The caches may already hold
            // the new values at that point, because they are updated before the file write.
            e.printStackTrace();
            return false;
        }
    }

    // ── Restore from disk ─────────────────────────────────────────────────

    public final void loadConfig() {
        // Runs from the constructor. A missing, unreadable or unparsable file leaves both caches
        // as they were (empty at startup) and never throws.
        try {
            String raw = FileUtils.readText(
                    StoragePaths.getAdsDir(appContext) + "adsconfig.dat");

            AdsServerConfig parsed = new ParamsBuilder()
                    .fromJson(raw, AdsServerConfig.class);

            // A config that fails isValid is ignored entirely, and neither cache is touched.
            if (parsed == null || !parsed.isValid()) {
                return;
            }

            // Restore blackhost cache
            List<String> savedHosts = parsed.getBlackhost();
            if (savedHosts != null) {
                blackhosts.clear();
                blackhosts.addAll(savedHosts);
            }

            // Restore position cache
            List<AdsConfig> savedEntries = parsed.getResult();
            if (savedEntries != null) {
                adsByPos.clear();
                for (AdsConfig entry : savedEntries) {
                    adsByPos.put(entry.getPos(), entry);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
