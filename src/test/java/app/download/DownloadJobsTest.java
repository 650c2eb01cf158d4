/*
 * Drives the real download manager and service against LocalFileServer and checks the bytes that
 * land on disk. It covers a ranged download that is paused and resumed, an AES-128 encrypted HLS
 * stream reached through a master playlist and merged into one file, and a download that survives
 * one server error. Each test queues a row through download, then polls it with await until its
 * status reaches 200.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.hls.playlist.M3u8Parser;
import app.hls.playlist.M3u8Playlist;
import app.hls.playlist.M3u8Segment;

import com.tellalin.tools.downloader.db.DownloadInfo;

import downloader.core.DownloadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/** The download engine: queued rows end in their files, fetched from a server on this machine. */
public class DownloadJobsTest extends DownloadTestBase {

    @Test
    public void largeFileIsFetchedInRangesAndResumesAfterPause() throws Exception {
        byte[] data = randomBytes(3 * 1024 * 1024);
        server.write("big.zip", data);
        // The server sleeps 4 ms per 4 KiB chunk, about 3 s over the 768 chunks of the file, so
        // the download is still running when it is paused.
        server.delayPer4k = 4;

        long id = download(server.url("big.zip"), "big.zip", false);
        DownloadInfo info = await(id, i -> i.getCurrentBytes() > data.length / 10);
        assertEquals(5, info.getThreadCount());
        DownloadManager.getInstance().pause(id);
        long stopped = -1;
        // Waits until two samples taken 400 ms apart agree, so no write is still in flight when
        // the size is checked; stopped starts at -1, so at least one sample is always taken.
        while (stopped != info.getCurrentBytes()) {
            stopped = info.getCurrentBytes();
            Thread.sleep(400);
        }
        assertTrue(stopped < data.length);
        // Ranges requested before the retry are left out of the check below.
        int before = server.ranges.size();

        server.delayPer4k = 0;
        DownloadManager.getInstance().retry(id);
        runService();
        await(id, i -> i.getStatus() == 200);

        assertArrayEquals(data, Files.readAllBytes(new File(info.getFullSaveFilePath()).toPath()));
        // Each of the five parts starts at a multiple of part (3 145 728 / 5 = 629 145). A resumed
        // part asks from its start plus what it already holds, so bytes=629145- gives a remainder
        // of 0 and bytes=700000- gives 70 855, and the test needs at least one nonzero remainder.
        long part = data.length / 5;
        List<String> resumed = server.ranges.subList(before, server.ranges.size());
        assertTrue(resumed.toString(), resumed.stream()
                .anyMatch(range -> Long.parseLong(range.substring(6, range.indexOf('-'))) % part != 0));
    }

    @Test
    public void encryptedM3u8BecomesOneMergedFile() throws Exception {
        // randomBytes seeds by size, so a second 16-byte call would repeat the key; 17 bytes cut
        // down to 16 give a different IV.
        byte[] key = randomBytes(16), iv = randomBytes(17);
        iv = Arrays.copyOf(iv, 16);
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-KEY:METHOD=AES-128,URI=\"key.bin\",IV=0x");
        for (byte b : iv) playlist.append(String.format("%02x", b));
        playlist.append('\n');
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // doFinal resets the cipher to this key and IV, so each segment is encrypted on its own
        // with the one IV the playlist announces.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        for (int i = 0; i < 3; i++) {
            // A different size for each segment also gives different bytes, because the seed is
            // the size.
            byte[] segment = randomBytes(20_000 + i);
            plain.write(segment);
            server.write("seg" + i + ".ts", cipher.doFinal(segment));
            playlist.append("#EXTINF:4.0,\nseg").append(i).append(".ts\n");
        }
        server.write("key.bin", key);
        server.write("media.m3u8", playlist.append("#EXT-X-ENDLIST\n").toString().getBytes());
        server.write("master.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\nmedia.m3u8\n".getBytes());

        long id = download(server.url("master.m3u8"), "master.mp4", true);
        // the segment folder goes once the merged file is done
        DownloadInfo info = await(id, i -> i.getStatus() == 200 && !new File(i.getTsSavePath()).exists());

        assertEquals("master.mp4", info.getFileName());
        assertEquals(3, info.getFinishedTs());
        assertArrayEquals(plain.toByteArray(), Files.readAllBytes(new File(info.getFullSaveFilePath()).toPath()));

        // A variant given from the server's root is fetched from there, not beside the master.
        new File(server.root, "tv").mkdir();
        server.write("tv/master.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\n/media.m3u8\n".getBytes());
        DownloadInfo tv = await(download(server.url("tv/master.m3u8"), "tv.mp4", true),
                i -> i.getStatus() == 200 && !new File(i.getTsSavePath()).exists());
        assertArrayEquals(plain.toByteArray(), Files.readAllBytes(new File(tv.getFullSaveFilePath()).toPath()));

        // A segment file missing from the folder fails the merge instead of leaving a short file.
        M3u8Playlist missing = new M3u8Playlist();
        missing.setBaseUrl(server.url(""));
        missing.addSegment(new M3u8Segment(server.url(""), "gone.ts", 4f));
        // gone.ts was never written, so the merge step has no file to read and must report false.
        assertFalse(M3u8Parser.downloadSegments(missing, server.root + "/", server.root + "/gone.mp4"));
    }

    @Test
    public void serverErrorIsRetriedThroughTheReceiver() throws Exception {
        byte[] data = randomBytes(60_000);
        server.write("notes.txt", data);
        // The first request is answered with 503, and later ones get the file.
        server.failures.set(1);

        DownloadInfo info = await(download(server.url("notes.txt"), "notes.txt", false), i -> i.getStatus() == 200);

        assertEquals(1, info.getRetryCount());
        assertArrayEquals(data, Files.readAllBytes(new File(info.getFullSaveFilePath()).toPath()));
    }
}
