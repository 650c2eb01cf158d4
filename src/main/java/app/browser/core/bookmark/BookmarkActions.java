package app.browser.core.bookmark;

import app.common.util.BitmapUtils;
import app.core.data.settings.DataManager;
import app.data.website.WebsiteDao2;
import app.database.session.BrowserDataStore;
import app.dispatch.Envelope;
import app.dispatch.MainThreadRunner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tellalin.browser.bookmarkhistory.BookmarkHistoryActivity;
import com.tellalin.browser.bookmarkhistory.add.EditBookmarkActivity;
import com.tellalin.browser.core.db.Bookmark;
import com.tellalin.browser.database.Website;

import java.io.File;

/**
 * Entry points of the bookmark screens and the writes behind them: opening bookmarks or history,
 * the add/edit screen, saving a bookmark and adding a speed-dial site.
 */
public class BookmarkActions {

    /**
     * Opens the bookmark screen at a tab: 0 bookmarks, 1 history.
     */
    public static void open(Context context, int index) {
        Intent intent = new Intent(context, BookmarkHistoryActivity.class);
        intent.putExtra("index", index);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the edit screen for a new bookmark of the given page, in the root folder.
     */
    public static void addBookmark(Context context, String title, String url, Bitmap favicon) {
        Intent intent = editIntent(context, -1L, title, url, favicon, -1L, null);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the edit screen for an existing bookmark (or a new one with id -1) in a folder.
     */
    public static void startEditBookmark(Activity activity, long id, String title, String url, Bitmap favicon,
                                         long folderId, String folderTitle) {
        activity.startActivity(editIntent(activity, id, title, url, favicon, folderId, folderTitle));
    }

    private static Intent editIntent(Context context, long id, String title, String url, Bitmap favicon,
                                     long folderId, String folderTitle) {
        Intent intent = new Intent(context, EditBookmarkActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("favicon", favicon);
        intent.putExtra("folderId", folderId);
        intent.putExtra("folderTitle", folderTitle);
        intent.putExtra("addto", 0);
        return intent;
    }

    /**
     * Adds a bookmark to the root folder without a screen.
     */
    public static void addBookmark(Context context, long id, String title, String url, Bitmap favicon) {
        saveBookmark(context, id, title, url, favicon, 0L);
    }

    /**
     * Id -1 inserts a new bookmark into the folder; any other id updates that bookmark's title,
     * url, favicon and folder. Open bookmark lists reload on event 513.
     */
    public static void saveBookmark(Context context, long id, String title, String url, Bitmap favicon,
                                    long folderId) {
        BrowserDataStore store = BrowserDataStore.getInstance();
        byte[] icon = favicon == null ? null : BitmapUtils.toPngBytes(favicon, false);
        long now = System.currentTimeMillis();
        if (id == -1L) {
            store.insertBookmark(new Bookmark(null, title, url, 0, now, now, true, icon,
                    folderId, 0, 0, 0, false, "", "", 0));
        } else {
            Bookmark bookmark = store.getBookmarkById(id);
            if (bookmark == null) {
                return;
            }
            bookmark.setTitle(title);
            bookmark.setUrl(url);
            bookmark.setFolderId(folderId);
            if (icon != null) {
                bookmark.setFavicon(icon);
            }
            store.updateBookmark(bookmark);
        }
        MainThreadRunner.getInstance().post(new Envelope(513));
    }

    /**
     * Appends a user site to the speed dial, its favicon saved as a PNG file in the app's files.
     * The home page reloads its sites on event 514.
     */
    public static void addSpeedDial(Context context, String title, String url, Bitmap favicon) {
        WebsiteDao2 websites = DataManager.getInstance().getWebsiteStore();
        String iconUrl = "";
        if (favicon != null) {
            File dir = new File(context.getFilesDir(), "website");
            dir.mkdirs();
            File file = new File(dir, Integer.toHexString(url.hashCode()) + ".png");
            if (BitmapUtils.saveBitmap(favicon, file.getAbsolutePath())) {
                iconUrl = file.getAbsolutePath();
            }
        }
        Website website = new Website(null, title, url, iconUrl, websites.getTotalCount() + 1, true, true,
                null, 0, true, false, false, false, null);
        websites.insert(website);
        MainThreadRunner.getInstance().post(new Envelope(514));
    }
}
