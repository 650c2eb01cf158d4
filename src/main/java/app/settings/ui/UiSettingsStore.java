/*
 * Keeps interface preferences in the uisettings SharedPreferences file, with each default supplied
 * by its getter. Every write goes through one editor created in the constructor and is applied at
 * once. checkVersionUpgrade compares the stored version code with the installed one to set
 * versionState, which isFirstRun reads; before that call the state reads as a normal run.
 */
package app.settings.ui;

import app.analytics.AnalyticsHelper;
import app.common.util.AppInfo;
import app.core.data.settings.DataManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.StringTokenizer;

public class UiSettingsStore implements UiSettings {

    /*1--首次安装运行；2--升级安装运行；3--非首次、非升级运行*/
    public int versionState = 3;

    public final Context context;
    public final SharedPreferences prefs;
    /**
     * Shared by all setters; since each setter calls apply, no change waits for a later commit.
     */
    public final SharedPreferences.Editor editor;

    public UiSettingsStore(Context ctx) {
        context = ctx;

        prefs = context.getSharedPreferences("uisettings", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    @Override
    public boolean isFirstRun() {
        return versionState == 1;
    }

    @Override
    public void setNightMode(boolean isNightMode) {
        editor.putBoolean("night_mode", isNightMode).apply();
    }

    @Override
    public void clearSettings() {
        // Returns the listed settings to their getter defaults; agree_use_app, last_version_code
        // and local_data are kept, so consent and first-run detection survive a reset.
        editor.remove("clear_history_exit").remove("restore_tab_on_start").
                remove("search").remove("night_mode").remove("auto_hide_toolbar").
                remove("app_language").remove("fullscreen").remove("clear_data_selects")
                .remove("ui_mode").apply();
    }

    @Override
    public boolean isFullscreen() {
        return prefs.getBoolean("fullscreen", false);
    }

    @Override
    public void setFullscreen(boolean isFullscreen) {
        editor.putBoolean("fullscreen", isFullscreen).apply();
    }

    @Override
    public void setUiMode(int uiMode) {
        editor.putInt("ui_mode", uiMode).apply();
    }

    @Override
    public void setClearHistoryOnExit(boolean clear) {
        editor.putBoolean("clear_history_exit", clear).apply();
    }

    /**
     * Stores the values as a comma-terminated list, so {0, 2} becomes "0,2,"; a null or empty
     * array leaves the stored value unchanged.
     */
    @Override
    public void setClearDataSelects(Integer[] selects) {
        if (selects != null && selects.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (Integer select : selects) {
                builder.append(select).append(',');
            }
            editor.putString("clear_data_selects", builder.toString()).apply();
        }
    }

    /**
     * Reads last_version_code with -1 as the never-stored marker. A first run stores the installed
     * code and reports the install referrer; a higher installed code is an upgrade and is stored;
     * an equal or lower code, as after a downgrade, is a normal run and leaves the stored value.
     */
    @Override
    public void checkVersionUpgrade() {
        final int STATE_FIRST_RUN = 1;
        final int STATE_UPGRADE_RUN = 2;
        final int STATE_NORMAL_RUN = 3;
        final String key = "last_version_code";

        int oldVersion = prefs.getInt(key, -1);

        if (oldVersion == -1) {
            versionState = STATE_FIRST_RUN;
            editor.putInt(key, AppInfo.getVersionCode(context)).apply();
            AnalyticsHelper.reportInstallReferrer(context);
        } else {
            int newVersion = AppInfo.getVersionCode(context);
            if (newVersion > oldVersion) {
                versionState = STATE_UPGRADE_RUN;
                editor.putInt(key, newVersion).apply();
            } else {
                versionState = STATE_NORMAL_RUN;
            }
        }
    }

    /**
     * StringTokenizer skips the trailing comma, so "0,2," parses to [0, 2]. An empty value, no
     * tokens or any token that fails to parse gives the fallback [0, 1, 2].
     */
    @Override
    public Integer[] getClearDataSelects() {
        String data = prefs.getString("clear_data_selects", "");
        Integer[] result;
        if (!TextUtils.isEmpty(data)) {
            try {
                StringTokenizer st = new StringTokenizer(data, ",");
                int size = st.countTokens();
                if (size > 0) {
                    result = new Integer[size];
                    for (int i = 0; i < size; i++) {
                        result[i] = Integer.parseInt(st.nextToken());
                    }
                    return result;
                }
            } catch (Exception e) {
                // ignore
            }
        }
        result = new Integer[3];
        result[0] = 0;
        result[1] = 1;
        result[2] = 2;
        return result;
    }

    @Override
    public void setSearch(String search) {
        editor.putString("search", search).apply();
    }

    @Override
    public boolean isAutoHideToolbar() {
        return prefs.getBoolean("auto_hide_toolbar", true);
    }

    @Override
    public void setRestoreTabOnStart(boolean restore) {
        editor.putBoolean("restore_tab_on_start", restore).apply();
    }

    @Override
    public boolean isClearHistoryOnExit() {
        return prefs.getBoolean("clear_history_exit", false);
    }

    @Override
    public int getUiMode() {
        return prefs.getInt("ui_mode", 0);
    }

    @Override
    public void setAgreeUseApp(boolean agree) {
        editor.putBoolean("agree_use_app", agree).apply();
    }

    @Override
    public void setAutoHideToolbar(boolean autoHide) {
        editor.putBoolean("auto_hide_toolbar", autoHide).apply();
    }

    /**
     * Any exception from the search engine store gives an empty name.
     */
    public String getDefaultSearch() {
        try {
            return DataManager.getInstance().getSearchEngines().getDefaultEngineName();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getSearch() {
        // The default is looked up on every call, even when a search value is stored.
        String defaultSearch = getDefaultSearch();
        return prefs.getString("search", defaultSearch);
    }

    @Override
    public boolean isAgreeUseApp() {
        return prefs.getBoolean("agree_use_app", false);
    }

    @Override
    public boolean isNightMode() {
        return prefs.getBoolean("night_mode", false);
    }

    @Override
    public boolean isRestoreTabOnStart() {
        // Defaults to on when unset, including after clearSettings removes the key.
        return prefs.getBoolean("restore_tab_on_start", true);
    }

    @Override
    public boolean isLocalDataEnabled() {
        return prefs.getBoolean("local_data", true);
    }

    @Override
    public String getAppLanguage() {
        return prefs.getString("app_language", "default");
    }
}
