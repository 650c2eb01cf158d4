package com.tellalin.browser.dataprovider.serverconfig.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The v1/adblocker answer: one rules file per key, with its update time, address and MD5.
 */
@Keep
public class AdblockerConfig extends BaseConfig {
    private List<AdblockItem> result;

    public List<AdblockItem> getResult() {
        return result;
    }

    @Override
    public boolean isValid() {
        return result != null && !result.isEmpty();
    }

    @Keep
    public static class AdblockItem {
        public String keyName;
        public long update;
        public String path;
        public String md5;
    }
}
