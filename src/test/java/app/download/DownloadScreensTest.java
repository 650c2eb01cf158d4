/*
 * Runs the download screens in a Robolectric activity and follows each user action into the
 * download manager's database and the files on disk. It covers accepting the dialog that a page's
 * download event opens, refusing an empty name, downloading again and deleting from the manager's
 * list, and the settings screens. Each test starts from openPage, queues with accept where it
 * downloads, and waits through the base class's await.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.core.data.settings.DataManager;
import app.download.helper2.DownloadNavigator;
import app.download.settings.DownloadConfig;
import app.download.ui.DownloadTaskDialog;
import app.download.ui2.DownloadItem;
import app.download.ui2.DownloadedFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tellalin.browser.downloadprovider.DownloadManagerActivity;
import com.tellalin.browser.downloadprovider.R;
import com.tellalin.browser.downloadprovider.settings.DownloadPathSettingActivity;
import com.tellalin.browser.downloadprovider.settings.DownloadSettingActivity;
import com.tellalin.tools.downloader.db.DownloadInfo;

import downloader.core.DownloadManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The download dialog a page's download event opens, and the download manager screen. */
public class DownloadScreensTest extends DownloadTestBase {
    private Activity page;

    @Before
    public void openPage() {
        // what the app's start does
        DataManager.instance = null;
        // DataManager.instance is cleared so that the one left by an earlier test is not kept, and
        // init then runs against this test's application.
        DataManager.init(app);
        DownloadNavigator.init(app);
        page = Robolectric.setupActivity(AppCompatActivity.class);
        page.setContentView(R.layout.activity_browser);
    }

    /** The dialog as DownloadUtils opens it for a download event (no preset name). */
    private Dialog offer(String url) {
        new DownloadTaskDialog(page).showDialog(url, "test-agent", null, null, null, 0L, "http://127.0.0.1/page", "http://127.0.0.1/page", null);
        // The dialog is read back through Robolectric's record of the last dialog shown rather
        // than from DownloadTaskDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private long accept(Dialog dialog) {
        dialog.findViewById(R.id.download).performClick();
        // The click only asks for the service; runService starts it so the queued row begins to
        // download.
        runService();
        return newestId();
    }

    private static long newestId() {
        // Takes the first row of the unfiltered list as the one just queued, so the tests rely on
        // that list putting the newest row first.
        return DownloadManager.getInstance().getDatabase().getAllList(false).get(0).getId();
    }

    @Test
    public void downloadEventSavesTheFileWithItsCompletedRow() throws Exception {
        byte[] data = randomBytes(150_000);
        server.write("report.pdf", data);

        DownloadInfo info = await(accept(offer(server.url("report.pdf"))), i -> i.getStatus() == 200);

        assertEquals("report.pdf", info.getFileName());
        assertArrayEquals(data, Files.readAllBytes(new File(info.getFullSaveFilePath()).toPath()));
        assertEquals("http://127.0.0.1/page", info.getReferer());
        assertEquals(info.getId(), DownloadManager.getInstance().getDatabase().getCompletedList().get(0).getId());
    }

    @Test
    public void emptyFileNameIsRefusedAndNothingIsQueued() {
        Dialog dialog = offer(server.url("report.pdf"));
        EditText name = dialog.findViewById(R.id.filename);
        // The name field is prefilled from the URL's last path segment.
        assertEquals("report.pdf", name.getText().toString());
        name.setText("");

        dialog.findViewById(R.id.download).performClick();

        assertEquals(app.getString(R.string.download_hint_empty_file_name), String.valueOf(name.getError()));
        // The error is set on the field itself, and the dialog stays open for a new name.
        assertTrue(dialog.isShowing());
        assertTrue(DownloadManager.getInstance().getDatabase().getAllList(true).isEmpty());
    }

    /** Long-presses the row of a download and picks an item of its menu. */
    private void pick(DownloadedFragment list, long id, int menuItem) {
        // Idling the main looper lets the list bind its rows before the search.
        shadowOf(Looper.getMainLooper()).idle();
        int position = -1;
        // Finds the adapter position of the DownloadItem with this id and skips other kinds of
        // entries. If nothing matches, position stays -1, no view holder is found and the long
        // press fails with a NullPointerException.
        for (int i = 0; i < list.adapter.getData().size(); i++) {
            if (list.adapter.getData().get(i) instanceof DownloadItem
                    && ((DownloadItem) list.adapter.getData().get(i)).getInfo().getId() == id) position = i;
        }
        RecyclerView.ViewHolder row = list.recyclerView.findViewHolderForAdapterPosition(position);
        row.itemView.performLongClick();
        // The menu item is chosen by index on the popup that the long press opened.
        list.popupMenu.popupWindow.performItemClick(menuItem);
    }

    private static List<Long> ids(List<DownloadInfo> rows) {
        List<Long> ids = new ArrayList<>();
        for (DownloadInfo row : rows) ids.add(row.getId());
        return ids;
    }

    @Test
    public void managerListsRedownloadsAndDeletesADownload() throws Exception {
        byte[] data = randomBytes(40_000);
        server.write("song.mp3", data);
        long first = accept(offer(server.url("song.mp3")));
        await(first, i -> i.getStatus() == 200);

        // The manager screen is built from the intent that openDownloadManager started, so the
        // extras it passes reach the activity.
        DownloadNavigator.openDownloadManager(page, 0);
        DownloadManagerActivity manager = Robolectric.buildActivity(DownloadManagerActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        // The first fragment is taken as the downloaded list.
        DownloadedFragment list = (DownloadedFragment) manager.getSupportFragmentManager().getFragments().get(0);
        assertEquals(List.of(first), ids(list.downloadedList));

        pick(list, first, 1); // download again
        runService();
        long second = newestId();
        // Downloading again makes a new row rather than reusing the first one.
        assertNotEquals(first, second);
        DownloadInfo again = await(second, i -> i.getStatus() == 200);
        assertArrayEquals(data, Files.readAllBytes(new File(again.getFullSaveFilePath()).toPath()));
        list.reloadList();
        // After the reload only the new row is listed, so the first row is gone from the list.
        assertEquals(List.of(second), ids(list.downloadedList));

        pick(list, second, 0); // delete, with its file
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(list.downloadedList.isEmpty());
        assertFalse(new File(again.getFullSaveFilePath()).exists());
        assertTrue(DownloadManager.getInstance().getDatabase().getAllList(false).isEmpty());
    }

    @Test
    public void settingsScreensWriteTheDownloadConfig() {
        DownloadManagerActivity manager = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        // The done button is what opens the settings screen, as the started intent shows.
        manager.doneButton.performClick();
        DownloadSettingActivity settings = Robolectric.buildActivity(DownloadSettingActivity.class,
                shadowOf(manager).getNextStartedActivity()).setup().get();
        assertEquals(DownloadConfig.getInstance().getPath(), settings.downloadPathValue.getText().toString());

        settings.notificationLayout.performClick();
        // One click on the notification row leaves download tips switched off in DownloadConfig.
        assertFalse(DownloadConfig.getInstance().isDownloadTips());

        settings.downloadPathLayout.performClick();
        DownloadPathSettingActivity paths = Robolectric.buildActivity(DownloadPathSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // Only the end of the shown path is compared, so any text before the configured path is
        // allowed.
        assertTrue(paths.defaultPathText.getText().toString().endsWith(DownloadConfig.getInstance().getPath()));
    }
}
