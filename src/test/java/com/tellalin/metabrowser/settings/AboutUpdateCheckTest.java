/*
 * Drives the about screen's update check against a config file written through ConfigSyncTest. A
 * served versionCode of 2 shows a dialog with the update text, while 1 shows the already-latest
 * toast and no dialog. The served urlType picks what OK does: with 1 the address is opened through
 * an intent, and with 0 it is queued as a download into the update folder. Each test starts from a
 * fresh DataManager. Results arrive asynchronously, so each test waits for the dialog or toast
 * before checking.
 */
package com.tellalin.metabrowser.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.common.util.StoragePaths;
import app.common.util.UrlOpener;
import app.config.update.ConfigSyncTest;
import app.core.data.settings.DataManager;
import app.download.helper2.DownloadNavigator;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tellalin.metabrowser.R;
import com.tellalin.tools.downloader.db.DownloadInfo;
import com.tellalin.metabrowser.settings.about.AboutSettingsActivity;

import downloader.core.DownloadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // MetaApplication joins the build with the app's start
public class AboutUpdateCheckTest {

    @Before
    public void freshStores() {
        DataManager.instance = null;
        DataManager.init(RuntimeEnvironment.getApplication());
    }

    /**
     * The JSON is concatenated from the two ints, so (2, 1) serves versionCode 2 and urlType 1
     * with fixed text and address. The click on the check row is what starts the check.
     */
    private AboutSettingsActivity checkForUpdate(int servedVersion, int urlType) throws Exception {
        ConfigSyncTest.write("app_update.json", "{\"versionCode\":" + servedVersion
                + ",\"updateInfo\":\"Pages open faster\",\"url\":\"http://127.0.0.1/app.apk\",\"urlType\":" + urlType + "}");
        AboutSettingsActivity activity = Robolectric.buildActivity(AboutSettingsActivity.class).setup().get();
        activity.findViewById(R.id.setting_check_update_layout).performClick();
        return activity;
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() throws Exception {
        UrlOpener.initAction(RuntimeEnvironment.getApplication());
        AboutSettingsActivity activity = checkForUpdate(2, 1);
        ConfigSyncTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Pages open faster", dialog.getContentView().getText().toString());
        // urlType 1: OK opens the address in a tab
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("http://127.0.0.1/app.apk", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void apkUpdateIsDownloadedToTheUpdateFolder() throws Exception {
        DownloadNavigator.init(RuntimeEnvironment.getApplication());
        checkForUpdate(2, 0);
        ConfigSyncTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        // The first entry of the full list is taken as the one OK queued; no other test here
        // queues a download.
        DownloadInfo apk = DownloadManager.getInstance().getDatabase().getAllList(false).get(0);
        assertEquals("http://127.0.0.1/app.apk", apk.getUrl());
        // The file name is fixed and is not taken from the address's last segment, app.apk.
        assertEquals("metabrowser2.apk", apk.getFileName());
        assertEquals(StoragePaths.getAppUpdateDir(RuntimeEnvironment.getApplication()), apk.getSavePath());
    }

    @Test
    public void sameVersionToastsAlreadyLatest() throws Exception {
        AboutSettingsActivity activity = checkForUpdate(1, 1);
        ConfigSyncTest.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.setting_already_latest_version), ShadowToast.getTextOfLatestToast());
        // Robolectric clears the latest dialog between tests, so null here means this check opened
        // none.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
