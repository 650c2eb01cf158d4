/*
 * Server response model whose result carries one long per config area (adblocker, app version,
 * ads, search engines, top sites, video).
 */
package com.tellalin.browser.dataprovider.serverconfig.model;

import androidx.annotation.Keep;

@Keep
public class ServerConfig extends BaseConfig {
    public ConfigVersion result;

    public ConfigVersion getResult() {
        return result;
    }

    /**
     * Valid whenever result is present. The six longs inside are not checked, so all of them may
     * still be 0.
     */
    @Override
    public boolean isValid() {
        return result != null;
    }

    public void setResult(ConfigVersion result) {
        this.result = result;
    }

    /**
     * Public fields with no setters; any value missing from the source stays at the long default
     * of 0.
     */
    @Keep
    public static class ConfigVersion {
        public long adblocker;
        public long appVersion;
        public long ads;
        public long searchEngines;
        public long topsites;
        public long video;
    }
}
