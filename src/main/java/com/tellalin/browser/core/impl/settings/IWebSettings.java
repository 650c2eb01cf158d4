package com.tellalin.browser.core.impl.settings;

public interface IWebSettings {

    /**
     * Image loading policy, read with getBlockImageMode and written with setBlockImageMode.
     * setBlockNetworkImage and isBlockNetworkImage are a separate boolean pair.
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

    void setAllowFileAccess(boolean allow);

    void setDomStorageEnabled(boolean enabled);

    void resetSettings();

    void setJavaScriptCanOpenWindows(boolean enabled);

    void setSaveFormData(boolean enabled);

    void setCacheEnabled(boolean enabled);

    void setTextZoom(int zoom);

    void setFontSize(int fontSize);

    boolean isLoadImages();

    boolean isJavaScriptEnabled();

    void setLoadImages(boolean loadImage);

    boolean isSaveFormData();

    void setPrivateMode(boolean mode);

    long getCacheMaxSize();

    BlockImageMode getBlockImageMode();

    void setBlockNetworkImage(boolean blockImages);

    boolean isBlockPopups();

    void setBlockPopups(boolean enabled);

    void setNightMode(boolean nightMode);

    boolean isNightMode();

    void setUseWideViewPort(boolean use);

    /**
     * Cache mode is an int, unlike the on/off flag set by setCacheEnabled. It is read back with
     * getCacheMode.
     */
    void setCacheMode(int mode);

    String getUserAgent();

    String getHomepage();

    boolean isOpenLinkInNewTab();

    boolean isUseWideViewPort();

    int getTextZoom();

    boolean isAllowFileAccess();

    int getCacheMode();

    void setAllowContentAccess(boolean allowContentAccess);

    void setGeolocationEnabled(boolean geolocationEnabled);

    void setCacheMaxSize(long cacheSize);

    boolean isGeolocationEnabled();

    boolean isPrivateMode();

    boolean isDomStorageEnabled();

    void setBlockImageMode(BlockImageMode mode);

    boolean isBlockNetworkImage();

    /**
     * The resource list passes this value, not getUserAgent, when it starts a download.
     */
    String getDefaultUserAgent();

    boolean isCacheEnabled();

    int getFontSize();

    boolean isJavaScriptCanOpenWindows();
}
