/*
 * Stores the browser's web settings in a private preferences file and keeps registered
 * IKWebSettings objects in step with several of them. One shared instance is reached through
 * getInstance. addWebSettings configures a new settings object from the stored values via
 * applyToWebSettings and then keeps it in a list. Setters that affect page behaviour write the
 * preference and then push the same value to each listed object. Night mode changes go to a
 * separate list of listeners. Every setter writes through one shared editor with apply, so a
 * getter called right afterwards already sees the new value.
 */
package app.browser.settings;

import app.common.util.NetworkUtils;
import app.common.util.UrlUtils;
import app.database.session.BrowserDataStore;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.webkit.WebView;

import com.tellalin.browser.core.R;
import com.tellalin.browser.core.apis.IKWebSettings;
import com.tellalin.browser.core.db.UserAgent;
import com.tellalin.browser.core.impl.settings.IWebSettings;

import java.util.Iterator;
import java.util.LinkedList;

public class SharedWebSettings implements IWebSettings {
    /**
     * Single shared instance, left null until getInstance creates it; peekInstance reads it
     * without creating one.
     */
    public static SharedWebSettings instance = null;
    /**
     * Agent string reported by the platform, shared by all instances. applyToWebSettings fills it
     * from the first settings object added, with "; wv" removed, or getDefaultUserAgent fills it.
     * It is the fallback whenever a chosen agent is empty.
     */
    public static String userAgentCache = null;
    public final String appCachePath;
    public final Context context;
    public final String databasesPath;
    public final String geolocationPath;
    /**
     * Listeners told of night mode changes; adding, removing and notifying all lock on this list.
     */
    public final LinkedList<NightModeListener> nightModeListeners;
    public final SharedPreferences preferences;
    /**
     * One editor shared by every setter; each setter writes one key and calls apply, which updates
     * the in-memory values at once and writes to disk in the background.
     */
    public final SharedPreferences.Editor preferencesEditor;
    public final Resources resources;
    /**
     * Settings objects registered through addWebSettings; setters that push values walk this list.
     */
    public final LinkedList<IKWebSettings> webSettingsList;

    public SharedWebSettings(Context context) {
        this.context = context;
        this.resources = context.getResources();
        this.preferences = context.getSharedPreferences("webconfig", Context.MODE_PRIVATE);
        this.preferencesEditor = this.preferences.edit();
        // getDir creates each directory if it is missing, so these paths exist by the time
        // applyToWebSettings hands them to a settings object.
        this.appCachePath = context.getDir("appcache", 0).getPath();
        this.databasesPath = context.getDir("databases", 0).getPath();
        this.geolocationPath = context.getDir("geolocation", 0).getPath();
        this.webSettingsList = new LinkedList<>();
        this.nightModeListeners = new LinkedList<>();
    }

    /**
     * Removes every "; wv" marker, so "a (Linux; wv) b" becomes "a (Linux) b". A null argument
     * makes contains throw; that is caught and null comes back unchanged.
     */
    public static String stripWvFromUserAgent(String userAgent) {
        try {
            return userAgent.contains("; wv") ? userAgent.replace("; wv", "") : userAgent;
        } catch (Exception ignored) {
            return userAgent;
        }
    }

    /**
     * The Context from the first call is kept for the instance's whole life; contexts passed later
     * are ignored.
     */
    public static SharedWebSettings getInstance(Context context) {
        if (instance == null) {
            instance = new SharedWebSettings(context);
        }
        return instance;
    }

    /**
     * Static twin of getUserAgentForIndex with the same lookup. An empty result falls back
     * straight to userAgentCache, so it returns null while nothing has filled the cache, and it
     * never creates a WebView.
     */
    public static String getUserAgentByIndex(Context context, int index) {
        String value = "";
        String[] stringArray = context.getResources().getStringArray(R.array.ua_value_array);
        if (index >= 0 && index < stringArray.length) {
            value = stringArray[index];
        }
        // Index 4 is the user-defined agent stored in the database
        if (index == 4) {
            // A stored selection overrides the array entry; with no selection, the array value is
            // kept, or "" if the array has no fifth entry.
            UserAgent selectedUserAgent = BrowserDataStore.getInstance().getSelectedUserAgent();
            if (selectedUserAgent != null) {
                value = selectedUserAgent.getValue();
            }
        }
        return TextUtils.isEmpty(value) ? userAgentCache : value;
    }

    public static SharedWebSettings peekInstance() {
        return instance;
    }

