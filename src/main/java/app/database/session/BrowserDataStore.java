/*
 * Wraps the greenDAO DAOs behind one shared object that answers queries on bookmarks, history,
 * favicons, geolocation and SSL decisions, user agents, JavaScript entries, ad-block entries and
 * site configs. getInstance hands out the single object. init must run before any other method,
 * since it opens the "browser" database through DatabaseUpgradeHelper and fills the DAO fields
 * from one session. Bookmarks and history share one table, told apart by the Bookmark flag: true
 * for saved bookmarks and folders, false for visited pages. Most methods catch exceptions and
 * return null, false, -1, an empty list or nothing; the rest let them reach the caller.
 */
package app.database.session;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tellalin.browser.core.db.AdblockWhitelist;
import com.tellalin.browser.core.db.AdblockWhitelistDao;
import com.tellalin.browser.core.db.Bookmark;
import com.tellalin.browser.core.db.BookmarkDao;
import com.tellalin.browser.core.db.Geolocation;
import com.tellalin.browser.core.db.GeolocationDao;
import com.tellalin.browser.core.db.JavaScript;
import com.tellalin.browser.core.db.JavaScriptDao;
import com.tellalin.browser.core.db.SslException;
import com.tellalin.browser.core.db.SslExceptionDao;
import com.tellalin.browser.core.db.UserAgent;
import com.tellalin.browser.core.db.UserAgentDao;
import com.tellalin.browser.core.db.WebsiteConfig;
import com.tellalin.browser.core.db.WebsiteConfigDao;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import android.content.Context;

public class BrowserDataStore {

    /**
     * Every DAO field is null until init runs, and the query methods dereference them without a
     * check.
     */
    public BookmarkDao bookmarkDao;
    public SslExceptionDao sslExceptionDao;
    public GeolocationDao geolocationDao;
    public UserAgentDao userAgentDao;
    public AdblockWhitelistDao adblockWhitelistDao;
    public JavaScriptDao javaScriptDao;
    public WebsiteConfigDao websiteConfigDao;
    public BrowserDaoSession daoSession;

    /**
     * Guards init so that a second call keeps the open database and DAOs instead of opening
     * another.
     */
    public boolean initialized;

    /**
     * Created on the first getInstance call; creating it does not open the database, init does.
     */
    public static BrowserDataStore instance;

    /**
     * Get singleton instance
     *
     * @return instance of this object
     */
    public static BrowserDataStore getInstance() {
        if (instance == null) {
            instance = new BrowserDataStore();
        }

        return instance;
    }

