package com.tellalin.browser.dataprovider.serverconfig.model;

import androidx.annotation.Keep;

/**
 * The v1/app_update answer: the newest app version and where to get it.
 */
@Keep
public class AppUpdateConfig extends BaseConfig {
    private NewAppVersion result;

    public NewAppVersion getResult() {
        return result;
    }

    @Override
    public boolean isValid() {
        return result != null;
    }

    @Keep
    public static class NewAppVersion {
        public int versionCode;
        public String updateInfo;
        public String url;
        /**
         * 1 opens url in a tab, 0 downloads it as an apk.
         */
        public int urlType;
    }
}