    @Override
    public void resetSettings() {
        // Removes every key in the file, so each getter returns its default afterwards; registered
        // settings objects and night mode listeners are not told.
        this.preferencesEditor.clear().apply();
    }

    @Override
    public boolean isAcceptCookies() {
        return this.preferences.getBoolean("accept_cookies", true);
    }

    @Override
    public void setDoNotTrack(boolean enabled) {
        // Only stored; registered settings objects are not changed here, and the same holds for
        // the other setters that just call apply.
        this.preferencesEditor.putBoolean("do_not_track", enabled).apply();
    }

    @Override
    public void setOpenThirdApp(boolean enabled) {
        this.preferencesEditor.putBoolean("third_app", enabled).apply();
    }

    @Override
    public boolean isAdBlockHint() {
        return this.preferences.getBoolean("ad_block_hint", false);
    }

    @Override
    public void setTextZoom(int value) {
        // Values outside 50..200 inclusive are ignored entirely: 250 is neither stored nor pushed,
        // while 150 is stored and sent to each registered object.
        if (value < 50 || value > 200) {
            return;
        }
        this.preferencesEditor.putInt("text_size", value).apply();
        Iterator<IKWebSettings> it = this.webSettingsList.iterator();
        while (it.hasNext()) {
            it.next().setTextZoom(value);
        }
    }

    @Override
    public int getUserAgentIndex() {
        return this.preferences.getInt("user_agent", 0);
    }

    @Override
    public void setSslWarning(int value) {
        this.preferencesEditor.putInt("ssl_warning", value).apply();
    }

    @Override
    public int getSslWarning() {
        return this.preferences.getInt("ssl_warning", 0);
    }

    @Override
    public void setPowerAdblock(boolean enabled) {
        this.preferencesEditor.putBoolean("power_adblock", enabled).apply();
    }

    @Override
    public boolean isTextForceZoom() {
        return this.preferences.getBoolean("text_force_zoom", false);
    }

    @Override
    public void setIncognitoMode(boolean enabled) {
        // Both stored preferences are read once before the loop. Enabling incognito forces form
        // data and password saving off on each object without touching those stored values.
        // Disabling it restores them: with remember_passwords true, turning incognito off calls
        // setSavePassword(true) again.
        this.preferencesEditor.putBoolean("incognito_mode", enabled).apply();
        boolean saveFormData = isSaveFormData();
        boolean rememberPasswords = isRememberPasswords();
        Iterator<IKWebSettings> it = this.webSettingsList.iterator();
        while (it.hasNext()) {
            IKWebSettings next = it.next();
            next.setIncognito(enabled);
            if (enabled) {
                next.setSaveFormData(false);
                next.setSavePassword(false);
            } else {
                next.setSaveFormData(saveFormData);
                next.setSavePassword(rememberPasswords);
            }
        }
    }

    @Override
    public boolean isAdBlockEnabled() {
        return this.preferences.getBoolean("ad_block", true);
    }

    @Override
    public void setNightMode(boolean enabled) {
        this.preferencesEditor.putBoolean("night_mode", enabled).apply();
        // Listeners run while this list's lock is held, the same lock addWebSettings and
        // removeWebSettings take. Registered settings objects are not switched here; dark mode is
        // set on them only in applyToWebSettings.
        synchronized (this.nightModeListeners) {
            Iterator<NightModeListener> it = this.nightModeListeners.iterator();
            while (it.hasNext()) {
                it.next().onNightModeChanged(enabled);
            }
        }
    }

    public boolean isNightMode() {
        return this.preferences.getBoolean("night_mode", false);
    }

    @Override
    public boolean isDoNotTrack() {
        return this.preferences.getBoolean("do_not_track", false);
    }

    @Override
    public void setJavaScriptEnabled(boolean enabled) {
        this.preferencesEditor.putBoolean("enable_javascript", enabled).apply();
        Iterator<IKWebSettings> it = this.webSettingsList.iterator();
        while (it.hasNext()) {
            it.next().setJavaScriptEnabled(enabled);
        }
    }

    @Override
    public boolean isPullRefresh() {
        return this.preferences.getBoolean("pull_refresh", true);
    }

    @Override
    public void setAcceptCookies(boolean enabled) {
        this.preferencesEditor.putBoolean("accept_cookies", enabled).apply();
        Iterator<IKWebSettings> it = this.webSettingsList.iterator();
        while (it.hasNext()) {
            it.next().setAcceptCookie(enabled);
        }
    }

