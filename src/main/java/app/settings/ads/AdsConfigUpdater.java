package app.settings.ads;

import com.tellalin.browser.dataprovider.serverconfig.model.AdsServerConfig;

/**
 * Contract for persisting the server-side ads configuration.
 */
public interface AdsConfigUpdater {

    /**
     * Caches and persists the given configuration.
     *
     * @param config the server config to apply
     * @return {@code true} if the config was successfully applied and persisted
     */
    boolean updateConfig(AdsServerConfig config);
}
