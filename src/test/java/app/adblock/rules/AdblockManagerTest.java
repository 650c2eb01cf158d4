/*
 * Robolectric tests of ad blocking. Rule files are written into the ad-block directory before
 * `DataManager` and `WebSettingsManager` are rebuilt. The tests then check request blocking, the
 * blocked-request counter, whitelist lookups and ads marked by the user.
 */
package app.adblock.rules;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tellalin.browser.adblock.AdblockEngine;
import com.tellalin.browser.core.db.AdblockWhitelist;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.common.util.StoragePaths;
import app.core.data.settings.DataManager;
import app.database.session.BrowserDataStore;
import app.settings.WebSettingsManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // MetaApplication joins the build with the app's start
public class AdblockManagerTest {

    /** Rules the config sync stored, loaded when the web settings start. */
    @Test
    public void syncedRulesBlockAndCountRequestsButSpareWhiteListedPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The files must exist before the managers are created below, so that the rules are loaded
        // from them. The line starting with "#" is a comment, not a host.
        Files.writeString(Path.of(StoragePaths.getAdBlockDir(app), "hosts.dat"), "# hosts\nads.example.com\n");
        Files.writeString(Path.of(StoragePaths.getAdBlockDir(app), "paths.dat"), "/banner/\n");
        // Clears both singletons so that `init` runs again against this test's application and
        // rule files.
        DataManager.instance = null;
        DataManager.init(app);
        WebSettingsManager.instance = null;
        WebSettingsManager.init(app, 0);
        AdblockManager ads = AdblockManager.getInstance();
        var settings = (app.browser.settings.SharedWebSettings) WebSettingsManager.getInstance().getWebSettings();
        // Flushes first so that any pending count is already included in `before`.
        flush(ads, settings);
        long before = settings.getAdBlockCount();

        // a listed host and its subdomains, and a listed path from the second file, are blocked
        assertNotNull(ads.shouldInterceptRequest("https://news.example.org/", "https://cdn.ads.example.com/a.js", false));
        // This path is blocked although its case differs from the rule "/banner/", which shows the
        // path match ignores case.
        assertNotNull(ads.shouldInterceptRequest("https://news.example.org/", "https://example.net/img/Banner/1.png", false));
        assertNull(ads.shouldInterceptRequest("https://news.example.org/", "https://news.example.org/story.js", false));
        // "badads" only ends in "ads" and is not a subdomain, so this host is not blocked.
        assertFalse(AdblockEngine.isHostBlocked("badads.example.com"));

        flush(ads, settings);
        // Only the two intercepted requests above are counted. The one that was allowed does not
        // raise the counter.
        assertEquals(before + 2, settings.getAdBlockCount());

        BrowserDataStore.getInstance().adblockWhitelistDao.insert(new AdblockWhitelist(null, "example.org"));
        // The whitelisted domain covers its subdomains in the suffix check, but `isWhiteUrl`
        // accepts only the exact host.
        assertTrue(ads.isWhiteSuffixUrl("https://news.example.org/page"));
        assertFalse(ads.isWhiteUrl("https://news.example.org/page"));
        assertTrue(ads.isWhiteUrl("https://example.org/"));
        assertFalse(ads.isWhiteSuffixUrl("https://example.com/"));
    }

    private static void flush(AdblockManager ads, app.browser.settings.SharedWebSettings settings) {
        // Moves the main looper's clock forward 5 seconds, so a flush that was posted with a delay
        // runs before the test reads the counter.
        ads.scheduleFlush(settings, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** An ad marked on a page is kept for its host until the user removes it. */
    @Test
    public void markedAdIsKeptForItsHostAndRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        DataManager.instance = null;
        DataManager.init(app);
        var store = DataManager.getInstance().getConfigStore();

        // The ad is stored under the host of the page URL, "m.example.com", not under the host of
        // the ad itself.
        AdblockManager.getInstance().updateMarkedAd("{\"type\":\"image\",\"url\":\"https://ads.example.com/b.png\"}", "https://m.example.com/page");
        // Counts go to the marked entry by host, so a different page on the same host adds its 3
        // blocks to that entry.
        AdblockManager.getInstance().updateAdCounter("https://m.example.com/other", 3);
        assertEquals(1, store.getAdblockMarkAds().size());
        assertEquals("m.example.com", store.getAdblockMarkAds().get(0).getHost());
        assertTrue(store.getAdblockMarkAds().get(0).getRules().contains("b.png"));
        assertEquals(3, store.getAdblockMarkAds().get(0).getBlock());

        store.deleteAdblockMarkAd("m.example.com");
        assertTrue(store.getAdblockMarkAds().isEmpty());
    }
}
