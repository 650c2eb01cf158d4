/*
 * Server response model for ad settings: a list of host strings and a list of AdsConfig entries,
 * with a validity check inherited from BaseConfig.
 */
package com.tellalin.browser.dataprovider.serverconfig.model;

import androidx.annotation.Keep;

import com.tellalin.browser.dataprovider.ads.AdsConfig;

import java.util.List;

@Keep
public class AdsServerConfig extends BaseConfig {

    private List<String> blackhost;
    private List<AdsConfig> result;

    public List<String> getBlackhost() {
        return blackhost;
    }

    public List<AdsConfig> getResult() {
        return result;
    }

    /**
     * Validity depends only on result. A null or empty list is invalid even when blackhost holds
     * hosts, and blackhost is never checked.
     */
    @Override
    public boolean isValid() {
        return result != null && !result.isEmpty();
    }

    public void setBlackhost(List<String> blackhost) {
        this.blackhost = blackhost;
    }

    public void setResult(List<AdsConfig> result) {
        this.result = result;
    }
}
