/*
 * Robolectric tests of three stores: bookmarks and history in `BrowserDataStore`, search,
 * offline-page and marked-ad rows in `app.storage.dao.DataManager`, and video resume positions in
 * `PlayInfoManager`. `BrowserDataStore` and `PlayInfoManager` are reset before each test and set
 * up inside the test that uses them.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.database.session.BrowserDataStore;
import app.playinfo.db.PlayInfoManager;
import app.storage.dao.DataManager;

import com.alibaba.fastjson.JSON;
import com.tellalin.browser.core.db.Bookmark;
import com.tellalin.browser.database.AdblockMarkAd;
import com.tellalin.browser.database.OfflinePage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // MetaApplication joins the build with the app's start
public class DataStoresTest {
    private Context context;

    @Before
    public void freshStores() {
        // The stores are process singletons; each test gets a new application and database files.
        BrowserDataStore.instance = null;
        // `init` is called inside the tests, after `getInstance`, because the new instance needs a
        // context before it can be used.
        PlayInfoManager.instance = null;
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a bookmark with a null id, so the store assigns one. `folderId` 0 puts it at the top
     * level, and in these tests `type` 1 marks a folder and 0 a page.
     */
    private static Bookmark bookmark(String title, String url, long folderId, int type) {
        long now = System.currentTimeMillis();
        return new Bookmark(null, title, url, 1, now, now, true, null, folderId, 0, type, 0, false, "", "", 0);
    }

    @Test
    public void deletingAFolderTakesItsChildrenAndAHistoryRowGoes() {
        BrowserDataStore store = BrowserDataStore.getInstance();
        store.init(context);
        Bookmark folder = bookmark("News", "", 0, 1);
        long folderId = store.insertBookmark(folder);
        long childId = store.insertBookmark(bookmark("Child", "https://a.example/", folderId, 0));
        long otherId = store.insertBookmark(bookmark("Other", "https://b.example/", 0, 0));
        // Two visits to the same URL give one history row with a visit count of 2, not two rows.
        store.recordVisit("Visited", "https://c.example/");
        store.recordVisit("Visited", "https://c.example/");
        assertEquals(1, store.getHistory().size());
        assertEquals(2, store.getHistory().get(0).getVisits());

        // Deleting the folder entry also deletes the bookmark inside it, but not the unrelated
        // one.
        store.deleteBookmarkEntry(folder);
        assertNull(store.getBookmarkById(folderId));
        assertNull(store.getBookmarkById(childId));
        assertNotNull(store.getBookmarkById(otherId));

        // The history list deletes a row by its id.
        store.deleteBookmark(store.getHistory().get(0).getId());
        assertTrue(store.getHistory().isEmpty());
        assertNotNull(store.getBookmarkById(otherId));
    }

    @Test
    public void appDatabaseKeepsOneRowPerKeywordPathAndHost() {
        // This is the `DataManager` from `app.storage.dao`, which is created directly and is not
        // the settings singleton.
        DataManager storage = new DataManager(context);
        storage.recordSearch("cats");
        storage.recordSearch("dogs");
        // Searching "cats" again keeps a single row and moves it to the front, so the list has 2
        // entries with "cats" first.
        storage.recordSearch("cats");
        assertEquals("cats", storage.getSearchHistory().get(0).getKeyword());
        assertEquals(2, storage.getSearchHistory().size());

        storage.saveOfflinePage(new OfflinePage(null, "a.mht", "/sdcard/a.mht", 10, 1, "https://a.example/"));
        // Same path as the first page, so this save replaces that row, and the stored URL becomes
        // the second one.
        storage.saveOfflinePage(new OfflinePage(null, "b.mht", "/sdcard/a.mht", 10, 2, "https://b.example/"));
        assertEquals(1, storage.getOfflinePages().size());
        assertEquals("https://b.example/", storage.getOfflinePages().get(0).getUrl());

        storage.addAdblockRule("a.example", "{\"selector\":\"#ad\"}");
        storage.addAdblockRule("a.example", "{\"selector\":\".banner\"}");
        // Both rules are kept on the one row for the host, so the total is 2, and the rules JSON
        // array holds 2 items beside a block count of 3.
        storage.addBlockCount("a.example", 3);
        AdblockMarkAd marked = storage.getAdblockMarkAds().get(0);
        assertEquals(2, marked.getTotal());
        assertEquals(3, marked.getBlock());
        assertEquals(2, JSON.parseArray(marked.getRules()).size());
        storage.deleteAdblockMarkAd("a.example");
        assertTrue(storage.getAdblockMarkAds().isEmpty());
    }

    @Test
    public void videoResumesFiveSecondsBeforeWhereItStopped() {
        PlayInfoManager player = PlayInfoManager.getInstance();
        player.init(context);
        player.savePosition("clip", "https://v.example/clip.mp4", 30000);
        // Only the latest save counts: resuming at 65000 gives 60000, which is 5000 before it. A
        // URL that was never saved resumes at 0.
        player.savePosition("clip", "https://v.example/clip.mp4", 65000);
        assertEquals(60000, player.getResumePosition("https://v.example/clip.mp4"));
        assertEquals(0, player.getResumePosition("https://v.example/other.mp4"));
    }
}
