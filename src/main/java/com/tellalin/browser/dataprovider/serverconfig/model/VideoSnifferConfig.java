package com.tellalin.browser.dataprovider.serverconfig.model;

import androidx.annotation.Keep;

/**
 * The v1/video_sniffer answer: the address and MD5 of the sniffer script.
 */
@Keep
public class VideoSnifferConfig extends BaseConfig {
    private NewVideoSniffer result;

    public NewVideoSniffer getResult() {
        return result;
    }

    @Override
    public boolean isValid() {
        return result != null && result.path != null && result.md5 != null;
    }

    @Keep
    public static class NewVideoSniffer {
        public String path;
        public String md5;
    }
}
