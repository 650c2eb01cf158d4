/*
 * Runs the start-up steps in a fixed order: logging first, then the device info, URL opener and
 * config updater, each given the context. Last, the activity tracker is registered on the
 * application.
 */
package appkit.base.common.util;

import android.app.Application;
import android.content.Context;

import app.activity.ActivityTracker;
import app.common.util.DeviceInfo;
import app.common.util.UrlOpener;
import app.config.update.ConfigUpdater;
import app.stats.LogHelper;

/**
 * Starts the app-wide helpers at the app's start, before any screen opens.
 */
public class AppUtils {

    public static void init(Context context) {
        LogHelper.initMetaBrowser();
        DeviceInfo.getInstance().init(context);
        UrlOpener.initAction(context);
        ConfigUpdater.init(context);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
    }
}