    @Override
    public boolean isIncognitoMode() {
        return this.preferences.getBoolean("incognito_mode", false);
    }

    @Override
    public void setAdBlockEnabled(boolean enabled) {
        this.preferencesEditor.putBoolean("ad_block", enabled).apply();
    }

    @Override
    public boolean isOpenThirdApp() {
        return this.preferences.getBoolean("third_app", true);
    }

    @Override
    public void setSaveFormData(boolean enabled) {
        // Stored under save_fromdata, the key isSaveFormData reads and whose value
        // setIncognitoMode and applyToWebSettings restore.
        this.preferencesEditor.putBoolean("save_fromdata", enabled).apply();
        Iterator<IKWebSettings> it = this.webSettingsList.iterator();
        while (it.hasNext()) {
            it.next().setSaveFormData(enabled);
        }
    }

    @Override
    public boolean isPowerAdblock() {
        return this.preferences.getBoolean("power_adblock", false);
    }

    @Override
    public void setBlockImageMode(IWebSettings.BlockImageMode blockImageMode) {
        // Stored as the enum ordinal, so reordering BlockImageMode changes what saved values mean.
        // shouldBlockImages runs inside the loop, so in BlockImageMobileNet mode each object gets
        // the result for the network at the time of this call.
        this.preferencesEditor.putInt("load_images", blockImageMode.ordinal()).apply();
        Iterator<IKWebSettings> it = this.webSettingsList.iterator();
        while (it.hasNext()) {
            it.next().setBlockNetworkImage(shouldBlockImages());
        }
    }

    @Override
    public IWebSettings.BlockImageMode getBlockImageMode() {
        int ordinal = this.preferences.getInt("load_images", IWebSettings.BlockImageMode.Default.ordinal());
        // Stored ordinals outside the Default..BlockImageMobileNet range, such as a negative
        // value, fall back to Default. This needs Default to hold the lowest and
        // BlockImageMobileNet the highest ordinal of the modes in use.
        return (ordinal < IWebSettings.BlockImageMode.Default.ordinal() || ordinal > IWebSettings.BlockImageMode.BlockImageMobileNet.ordinal()) ? IWebSettings.BlockImageMode.Default : IWebSettings.BlockImageMode.values()[ordinal];
    }

    @Override
    public void setPullRefresh(boolean enabled) {
        this.preferencesEditor.putBoolean("pull_refresh", enabled).apply();
    }

    @Override
    public boolean isWebViewCache() {
        // When never set, the default depends on device memory: true only with at least 4 GiB of
        // total RAM.
        return this.preferences.getBoolean("webview_cache", hasFourGbMemory());
    }

    @Override
    public void setAdBlockCount(long count) {
        this.preferencesEditor.putLong("ad_block_count", count).apply();
    }

    @Override
    public long getAdBlockCount() {
        return this.preferences.getLong("ad_block_count", 0L);
    }

    @Override
    public void setUserAgentIndex(int index) {
        this.preferencesEditor.putInt("user_agent", index).apply();
        Iterator<IKWebSettings> it = this.webSettingsList.iterator();
        while (it.hasNext()) {
            // Any index is stored. An index past the end of the array resolves to "" and so to the
            // default user agent when applied.
            it.next().setUserAgentString(getUserAgentForIndex(index));
        }
    }

    @Override
    public int getTextZoom() {
        int textSize = this.preferences.getInt("text_size", 100);
        // A stored value outside 50..200 reads back as 100, the same range setTextZoom accepts.
        return (textSize < 50 || textSize > 200) ? 100 : textSize;
    }

    @Override
    public boolean isSaveFormData() {
        return this.preferences.getBoolean("save_fromdata", true);
    }

    @Override
    public void setWebViewCache(boolean enabled) {
        this.preferencesEditor.putBoolean("webview_cache", enabled).apply();
    }

    @Override
    public void setBlockThirdPartyCookies(boolean enabled) {
        this.preferencesEditor.putBoolean("3rdparty_cookies", enabled).apply();
    }

    @Override
    public boolean isJavaScriptEnabled() {
        return this.preferences.getBoolean("enable_javascript", true);
    }

