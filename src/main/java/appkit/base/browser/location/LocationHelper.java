package appkit.base.browser.location;

import app.tab.core.Tab;

import android.app.Activity;

import com.tellalin.metabrowser.BaseBrowserActivity;

/**
 * Follows up a page's location request that waited for the system permission.
 */
public class LocationHelper {

    /**
     * The page's request was left unanswered while the permission was asked for, so the current
     * page is reloaded and asks again, now with the permission granted.
     */
    public static void onPermissionGranted(Activity activity) {
        if (activity instanceof BaseBrowserActivity) {
            Tab tab = ((BaseBrowserActivity) activity).getCurrentTab();
            if (tab != null) {
                tab.reload();
            }
        }
    }
}
