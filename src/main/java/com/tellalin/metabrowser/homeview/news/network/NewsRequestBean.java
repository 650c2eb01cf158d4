/*
 * Request payload for fetching news, kept intact by `@Keep` so shrinking leaves its classes and
 * fields as written. Top-level fields carry a user id, city code, page number and scene id. Three
 * nested beans group the app, device and user details. Every field is a `String` or a boxed
 * `Integer`, so anything the caller does not set stays null rather than taking a primitive
 * default.
 */
package com.tellalin.metabrowser.homeview.news.network;

import androidx.annotation.Keep;

@Keep
public class NewsRequestBean {
    /**
     * Top-level user id, held apart from `UserBean.uid`; setting one does not set the other.
     */
    private String userID;
    private String cityCode;
    /**
     * Boxed so that an unset page stays null instead of becoming 0.
     */
    private Integer page;
    private String sceneID;
    /**
     * Nested beans stay null until the caller creates and sets them; this class never creates them
     * itself.
     */
    private AppBean app;
    private DeviceBean device;
    private UserBean user;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public String getSceneID() {
        return sceneID;
    }

    public void setSceneID(String sceneID) {
        this.sceneID = sceneID;
    }

    public AppBean getApp() {
        return app;
    }

    public void setApp(AppBean app) {
        this.app = app;
    }

    public DeviceBean getDevice() {
        return device;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Groups the calling app's version, package, channel and a secure value; each member can be
     * set independently.
     */
    @Keep
    public static class AppBean {
        private String app_version;
        private String app_package;
        private String sdk_channel;
        /**
         * Boxed `Integer`, so null stays distinct from 0.
         */
        private Integer secure;

        public String getApp_version() {
            return app_version;
        }

        public void setApp_version(String app_version) {
            this.app_version = app_version;
        }

        public String getApp_package() {
            return app_package;
        }

        public void setApp_package(String app_package) {
            this.app_package = app_package;
        }

        public String getSdk_channel() {
            return sdk_channel;
        }

        public void setSdk_channel(String sdk_channel) {
            this.sdk_channel = sdk_channel;
        }

        public Integer getSecure() {
            return secure;
        }

        public void setSecure(Integer secure) {
            this.secure = secure;
        }
    }

    /**
     * Groups device details: identifiers, hardware and build strings, OS type and version, and
     * screen size. `String` fields hold text as given, while type and size values are boxed so
     * each can be left unset.
     */
    @Keep
    public static class DeviceBean {
        private String geo;
        /**
         * Boxed numeric code that stays null unless set.
         */
        private Integer device_type;
        private String brand;
        private String manufacturer;
        private String oaid;
        private String display;
        private Integer os_type;
        private String os_version;
        private String mac;
        private String model;
        private String androidid;
        /**
         * Height and width are independent boxed values; nothing here checks that both are set or
         * positive.
         */
        private Integer screen_height;
        private Integer screen_width;
        private String product;
        private String device;
        private String hardware;
        private String board;

        public String getGeo() {
            return geo;
        }

        public void setGeo(String geo) {
            this.geo = geo;
        }

        public Integer getDevice_type() {
            return device_type;
        }

        public void setDevice_type(Integer device_type) {
            this.device_type = device_type;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public String getOaid() {
            return oaid;
        }

        public void setOaid(String oaid) {
            this.oaid = oaid;
        }

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public Integer getOs_type() {
            return os_type;
        }

        public void setOs_type(Integer os_type) {
            this.os_type = os_type;
        }

        public String getOs_version() {
            return os_version;
        }

        public void setOs_version(String os_version) {
            this.os_version = os_version;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getAndroidid() {
            return androidid;
        }

        public void setAndroidid(String androidid) {
            this.androidid = androidid;
        }

        public Integer getScreen_height() {
            return screen_height;
        }

        public void setScreen_height(Integer screen_height) {
            this.screen_height = screen_height;
        }

        public Integer getScreen_width() {
            return screen_width;
        }

        public void setScreen_width(Integer screen_width) {
            this.screen_width = screen_width;
        }

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public String getDevice() {
            return device;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public String getHardware() {
            return hardware;
        }

        public void setHardware(String hardware) {
            this.hardware = hardware;
        }

        public String getBoard() {
            return board;
        }

        public void setBoard(String board) {
            this.board = board;
        }
    }

    /**
     * Groups per-user request details: an id, a language, a user-agent string and a network type.
     */
    @Keep
    public static class UserBean {
        private String uid;
        private String lang;
        private String ua;
        /**
         * Boxed, so null means it was not set rather than 0.
         */
        private Integer networktype;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getLang() {
            return lang;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public String getUa() {
            return ua;
        }

        public void setUa(String ua) {
            this.ua = ua;
        }

        public Integer getNetworktype() {
            return networktype;
        }

        public void setNetworktype(Integer networktype) {
            this.networktype = networktype;
        }
    }


}
