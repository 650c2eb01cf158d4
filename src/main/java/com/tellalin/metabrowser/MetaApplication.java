/*
 * Process-wide startup that, in a fixed order, initializes crash handling, the context holders,
 * data and web settings, app utilities, downloads, plugins, the theme and analytics, then logs how
 * long this took.
 */
package com.tellalin.metabrowser;

import support.ui.theme.NightModeHelper;

import app.settings.WebSettingsManager;
import appkit.base.browser.core.webview.plugin.loader.PluginManager;
import app.core.data.settings.DataManager;
import appkit.base.browser.data.startup.DataInitializer;
import app.download.helper2.DownloadNavigator;
import app.push.PushLauncher;
import app.analytics.AnalyticsHelper;
import app.crash.CrashHandler;
import appkit.base.common.util.AppUtils;
import appkit.base.common.util.PopupMatrixHolder;
import appkit.base.common.watchdog.UEWatchDog;
import appkit.base.ui.context.AppContextHolder;

import androidx.multidex.MultiDexApplication;

public class MetaApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // Start time in milliseconds for the duration logged at the end.
        long start = System.currentTimeMillis();
        UEWatchDog.start();
        CrashHandler.getInstance().init(this);
        AppContextHolder.getInstance().init(this);
        PopupMatrixHolder.getInstance().init(this);
        // DataManager is initialized before applyDayNightMode and the consent check, which both
        // read UI settings through it.
        DataManager.init(this);
        WebSettingsManager.init(this, 0);
        AppUtils.init(this);
        DownloadNavigator.init(this);
        PluginManager.getInstance().load();
        applyDayNightMode();
        DataInitializer.initialize(this);
        // Analytics is always pre-initialized, but full analytics and push start only once the
        // usage agreement has been accepted.
        AnalyticsHelper.preInit(getApplicationContext());
        if (DataManager.getInstance().getUiSettings().isAgreeUseApp()) {
            AnalyticsHelper.init(getApplicationContext());
            PushLauncher.init(getApplicationContext());
        }
        // The elapsed milliseconds are cast to int to fill the %d placeholder.
        UEWatchDog.log("application init time=%d", (int) (System.currentTimeMillis() - start));
    }

    public final void applyDayNightMode() {
        int mode = DataManager.getInstance().getUiSettings().getUiMode();
        // Only modes 1 and 2 are applied; any other value leaves the night-mode setting unchanged.
        switch (mode) {
            case 1: {
                NightModeHelper.setNightMode(1);
                break;
            }

            case 2: {
                NightModeHelper.setNightMode(2);
                break;
            }
        }
    }

}
