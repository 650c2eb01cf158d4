package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.common.util.StoragePaths;
import app.download.notification.DownloadNotification;
import app.download.settings.DownloadConfig;

import com.tellalin.tools.downloader.DownloadService;
import com.tellalin.tools.downloader.db.DownloadInfo;

import downloader.core.DownloadInfoBuilder;
import downloader.core.DownloadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** The download engine: queued rows end in their files, fetched from a server on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadJobsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private LocalFileServer server;
    private ServiceController<DownloadService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StoragePaths.externalRoot = null;
        // what the app's start does (DownloadNavigator.init)
        DownloadConfig.getInstance().init(app);
        DownloadManager.instance = new DownloadManager();
        DownloadManager.getInstance().init(app);
        DownloadManager.getInstance().setListener(new DownloadNotification(app));
        server = new LocalFileServer(tmp.newFolder("www"));
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        server.close();
    }

    /** Queues a download as the video dialog does and starts the service the manager asked for. */
    private long download(String url, String fileName, boolean m3u8) {
        long id = DownloadManager.getInstance().enqueue(new DownloadInfoBuilder().setUrl(url).setFileName(fileName)
                .setIsM3u8(m3u8).setSavePath(DownloadConfig.getInstance().getPath()).setReferer("http://127.0.0.1/page"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        if (service == null) service = Robolectric.buildService(DownloadService.class, started).create();
        service.startCommand(0, 1);
        return id;
    }

    private DownloadInfo await(long id, Predicate<DownloadInfo> done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        DownloadInfo info = DownloadManager.getInstance().getTask(id);
        while (!done.test(info)) {
            assertTrue("timed out at status " + info.getStatus(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return info;
    }

    private static byte[] randomBytes(int size) {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        return data;
    }

    @Test
    public void largeFileIsFetchedInRangesAndResumesAfterPause() throws Exception {
        byte[] data = randomBytes(3 * 1024 * 1024);
        server.write("big.zip", data);
        server.delayPer4k = 4;

        long id = download(server.url("big.zip"), "big.zip", false);
        DownloadInfo info = await(id, i -> i.getCurrentBytes() > data.length / 10);
        assertEquals(5, info.getThreadCount());
        DownloadManager.getInstance().pause(id);
        long stopped = -1;
        while (stopped != info.getCurrentBytes()) {
            stopped = info.getCurrentBytes();
            Thread.sleep(400);
        }
        assertTrue(stopped < data.length);
        int before = server.ranges.size();

        server.delayPer4k = 0;
        DownloadManager.getInstance().retry(id);
        service.startCommand(0, 2);
        await(id, i -> i.getStatus() == 200);

        assertArrayEquals(data, Files.readAllBytes(new File(info.getFullSaveFilePath()).toPath()));
        long part = data.length / 5;
        List<String> resumed = server.ranges.subList(before, server.ranges.size());
        assertTrue(resumed.toString(), resumed.stream()
                .anyMatch(range -> Long.parseLong(range.substring(6, range.indexOf('-'))) % part != 0));
    }

    @Test
    public void encryptedM3u8BecomesOneMergedFile() throws Exception {
        byte[] key = randomBytes(16), iv = randomBytes(17);
        iv = Arrays.copyOf(iv, 16);
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-KEY:METHOD=AES-128,URI=\"key.bin\",IV=0x");
        for (byte b : iv) playlist.append(String.format("%02x", b));
        playlist.append('\n');
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        for (int i = 0; i < 3; i++) {
            byte[] segment = randomBytes(20_000 + i);
            plain.write(segment);
            server.write("seg" + i + ".ts", cipher.doFinal(segment));
            playlist.append("#EXTINF:4.0,\nseg").append(i).append(".ts\n");
        }
        server.write("key.bin", key);
        server.write("media.m3u8", playlist.append("#EXT-X-ENDLIST\n").toString().getBytes());
        server.write("master.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\nmedia.m3u8\n".getBytes());

        long id = download(server.url("master.m3u8"), "master.mp4", true);
        DownloadInfo info = await(id, i -> i.getStatus() == 200);

        assertEquals("master.mp4", info.getFileName());
        assertEquals(3, info.getFinishedTs());
        assertArrayEquals(plain.toByteArray(), Files.readAllBytes(new File(info.getFullSaveFilePath()).toPath()));
        assertFalse(new File(info.getTsSavePath()).exists());
    }
}