    /**
     * Returns the decoded favicon of the first row whose URL matches, bookmark or history alike.
     * Returns null when no row matches, when the row has no favicon bytes, or when decoding fails.
     */
    public Bitmap getFavicon(String url) {
        try {
            QueryBuilder<Bookmark> queryBuilder = bookmarkDao.queryBuilder()
                    .where(BookmarkDao.Properties.Url.eq(url)).limit(1);
            // count runs one query and list runs a second, both limited to one row.
            if (queryBuilder.count() > 0) {
                List<Bookmark> bookmarks = queryBuilder.list();
                byte[] data = bookmarks.get(0).getFavicon();
                if (data != null) {
                    // BitmapFactory returns null for bytes it cannot decode. OutOfMemoryError is
                    // caught beside Exception because decoding a large image can exhaust the heap.
                    return BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            }
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the row id the DAO assigns, or -1 when the insert throws.
     */
    public long insertBookmark(Bookmark bookmark) {
        try {
            return bookmarkDao.insert(bookmark);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Clear WebView geolocation whitelist
     */
    public void clearGeolocations() {
        // Removes every stored origin decision, so getGeolocationState returns 0 for all origins
        // afterwards.
        geolocationDao.deleteAll();
    }

    /**
     * Delete history entries.
     */
    public void deleteHistory() {
        // Rows with the Bookmark flag set, folders included, survive. The delete bypasses the
        // session cache, so entity objects already loaded for deleted rows stay in its identity
        // scope.
        bookmarkDao.queryBuilder().where(BookmarkDao.Properties.Bookmark.eq(false))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteBookmark(long id) {
        try {
            // Removes only the row with this key; rows whose FolderId points at it are not
            // touched, unlike in deleteBookmarkEntry.
            bookmarkDao.deleteByKey(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteHistoryByUrl(String url) {
        try {
            // Removes every history row for this exact URL, while a bookmark with the same URL
            // stays.
            bookmarkDao.queryBuilder()
                    .where(BookmarkDao.Properties.Bookmark.eq(false), BookmarkDao.Properties.Url.eq(url))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteBookmarkEntry(Bookmark bookmark) {
        try {
            // A bookmark or history row goes alone; a folder takes its children with it.
            if (!bookmark.isBookmarkFolder()) {
                bookmarkDao.delete(bookmark);
            } else {
                // The query matches the folder row itself through Id and its direct children
                // through FolderId. Rows inside a nested folder carry that folder's id, so they
                // are not matched.
                long id = bookmark.getId();
                QueryBuilder<Bookmark> queryBuilder = bookmarkDao.queryBuilder();
                queryBuilder.where(BookmarkDao.Properties.Bookmark.eq(true),
                        queryBuilder.or(BookmarkDao.Properties.Id.eq(id), BookmarkDao.Properties.FolderId.eq(id)));
                List<Bookmark> deletedBookmarks = queryBuilder.list();
                if (deletedBookmarks != null && !deletedBookmarks.isEmpty()) {
                    // deleteInTx removes the matched rows in one transaction, so a failure
                    // part-way leaves the folder and its children in place.
                    bookmarkDao.deleteInTx(deletedBookmarks);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get JsEntries for enabled domains.
     *
     * @return a list with enabled JavaScript whitelist entries
     */
    public List<JavaScript> getEnabledJavaScripts() {
        // Unlike most readers here it does not catch, so a query failure reaches the caller.
        return javaScriptDao.queryBuilder()
                .where(JavaScriptDao.Properties.Enable.eq(true)).list();
    }

    /**
     * Get all browser history entries.
     */
    public ArrayList<Bookmark> getHistory() {
        try {
            // Returns history only, newest Date first, and gives null on failure rather than an
            // empty list.
            return (ArrayList<Bookmark>) bookmarkDao.queryBuilder()
                    .where(BookmarkDao.Properties.Bookmark.eq(false))
                    .orderDesc(BookmarkDao.Properties.Date)
                    .list();
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    public UserAgent getSelectedUserAgent() {
        try {
            // If several rows are selected, only the first one listed is used; with none, the
            // method falls through to null.
            List<UserAgent> list = userAgentDao.queryBuilder()
                    .where(UserAgentDao.Properties.Selected.eq(true))
                    .list();
            if (list != null && !list.isEmpty()) {
                return list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Get the SSL exception state for a given host
     *
     * @param host the host
     * @return 1 if allowed, 2 if not allowed, 0 if there is no entry
     */
    public int getSslExceptionState(String host) {
        // Matching is exact string equality on Authority; when several rows share a host, the
        // first one listed decides the state.
        QueryBuilder<SslException> queryBuilder = sslExceptionDao.queryBuilder()
                .where(SslExceptionDao.Properties.Authority.eq(host));
        if (queryBuilder.count() > 0) {
            return queryBuilder.list().get(0).getAllow() ? 1 : 2;
        }

        return 0;
    }

    public void init(Context context) {
        if (!initialized) {
            // Opening the writable database calls the helper's onCreate on a fresh file, which
            // creates all tables before the master is built on it.
            SQLiteDatabase db = new DatabaseUpgradeHelper(context, "browser",
                    null).getWritableDatabase();
            BrowserDaoMaster daoMaster = new BrowserDaoMaster(db);
            // All seven DAOs come from this one session, so they share its identity scope and
            // entity cache.
            this.daoSession = daoMaster.newSession();
            this.bookmarkDao = daoSession.getBookmarkDao();
            this.sslExceptionDao = daoSession.getSslExceptionDao();
            this.geolocationDao = daoSession.getGeolocationDao();
            this.userAgentDao = daoSession.getUserAgentDao();
            this.adblockWhitelistDao = daoSession.getAdblockWhitelistDao();
            this.javaScriptDao = daoSession.getJavaScriptDao();
            this.websiteConfigDao = daoSession.getWebsiteConfigDao();

            // Set last, so that if opening the database throws, a later init call tries again.
            initialized = true;
        }
    }

    /**
     * Get WebView Geolocation exception state for a given origin
     *
     * @param origin the origin
     * @return 1 if allowed, 2 if not allowed, 0 if there is no entry
     */
    public int getGeolocationState(String origin) {
        // Same lookup and result encoding as getSslExceptionState, keyed on the Url column with
        // the origin string as given.
        QueryBuilder<Geolocation> queryBuilder = geolocationDao.queryBuilder()
                .where(GeolocationDao.Properties.Url.eq(origin));
        if (queryBuilder.count() > 0) {
            return queryBuilder.list().get(0).getAllow() ? 1 : 2;
        }

        return 0;
    }

    /**
     * Find out if URL had been bookmarked.
     *
     * @param url the URL to check
     * @return true if bookmarked, false otherwise
     */
    public boolean isBookmarked(String url) {
        // Counts only saved bookmarks with this exact URL; a history row alone yields false.
        long count = bookmarkDao.queryBuilder()
                .where(BookmarkDao.Properties.Bookmark.eq(true),
                        BookmarkDao.Properties.Url.eq(url))
                .count();

        return count > 0;
    }

    public boolean isBookmarkInFolder(String url, long folderId) {
        // A negative id is replaced by 0, so passing -1 checks the same rows as passing 0.
        if (folderId < 0) {
            folderId = 0;
        }

        long count = bookmarkDao.queryBuilder()
                .where(BookmarkDao.Properties.Bookmark.eq(true),
                        BookmarkDao.Properties.FolderId.eq(folderId),
                        BookmarkDao.Properties.Url.eq(url))
                .count();

        return count > 0;
    }

    public List<Bookmark> getBookmarksInFolder(long folderId) {
        try {
            QueryBuilder<Bookmark> queryBuilder = bookmarkDao.queryBuilder();
            // Sorted by SortId ascending, with rows of equal SortId newest Date first. Folders
            // inside the folder are included, since only the flag and FolderId are tested.
            queryBuilder.where(BookmarkDao.Properties.Bookmark.eq(true),
                    BookmarkDao.Properties.FolderId.eq(folderId))
                    .orderAsc(BookmarkDao.Properties.SortId)
                    .orderDesc(BookmarkDao.Properties.Date);

            return queryBuilder.build().list();
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    public boolean hasBookmarkTitleInFolder(long folderId, String title) {
        try {
            QueryBuilder<Bookmark> queryBuilder = bookmarkDao.queryBuilder();
            // True when a bookmark row with Type 1, the value getFolders also selects on, has this
            // exact title in the folder. A history row never matches.
            queryBuilder.where(BookmarkDao.Properties.Bookmark.eq(true),
                    BookmarkDao.Properties.FolderId.eq(folderId),
                    BookmarkDao.Properties.Title.eq(title),
                    BookmarkDao.Properties.Type.eq(1)).build();

            return !queryBuilder.list().isEmpty();
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
    }

    public List<Bookmark> getFolders() {
        try {
            QueryBuilder<Bookmark> queryBuilder = bookmarkDao.queryBuilder();
            // Returns every bookmark row with Type 1 across all folders, in the same order as
            // getBookmarksInFolder, or null on failure.
            queryBuilder.where(BookmarkDao.Properties.Bookmark.eq(true),
                    BookmarkDao.Properties.Type.eq(1))
                    .orderAsc(BookmarkDao.Properties.SortId)
                    .orderDesc(BookmarkDao.Properties.Date).build();

            return queryBuilder.list();
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Delete history entries older than the given number of days
     *
     * @param days remove history entries older than the given number of days
     */
    public void deleteHistoryOlderThan(int days) {
        // Example: when called mid-afternoon with days = 3, the calendar drops to 00:00 today and
        // then steps back three days. History dated at or before that midnight is deleted, and
        // later entries stay. With days = 0, the cutoff is today's midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_YEAR, -days);

        // Date is compared as epoch milliseconds, the unit recordVisit stores; rows with the
        // Bookmark flag set are not touched.
        bookmarkDao.queryBuilder()
                .where(BookmarkDao.Properties.Bookmark.eq(false),
                        BookmarkDao.Properties.Date.le(calendar.getTimeInMillis()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Returns null both for an id that is absent and for an id that belongs to a history row.
     */
    public Bookmark getBookmarkById(long id) {
        try {
            QueryBuilder<Bookmark> queryBuilder = bookmarkDao.queryBuilder();
            queryBuilder.where(BookmarkDao.Properties.Bookmark.eq(true),
                    BookmarkDao.Properties.Id.eq(id)).build();
            if (queryBuilder.count() > 0) {
                return queryBuilder.list().get(0);
            }

            return null;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    public List<AdblockWhitelist> getAdblockWhitelist() {
        try {
            // Returns every row, with no order requested, or null if the query throws.
            return adblockWhitelistDao.queryBuilder().list();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Search bookmarks or history entries by title or URL
     *
     * @param search   the search term
     * @param bookmark true if search in bookmark else search in history
     * @return a list with search results
     */
    public List<Bookmark> searchBookmarks(final String search, boolean bookmark) {
        try {
            // The two where calls are ANDed, and whereOr adds one OR group. A row must have the
            // flag equal to bookmark and Type 0, and its title or URL must contain the term.
            // Example: the search term news becomes the pattern %news% for both columns.
            return bookmarkDao.queryBuilder()
                    .where(BookmarkDao.Properties.Bookmark.eq(bookmark))
                    .where(BookmarkDao.Properties.Type.eq(0))
                    .whereOr(BookmarkDao.Properties.Title.like("%" + search + "%"),
                            BookmarkDao.Properties.Url.like("%" + search + "%"))
                    .orderAsc(BookmarkDao.Properties.SortId)
                    .orderDesc(BookmarkDao.Properties.Date)
                    .list();
        } catch (Exception ignored) {
            // Failure yields an empty list, not null, unlike getHistory and getFolders.
            return new ArrayList<>();
        }
    }

    public WebsiteConfig getWebsiteConfig(String url) {
        try {
            // The prefix test lets both http and https through; anything else, null included,
            // returns null before parsing.
            if (url == null || !url.startsWith("http")) return null;

            String host = (new URL(url)).getHost();
            WhereCondition condition1 = WebsiteConfigDao.Properties.Url.eq(url);
            WhereCondition condition2 = WebsiteConfigDao.Properties.Host.eq(host);
            List<WebsiteConfig> list = websiteConfigDao.queryBuilder()
                    .whereOr(condition1, condition2).list();
            // Only the first matching row is examined, and a disabled one gives null.
            if (!list.isEmpty()) {
                WebsiteConfig config = list.get(0);
                if (config.getEnable()) return config;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Update the title of a bookmark entry
     *
     * @param id    the id of the bookmark entry
     * @param title the title
     */
    public void updateBookmarkTitle(long id, String title) {
        try {
            QueryBuilder<Bookmark> queryBuilder = bookmarkDao.queryBuilder();
            // History rows and absent ids are skipped without error; a found row is loaded,
            // retitled and written back in full.
            queryBuilder.where(BookmarkDao.Properties.Bookmark.eq(true),
                    BookmarkDao.Properties.Id.eq(id)).build();
            if (queryBuilder.count() > 0) {
                Bookmark bookmark = queryBuilder.list().get(0);
                bookmark.setTitle(title);
                bookmarkDao.update(bookmark);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateBookmark(Bookmark bookmark) {
        try {
            // Writes all columns of the entity back to the row with its key; errors are printed
            // and dropped.
            bookmarkDao.update(bookmark);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateBookmarks(List<Bookmark> bookmarks) {
        try {
            // The updates run in one transaction, so a failing entity rolls back the whole batch.
            bookmarkDao.updateInTx(bookmarks);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Visit a page, add it or update visit count and timestamp if
     * website is already in browser history.
     *
     * @param title the title of the website
     * @param url   the URL of the website
     */
    public void recordVisit(String title, String url) {
        try {
            QueryBuilder<Bookmark> queryBuilder = bookmarkDao.queryBuilder();
            // Only history rows are looked up, so visiting a bookmarked page still creates or
            // updates a separate history row.
            queryBuilder.where(BookmarkDao.Properties.Url.eq(url),
                    BookmarkDao.Properties.Bookmark.eq(false));
            if (queryBuilder.count() > 0) {
                // Increase usage count and save
                Bookmark bookmark = queryBuilder.list().get(0);
                // The first matching history row gets one more visit, and its date moves to now,
                // which puts it first in getHistory.
                bookmark.setVisits(bookmark.getVisits() + 1);
                bookmark.setDate(System.currentTimeMillis());

                bookmarkDao.update(bookmark);
            } else {
                // New entry
                long date = System.currentTimeMillis();
                // The new row must carry the Bookmark flag false, so that the next visit finds it
                // through the query above and getHistory lists it.
                Bookmark bookmark = new Bookmark(null, title, url,
                        1, date, date, false, null, 0L, 0, 0, 0, false, "", "", 0);
                bookmarkDao.insert(bookmark);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Add or update a WebView Geolocation whitelist entry
     *
     * @param origin the origin to get permission
     */
    public void setGeolocationAllow(String origin, boolean allow) {
        // Works as an upsert on the first row for this origin. Unlike setSslException it does not
        // catch, so database errors reach the caller.
        QueryBuilder<Geolocation> queryBuilder = geolocationDao.queryBuilder()
                .where(GeolocationDao.Properties.Url.eq(origin));
        if (queryBuilder.count() > 0) {
            Geolocation geolocation = queryBuilder.list().get(0);
            geolocation.setAllow(allow);
            geolocationDao.update(geolocation);
        } else {
            Geolocation geolocation = new Geolocation(null, origin, allow);
            geolocationDao.insert(geolocation);
        }
    }

    public void updateFavicon(String url, byte[] bytes) {
        try {
            // No Bookmark flag is tested, so every bookmark and history row with this URL gets the
            // same bytes.
            QueryBuilder<Bookmark> queryBuilder = bookmarkDao.queryBuilder()
                    .where(BookmarkDao.Properties.Url.eq(url));
            if (queryBuilder.count() > 0) {
                List<Bookmark> list = queryBuilder.list();
                for (Bookmark bookmark : list) {
                    bookmark.setFavicon(bytes);
                }

                // All rows are written in one transaction. Passing null bytes clears the stored
                // favicon, after which getFavicon returns null for that URL.
                bookmarkDao.updateInTx(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSslException(String host, int state, boolean allow) {
        try {
            // Keyed by host, like getSslExceptionState. state is stored as the row's reason, and
            // allow decides whether that lookup later returns 1 or 2.
            QueryBuilder<SslException> queryBuilder = sslExceptionDao.queryBuilder()
                    .where(SslExceptionDao.Properties.Authority.eq(host));
            if (queryBuilder.count() > 0) {
                SslException sslException = queryBuilder.list().get(0);
                sslException.setAllow(allow);
                sslException.setReason(state);

                sslExceptionDao.update(sslException);
            } else {
                SslException sslException = new SslException(null, host, state, allow);
                sslExceptionDao.insert(sslException);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