    @Override
    public void setTextForceZoom(boolean enabled) {
        this.preferencesEditor.putBoolean("text_force_zoom", enabled).apply();
        Iterator<IKWebSettings> it = this.webSettingsList.iterator();
        while (it.hasNext()) {
            // Force zoom on selects the NORMAL layout and off selects TEXT_AUTOSIZING;
            // applyToWebSettings uses the same mapping.
            it.next().setLayoutAlgorithm(enabled ? IKWebSettings.LayoutAlgorithm.NORMAL : IKWebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        }
    }

    @Override
    public boolean isBlockThirdPartyCookies() {
        return this.preferences.getBoolean("3rdparty_cookies", false);
    }

    @Override
    public String getDefaultUserAgent() {
        // Runs only while the cache is empty: it builds a temporary WebView, reads its agent
        // string and destroys it. If creation throws or the string is empty, null is returned and
        // the next call tries again. Unlike applyToWebSettings, this path stores the string
        // without removing "; wv".
        if (userAgentCache == null) {
            try {
                WebView webView = new WebView(this.context);
                String userAgentString = webView.getSettings().getUserAgentString();
                if (!TextUtils.isEmpty(userAgentString)) {
                    userAgentCache = userAgentString;
                }
                webView.destroy();
            } catch (Exception ignored) {
            }
        }
        return userAgentCache;
    }

    /**
     * Takes the array entry at index and, for index 4, replaces it with the agent selected in the
     * database when there is one. Any empty result, such as an index past the end of the array,
     * falls back to getDefaultUserAgent, which may create a WebView.
     */
    public final String getUserAgentForIndex(int index) {
        String value = "";
        String[] stringArray = this.resources.getStringArray(R.array.ua_value_array);
        if (index >= 0 && index < stringArray.length) {
            value = stringArray[index];
        }
        // Index 4 is the user-defined agent stored in the database
        if (index == 4) {
            UserAgent selectedUserAgent = BrowserDataStore.getInstance().getSelectedUserAgent();
            if (selectedUserAgent != null) {
                value = selectedUserAgent.getValue();
            }
        }
        return TextUtils.isEmpty(value) ? getDefaultUserAgent() : value;
    }

    @Override
    public String getUserAgent() {
        return getUserAgentForIndex(getUserAgentIndex());
    }

    @Override
    public String getHomepage() {
        String url = this.preferences.getString("homepage_url", "");
        // A URL that UrlUtils accepts is returned normalised; anything it rejects yields the
        // new-tab address.
        return UrlUtils.isValidUrl(url) ? UrlUtils.normalizeUrl(url) : "meta://newtab/".equals(url) ? url : "meta://newtab/";
    }

    public void addWebSettings(IKWebSettings iKWebSettings, NightModeListener nightModeListener) {
        // Settings are applied before the object joins the list, both under the list's lock, so
        // removeWebSettings cannot run between the two steps.
        synchronized (this.webSettingsList) {
            applyToWebSettings(iKWebSettings);
            this.webSettingsList.add(iKWebSettings);
        }
        // A null listener registers the settings object without night mode notifications.
        if (nightModeListener != null) {
            synchronized (this.nightModeListeners) {
                this.nightModeListeners.add(nightModeListener);
            }
        }
    }

    public final void applyToWebSettings(IKWebSettings iKWebSettings) {
        // The first object added seeds the shared agent cache from its own agent string, with ";
        // wv" removed. This happens before getUserAgentForIndex below, so its fallback can return
        // that value without building a WebView.
        if (userAgentCache == null) {
            String userAgentString = iKWebSettings.getUserAgentString();
            userAgentCache = userAgentString;
            userAgentCache = stripWvFromUserAgent(userAgentString);
        }
        iKWebSettings.setJavaScriptEnabled(isJavaScriptEnabled());
        iKWebSettings.setAllowFileAccess(true);
        iKWebSettings.setUserAgentString(getUserAgentForIndex(getUserAgentIndex()));
        iKWebSettings.setLayoutAlgorithm(isTextForceZoom() ? IKWebSettings.LayoutAlgorithm.NORMAL : IKWebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        iKWebSettings.setDatabaseEnabled(true);
        iKWebSettings.setSupportZoom(true);
        iKWebSettings.setLoadWithOverviewMode(isOpenLinkInNewTab());
        iKWebSettings.setDefaultTextEncoding("GBK");
        iKWebSettings.setMinimumFontSize(8);
        iKWebSettings.setMinimumLogicalFontSize(8);
        iKWebSettings.setDomStorageEnabled(true);
        iKWebSettings.setTextZoom(getTextZoom());
        iKWebSettings.setAcceptCookie(isAcceptCookies());
        iKWebSettings.setBlockNetworkImage(shouldBlockImages());
        boolean rememberPasswords;
        // Form data and password saving are forced off if this object or the global setting is in
        // incognito; otherwise both follow the stored preferences.
        if (iKWebSettings.isIncognito() || isIncognitoMode()) {
            rememberPasswords = false;
            iKWebSettings.setSaveFormData(false);
        } else {
            iKWebSettings.setSaveFormData(isSaveFormData());
            rememberPasswords = isRememberPasswords();
        }
        iKWebSettings.setSavePassword(rememberPasswords);
        iKWebSettings.setGeolocationEnabled(true);
        iKWebSettings.setLoadsImagesAutomatically(true);
        iKWebSettings.setSupportMultipleWindows(true);
        iKWebSettings.setAppCachePath(this.appCachePath);
        iKWebSettings.setDatabasePath(this.databasesPath);
        iKWebSettings.setGeolocationDatabasePath(this.geolocationPath);
        iKWebSettings.setUseWideViewPort(true);
        iKWebSettings.setAllowContentAccess(true);
        iKWebSettings.setAppCacheEnabled(true);
        // Dark mode is only switched on here; with night mode off, or without force dark support,
        // the object's dark mode is left as it was.
        if (isNightMode() && iKWebSettings.isForceDarkSupported()) {
            iKWebSettings.setDarkMode(true);
        }
    }

    /**
     * Compares total device memory with 2^32 bytes (4 GiB); any failure to read it counts as less.
     */
    public final boolean hasFourGbMemory() {
        try {
            ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            return memoryInfo.totalMem >= 4294967296L;
        } catch (Exception ignored) {
            return false;
        }
    }

    public void removeWebSettings(IKWebSettings iKWebSettings, NightModeListener nightModeListener) {
        // Matches by identity rather than equals and removes only the first match, so an object
        // added twice needs two calls; the listener list below is handled the same way.
        synchronized (this.webSettingsList) {
            Iterator<IKWebSettings> it = this.webSettingsList.iterator();
            while (it.hasNext()) {
                if (it.next() == iKWebSettings) {
                    it.remove();
                    break;
                }
            }
        }
        if (nightModeListener != null) {
            synchronized (this.nightModeListeners) {
                Iterator<NightModeListener> it2 = this.nightModeListeners.iterator();
                while (it2.hasNext()) {
                    if (it2.next() == nightModeListener) {
                        it2.remove();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Default never blocks, BlockImage always blocks, and BlockImageMobileNet blocks only when
     * NetworkUtils reports no Wi-Fi; any other mode does not block.
     */
    public final boolean shouldBlockImages() {
        IWebSettings.BlockImageMode blockImageMode = getBlockImageMode();
        boolean block = false;
        if (blockImageMode == IWebSettings.BlockImageMode.Default) {
            return false;
        }
        if (blockImageMode == IWebSettings.BlockImageMode.BlockImage) {
            return true;
        }
        if (blockImageMode == IWebSettings.BlockImageMode.BlockImageMobileNet && !NetworkUtils.isWifi(this.context)) {
            block = true;
        }
        return block;
    }

    @Override
    public final boolean isOpenLinkInNewTab() {
        // Open-link mode 1, which is also the default, gives true; any other stored mode gives
        // false.
        return 1 == getOpenLinkMode();
    }

    public int getOpenLinkMode() {
        return this.preferences.getInt("open_link", 1);
    }

    public boolean isBlockPopupWindow() {
        return this.preferences.getBoolean("block_popup_window", false);
    }

    public boolean isForceZoom() {
        return this.preferences.getBoolean("force_zoom", false);
    }

    public int getAccessLocation() {
        return this.preferences.getInt("access_location", 0);
    }

    public String getUserAgentFourth() {
        String[] stringArray = this.resources.getStringArray(R.array.ua_value_array);
        // Returns the fourth entry only when the array has exactly four; with three or five
        // entries it returns an empty string.
        return stringArray.length == 4 ? stringArray[3] : "";
    }

    public boolean isResourcesSnifferEnabled() {
        return this.preferences.getBoolean("resources_sniffer", true);
    }

    public String getWebPageColor() {
        return this.preferences.getString("web_page_color", "#ffffff");
    }

    public boolean isWebPageColorWhite() {
        // Exact, case-sensitive comparison with the default string, so a value written in upper
        // case counts as not matching.
        return "#ffffff".equals(this.preferences.getString("web_page_color", "#ffffff"));
    }

    public boolean isRememberPasswords() {
        return this.preferences.getBoolean("remember_passwords", true);
    }
}
