package appkit.base.browser.data.startup;

import android.content.Context;

import app.core.data.settings.DataManager;

/**
 * Brings the stored data up to date at the app's start: the first run (with its install report) and each
 * upgrade are recorded in the UI settings. The top sites seed themselves from the bundled list on first read.
 */
public class DataInitializer {

    public static void initialize(Context context) {
        DataManager.getInstance().getUiSettings().checkVersionUpgrade();
    }
}
