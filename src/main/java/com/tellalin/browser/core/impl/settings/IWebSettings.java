/*
 * Declares the browser settings contract that other code reads and writes through
 * WebSettingsManager. It covers cookies, JavaScript, ad blocking, image blocking, text zoom, the
 * user agent, incognito and similar options, plus resetSettings. Most options come as a getter and
 * setter pair, and image blocking uses the nested BlockImageMode enum.
 */
package com.tellalin.browser.core.impl.settings;

public interface IWebSettings {

    /**
     * Image loading policy, read with getBlockImageMode and written with setBlockImageMode.
     */
    enum BlockImageMode {
        /**
         * 所有模式都进行图片加载
         */
        Default,
        /**
         * 阻止加载
         */
        BlockImage,
        /**
         * 移动网络阻止加载
         */
        BlockImageMobileNet
    }

    void setBlockThirdPartyCookies(boolean enabled);

    /**
     * Night mode can only be written here, because the interface has no matching getter.
     */
    void setNightMode(boolean enabled);

    void resetSettings();

    void setJavaScriptEnabled(boolean enabled);

    void setPowerAdblock(boolean enabled);

    void setPullRefresh(boolean enabled);

    void setTextZoom(int zoom);

    /**
     * SSL warning is an int mode rather than a boolean, and getSslWarning returns the same int.
     */
    void setSslWarning(int mode);

    boolean isIncognitoMode();

    boolean isPullRefresh();

    void setAcceptCookies(boolean enabled);

    boolean isTextForceZoom();

    void setDoNotTrack(boolean enabled);

    /**
     * Ad blocking keeps a long counter next to its on/off switch, and setAdBlockCount writes that
     * counter.
     */
    long getAdBlockCount();

    BlockImageMode getBlockImageMode();

    void setAdBlockEnabled(boolean enabled);

    boolean isPowerAdblock();

    void setSaveFormData(boolean enabled);

    void setIncognitoMode(boolean enabled);

    boolean isAdBlockEnabled();

    void setOpenThirdApp(boolean enabled);

    /**
     * The user agent is stored as an index, unlike the text zoom set by setTextZoom. It is read
     * back with getUserAgentIndex.
     */
    void setUserAgentIndex(int index);

    String getUserAgent();

    String getHomepage();

    boolean isOpenLinkInNewTab();

    boolean isAdBlockHint();

    int getUserAgentIndex();

    boolean isJavaScriptEnabled();

    int getTextZoom();

    void setWebViewCache(boolean enabled);

    void setTextForceZoom(boolean enabled);

    void setAdBlockCount(long count);

    boolean isBlockThirdPartyCookies();

    boolean isAcceptCookies();

    boolean isSaveFormData();

    void setBlockImageMode(BlockImageMode mode);

    boolean isOpenThirdApp();

    /**
     * KResourceView sends this value, not getUserAgent, as the user agent when it starts a
     * resource download.
     */
    String getDefaultUserAgent();

    boolean isWebViewCache();

    int getSslWarning();

    boolean isDoNotTrack();
}
