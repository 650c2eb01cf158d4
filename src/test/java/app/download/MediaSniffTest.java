/*
 * Follows sniffed media from what the page script reports to a finished file. A video list parsed
 * by DownloadHelper is shown in VideoSelectDialog and queued from its download button. A playlist
 * passed to JsBridge is held in PendingDownloads, listed in KResourceView and queued from the
 * dialog its row opens. Each test sets up the app's singletons first, then runs the service and
 * waits on the new row as the base class does.
 */
package app.download;

import app.media.sniff.download.PendingDownloads;
import browser.webview.bridge.JsBridge;
import app.tab.model.TabInfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.core.engine.video.dialog.VideoSelectDialog;
import app.core.data.settings.DataManager;
import app.download.helper2.DownloadNavigator;
import app.media.sniff.download.DownloadHelper;
import app.settings.WebSettingsManager;
import app.tab.model.MediaItem;

import com.tellalin.browser.core.impl.view.KResourceView;
import com.tellalin.browser.downloadprovider.R;
import com.tellalin.tools.downloader.db.DownloadInfo;

import downloader.core.DownloadManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Media the page script finds is offered in the video dialog and downloads from there. */
public class MediaSniffTest extends DownloadTestBase {

    @Test
    public void sniffedMediaAppearsInTheVideoDialogAndDownloads() throws Exception {
        DataManager.instance = null;
        DataManager.init(app);
        WebSettingsManager.init(app, 0);
        // These are the app's own start-up steps, repeated in each test because
        // DataManager.instance is cleared first.
        DownloadNavigator.init(app);
        // No storage permission: on the host's SDK scoped storage needs none.
        Activity page = Robolectric.setupActivity(AppCompatActivity.class);
        page.setContentView(R.layout.activity_browser);
        byte[] data = randomBytes(700_000);
        server.write("movie.mp4", data);

        // what the sniffer script hands JsBridge.onVideoInfoReady for a <video> on the page
        List<MediaItem> found = DownloadHelper.parseVideoList("[{\"title\":\"Movie\",\"type\":\"video/mp4\",\"url\":\""
                + server.url("movie.mp4") + "\",\"imageUrl\":\"\",\"duration\":\"125\",\"size\":\"\"}]");
        VideoSelectDialog dialog = new VideoSelectDialog(page, found);
        dialog.show();
        assertEquals("Movie", dialog.titleEdit.getText().toString());
        // The duration string is in seconds, so 125 s shows as 02:05.
        assertEquals("02:05", dialog.durationText.getText().toString());

        dialog.downloadButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView hint = page.findViewById(com.google.android.material.R.id.snackbar_text);
        // The snackbar that confirms the new task shows the row was queued; idling the main looper
        // lets it appear.
        assertEquals(app.getString(R.string.download_hint_add_task), hint.getText().toString());
        runService();
        long id = DownloadManager.getInstance().getDatabase().getAllList(false).get(0).getId();
        DownloadInfo info = await(id, i -> i.getStatus() == 200);

        // The dialog's title plus the extension for type video/mp4 gives the saved name.
        assertEquals("Movie.mp4", info.getFileName());
        assertArrayEquals(data, Files.readAllBytes(new File(info.getFullSaveFilePath()).toPath()));

        // With the title emptied, the guessed name is kept and its extension is not added again.
        VideoSelectDialog clip = new VideoSelectDialog(page, DownloadHelper.parseVideoList("[{\"title\":\"Clip\",\"type\":\"video/webm\",\"url\":\""
                + server.url("clip.webm") + "\",\"imageUrl\":\"\",\"duration\":\"\",\"size\":\"\"}]"));
        // clip.webm is never written to the server, so only the queued name is checked here, not
        // the download.
        clip.show();
        clip.titleEdit.setText("");
        clip.downloadButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row is found by its URL because it is not assumed to be first in the list.
        assertEquals("clip.webm", DownloadManager.getInstance().getDatabase().getAllList(false).stream()
                .filter(i -> i.getUrl().endsWith("clip.webm")).findFirst().get().getFileName());
    }

    /** A playlist the page script reports is listed under its file name and downloads from its URL in the resource list. */
    @Test
    public void sniffedPlaylistIsListedAndDownloads() throws Exception {
        DataManager.instance = null;
        DataManager.init(app);
        WebSettingsManager.init(app, 0);
        DownloadNavigator.init(app);
        byte[] segment = randomBytes(30_000);
        server.write("seg0.ts", segment);
        server.write("show.m3u8", "#EXTM3U\n#EXTINF:4.0,\nseg0.ts\n#EXT-X-ENDLIST\n".getBytes());
        String url = server.url("show.m3u8");
        // PendingDownloads is shared static state, so it is cleared before the bridge adds to it.
        PendingDownloads.clear();
        // The entry may arrive after this call returns, so the loop below polls for up to 10 s; if
        // the list is still empty, get(0) throws.
        new JsBridge(app, null).findSnifferResources("Show", "https://example.org/watch", 0, url);
        long end = System.currentTimeMillis() + 10000;
        while (PendingDownloads.getPending().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        TabInfo listed = PendingDownloads.getPending().get(0);
        // The listed entry keeps the name made from the title in getUrl and the playlist address
        // in getMimeType.
        assertEquals("Show.m3u8", listed.getUrl());
        assertEquals(url, listed.getMimeType());

        Activity page = Robolectric.setupActivity(AppCompatActivity.class);
        KResourceView resources = new KResourceView(page);
        resources.refreshData();
        RecyclerView list = resources.findViewById(android.R.id.list);
        // A RecyclerView creates no view holders until it is measured and laid out, and 0 is an
        // UNSPECIFIED measure spec.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon_download).performClick();
        // The icon opens the download dialog, and its download button queues the playlist.
        ShadowDialog.getLatestDialog().findViewById(R.id.download).performClick();
        runService();
        long id = DownloadManager.getInstance().getDatabase().getAllList(false).get(0).getId();
        DownloadInfo info = await(id, i -> i.getStatus() == 200 && !new File(i.getTsSavePath()).exists());
        // A playlist is saved under its title with .mp4, and a single unencrypted segment makes
        // the merged file equal to that segment.
        assertEquals("Show.mp4", info.getFileName());
        assertArrayEquals(segment, Files.readAllBytes(new File(info.getFullSaveFilePath()).toPath()));
    }
}
