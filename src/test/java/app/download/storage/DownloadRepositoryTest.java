/*
 * Writes a download row with two per-thread byte ranges through DownloadRepository, then reads it
 * back through a second repository and checks that the plain fields, both ranges with their
 * progress and last flags, and the current byte count all come back intact.
 */
package app.download.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tellalin.tools.downloader.db.DownloadInfo;
import com.tellalin.tools.downloader.db.DownloadThreadInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // MetaApplication joins the build with the app's start
public class DownloadRepositoryTest {

    @Test
    public void downloadRowRoundTripsItsThreadInfos() {
        // The first range covers bytes 0 to 499, is not the last, and has 120 bytes of progress
        // recorded before the row is built.
        DownloadThreadInfo first = new DownloadThreadInfo(0, 499, false);
        first.increaseProgress(120);
        // The two thread infos in the list are what the round trip must keep; the second range,
        // 500 to 999, is marked last and records no progress.
        DownloadInfo info = new DownloadInfo(null, "https://d.example/f.zip", "f.zip", "/sdcard/Download/", "c=1", "UA",
                "https://d.example/", "application/zip", 0, null, 1000, 0, 0, 192, 5L, 0, false, true, false, 0, 0, 2,
                Arrays.asList(first, new DownloadThreadInfo(500, 999, true)), false, null, null, null, null, null);
        // insert returns the row id that getById needs below.
        long id = new DownloadRepository(RuntimeEnvironment.getApplication()).insert(info);

        // A second repository has its own session, so the row is read back from the database.
        DownloadInfo read = new DownloadRepository(RuntimeEnvironment.getApplication()).getById(id);
        assertEquals("f.zip", read.getFileName());
        assertEquals(192, read.getStatus());
        assertTrue(read.getNotify());
        List<DownloadThreadInfo> threads = read.getThreadInfos();
        assertEquals(2, threads.size());
        assertEquals(120, threads.get(0).getProgress());
        assertFalse(threads.get(0).isLast());
        assertEquals(500, threads.get(1).getStart());
        assertEquals(999, threads.get(1).getEnd());
        assertTrue(threads.get(1).isLast());
        // Matches the 120 bytes recorded on the first range, since the second range recorded none.
        assertEquals(120, read.getCurrentBytes());
    }
}
