/*
 * Shared setup for the download tests. Each test gets a fresh DownloadManager wired to the
 * notification listener, a LocalFileServer on a temporary folder, and helpers that queue a row,
 * play the system's part in starting DownloadService, and poll a row until a condition holds. The
 * service is created on the first runService call and is destroyed, together with the server,
 * after the test.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import app.common.util.StoragePaths;
import app.download.notification.DownloadNotification;
import app.download.settings.DownloadConfig;

import com.tellalin.tools.downloader.DownloadService;
import com.tellalin.tools.downloader.db.DownloadInfo;

import downloader.core.DownloadInfoBuilder;
import downloader.core.DownloadManager;

import java.io.File;
import java.util.Random;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** A server on this machine, the download manager as the app starts it, and the service it asks for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class DownloadTestBase {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    protected Application app;
    protected LocalFileServer server;
    protected ServiceController<DownloadService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Storage is reported as mounted before the config reads its paths.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StoragePaths.externalRoot = null;
        // what the app's start does (DownloadNavigator.init)
        DownloadConfig.getInstance().init(app);
        // A new manager replaces the static instance, so state held by an earlier test's manager
        // does not carry over.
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
    protected long download(String url, String fileName, boolean m3u8) {
        long id = DownloadManager.getInstance().enqueue(new DownloadInfoBuilder().setUrl(url).setFileName(fileName)
                .setIsM3u8(m3u8).setSavePath(DownloadConfig.getInstance().getPath()).setReferer("http://127.0.0.1/page"));
        runService();
        return id;
    }

    /** Runs the download service the manager asked for, as the system would. */
    protected void runService() {
        // Each call consumes the next start request recorded by Robolectric; if the manager asked
        // for none, started is null and the next line fails.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        // The service is created once and then reused, so later calls only deliver another start
        // command, as the system does for a running service.
        if (service == null) service = Robolectric.buildService(DownloadService.class, started).create();
        service.startCommand(0, 1);
    }

    protected DownloadInfo await(long id, Predicate<DownloadInfo> done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        DownloadInfo info = DownloadManager.getInstance().getTask(id);
        // info is fetched once, so the loop only ends when the manager changes that same object.
        // Every 20 ms the main looper is idled so that callbacks posted to it run, and after 30 s
        // the test fails and shows the last status.
        while (!done.test(info)) {
            assertTrue("timed out at status " + info.getStatus(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return info;
    }

    protected static byte[] randomBytes(int size) {
        byte[] data = new byte[size];
        // Seeding with the size makes the bytes the same on every run and the same for equal
        // sizes.
        new Random(size).nextBytes(data);
        return data;
    }
}
