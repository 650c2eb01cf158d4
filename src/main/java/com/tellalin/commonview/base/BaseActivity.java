/*
 * Base activity that applies the stored app language to its context, inflates the subclass layout,
 * applies the stored night mode and reports start and stop to analytics. Subclasses supply only
 * getLayoutId.
 */
package com.tellalin.commonview.base;

import app.common.util.LocaleUtils;
import app.analytics.AnalyticsHelper;
import app.core.data.settings.DataManager;
import app.settings.ui.UiSettings;
import support.ui.theme.NightModeHelper;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

/**
 * description：基类activity
 */
public abstract class BaseActivity extends AppCompatActivity {

    public Context appContext;

    public abstract int getLayoutId();

    @Override
    public void attachBaseContext(Context newBase) {
        String appLanguage = DataManager.getInstance().getUiSettings().getAppLanguage();
        // Wrapping happens here, before onCreate, so resources the activity loads use the
        // configured language tag.
        super.attachBaseContext(LocaleUtils.wrapWithLocaleTag(newBase, appLanguage));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId runs inside super.onCreate, so it must not depend on state the subclass sets
        // after that call.
        super.setContentView(this.getLayoutId());
        appContext = this.getApplicationContext();
        applyDarkMode();
    }

    public void applyDarkMode() {
        UiSettings uiSettings = DataManager.getInstance().getUiSettings();
        // Mode 1 forces light, 2 forces dark and 0 follows the system; any other value leaves the
        // current night mode unchanged.
        switch (uiSettings.getUiMode()){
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
        // Paired with onShutdown in onStop, so every onStartup call has a matching shutdown call.
        AnalyticsHelper.onStartup(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsHelper.onShutdown(this);
    }
}
