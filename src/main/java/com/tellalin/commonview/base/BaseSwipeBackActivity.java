/*
 * Swipe-back variant of the base activity, with the same locale wrapping, layout inflation, night
 * mode and analytics reporting, plus a helper that hides the soft keyboard. Unlike the plain base
 * class, it keeps the UI settings read in onCreate in themeConfig and applies night mode from that
 * copy.
 */
package com.tellalin.commonview.base;

import app.common.util.LocaleUtils;
import app.analytics.AnalyticsHelper;
import app.core.data.settings.DataManager;
import app.settings.ui.UiSettings;
import support.ui.theme.NightModeHelper;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.tellalin.commonview.swipeback.SwipeBackActivity;

public abstract class BaseSwipeBackActivity extends SwipeBackActivity {

    public Context appContext;
    /**
     * Null until onCreate assigns it.
     */
    public UiSettings themeConfig;
    public abstract int getLayoutId();

    @Override
    public void attachBaseContext(Context newBase) {
        String appLanguage = DataManager.getInstance().getUiSettings().getAppLanguage();
        super.attachBaseContext(LocaleUtils.wrapWithLocaleTag(newBase, appLanguage));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(this.getLayoutId());
        appContext = this.getApplicationContext();
        themeConfig =  DataManager.getInstance().getUiSettings();
        applyDarkMode();
    }

    public void applyDarkMode() {
        // Reads themeConfig, so a call before onCreate finds it null; values map as 1 light, 2
        // dark and 0 system, and other values change nothing.
        switch (themeConfig.getUiMode()){
            case 1:
                NightModeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case 2:
                NightModeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case 0:
                NightModeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
            default:
                //nothing to do
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsHelper.onStartup(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsHelper.onShutdown(this);
    }

    public void hideKeyboard() {
        // Without a focused view there is no window token to hide from, so nothing happens.
        if (this.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up when the user opened it explicitly.
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
