/*
 * Robolectric tests of `ConfigUpdater`'s config sync against a local `ConfigServer` that serves
 * files from a temporary directory. `freshStores` writes the served files and rebuilds the data
 * and updater singletons before each test. One test runs a full sync and checks what is stored,
 * the version preferences and the events that are announced. The other feeds in an ad-block config
 * whose files have right and wrong MD5 values. `waitFor` polls while running the main looper,
 * because the sync finishes in steps posted back to it.
 */
package app.config.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import app.common.util.StoragePaths;
import app.core.data.settings.DataManager;
import app.dispatch.Envelope;
import app.dispatch.MainThreadRunner;
import app.events.annotation.Subscribe;
import app.settings.ads.AdsConfigStore;

import com.google.gson.Gson;
import com.tellalin.browser.database.Website;
import com.tellalin.browser.dataprovider.searchengine.SearchEngine;
import com.tellalin.browser.dataprovider.serverconfig.model.AdblockerConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import standin.config.ConfigServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // MetaApplication joins the build with the app's start
public class ConfigSyncTest {
    /** One config server stand-in for the whole run: ConfigClient reads config.base.url once. */
    private static File data;
    private static ConfigServer server;

    /**
     * Starts the server lazily on first use and then reuses it for every later call and test.
     * `synchronized` keeps two callers from starting two servers.
     */
    public static synchronized File serverData() throws Exception {
        if (server == null) {
            data = Files.createTempDirectory("config-server").toFile();
            server = new ConfigServer(data);
            server.start();
            System.setProperty("config.base.url", server.getBaseUrl());
        }
        return data;
    }

    public static void write(String name, String text) throws Exception {
        File file = new File(serverData(), name);
        // Creates the parent directories, so nested names such as "adblock/easylist.txt" can be
        // written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private Context context;
    private ConfigUpdater updater;

    @Before
    public void freshStores() throws Exception {
        // The served files are written again before each test, so a test always sees the same
        // content whatever an earlier test did.
        write("websites.json", "[{\"title\":\"Example News\",\"url\":\"http://news.example/\",\"iconUrl\":\"\",\"sort\":1},"
                + "{\"title\":\"Example Mail\",\"url\":\"http://mail.example/\",\"iconUrl\":\"\",\"sort\":2}]");
        write("search_engines.json", "[{\"name\":\"Example Search\",\"searchUri\":\"http://search.example/?q=%s\","
                + "\"defaultEngine\":true},{\"name\":\"Other Search\",\"searchUri\":\"http://other.example/?q=%s\"}]");
        write("adblock/easylist.txt", "||ads.example^\n##.banner\n");
        write("video/get_video.dat", "window.sniffVideos();\n");
        write("adsconfig.json", "{\"blackhost\":[\"ads.example\"],\"result\":[{\"pos\":\"home\",\"toggle\":true,"
                + "\"type\":\"banner\",\"max\":1,\"source\":[{\"id\":\"1\",\"name\":\"example\"}]}]}");
        write("app_update.json", "{\"versionCode\":2,\"updateInfo\":\"Pages open faster\",\"url\":\"http://127.0.0.1/app.apk\",\"urlType\":1}");
        context = RuntimeEnvironment.getApplication();
        // Resets `DataManager` before `ConfigUpdater` is created, so the updater works on the
        // fresh stores.
        DataManager.instance = null;
        DataManager.init(context);
        ConfigUpdater.instance = null;
        ConfigUpdater.init(context);
        updater = ConfigUpdater.getInstance();
    }

    /** Collects the codes of the events the sync announces. */
    public static class Events {
        /**
         * A copy-on-write list lets events be added while `waitFor`'s `containsAll` is iterating
         * it.
         */
        public final List<Integer> codes = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(Envelope event) {
            codes.add(event.getCode());
        }
    }

    @Test
    public void syncStoresServedConfigsAndAnnouncesTheUpdate() throws Exception {
        Events events = new Events();
        MainThreadRunner.getInstance().register(events);
        updater.scheduleUpdate();
        // Moves the main looper's clock forward, so an update that was scheduled with a delay
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        SharedPreferences versions = context.getSharedPreferences("settings_version", Context.MODE_PRIVATE);
        long served = new File(serverData(), "adblock/easylist.txt").lastModified();
        // The sync counts as done only when every version preference is set and all three event
        // codes have arrived. The ad-blocker version must equal the served file's modification
        // time.
        waitFor(() -> versions.getLong("topsites", 0) > 0 && versions.getLong("search_engine", 0) > 0
                && versions.getLong("adblocker", 0) == served && versions.getLong("video_sniffer", 0) > 0
                && events.codes.containsAll(List.of(514, 262, 260)));
        MainThreadRunner.getInstance().unregister(events);

        List<String> sites = DataManager.getInstance().getWebsiteStore().getAll().stream()
                .map(Website::getTitle).collect(Collectors.toList());
        assertTrue(sites.toString(), sites.containsAll(List.of("Example News", "Example Mail")));
        List<String> engines = DataManager.getInstance().getSearchEngines().getEngines().stream()
                .map(SearchEngine::getName).collect(Collectors.toList());
        assertEquals(List.of("Example Search", "Other Search"), engines);
        // The directory path already ends with a separator, so the file name is added to it
        // directly. The downloaded rules must match the served file byte for byte.
        File rules = new File(StoragePaths.getAdBlockDir(context) + "easylist.dat");
        assertArrayEquals(Files.readAllBytes(new File(serverData(), "adblock/easylist.txt").toPath()),
                Files.readAllBytes(rules.toPath()));
        assertEquals("window.sniffVideos();\n", app.common.util.FileUtils.readText(StoragePaths.getVideoDir(context) + "get_video.dat"));
        // "home" is the `pos` value of the single entry in the served adsconfig.json.
        assertTrue(((AdsConfigStore) DataManager.getInstance().getAdsConfigs()).adsByPos.containsKey("home"));
    }

    @Test
    public void rulesFileWithWrongMd5IsRefused() throws Exception {
        String path = System.getProperty("config.base.url") + "files/adblock/easylist.txt";
        // Both entries point to the same served file. Only "good" carries that file's real MD5, so
        // the two outcomes differ only because of the checksum.
        AdblockerConfig config = new Gson().fromJson("{\"result\":["
                + "{\"keyName\":\"bad\",\"update\":7,\"path\":\"" + path + "\",\"md5\":\"0123456789abcdef\"},"
                + "{\"keyName\":\"good\",\"update\":7,\"path\":\"" + path + "\",\"md5\":\""
                + app.common.util.FileUtils.getFileMd5(new File(serverData(), "adblock/easylist.txt").getPath())
                + "\"}]}", AdblockerConfig.class);
        updater.scheduleAdblockerDownload(7, config);
        String dir = StoragePaths.getAdBlockDir(context);
        // Waiting for the good file also gives the refused download time to finish before the
        // checks below.
        waitFor(() -> new File(dir + "good.dat").exists());

        assertFalse(new File(dir + "bad.dat").exists());
        // Neither the final file nor its temporary download is left behind for the refused entry.
        assertFalse(new File(dir + "bad.tmp").exists());
        // One refused file keeps the rules version, so the next sync fetches them again.
        assertEquals(0, updater.getAdblockerTime());
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 200 times, 50 ms apart, which is about 10 seconds. Each round runs the
        // main looper's queued tasks so that posted completion steps can happen.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
