/*
 * Wraps the greenDAO session for the app's SQLite database "app" and gives the rest of the code
 * its queries for search history, saved websites, offline pages and per-host adblock rules. The
 * constructor opens the database through AppDbHelper and DaoMaster, then caches the session's DAOs
 * in fields that the other methods read. Saves of search history, offline pages and adblock rules
 * are upserts: each counts rows matching a key, updates the first match if there is one, and
 * otherwise inserts. Several methods catch exceptions and print or drop them instead of throwing.
 */
package app.storage.dao;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tellalin.browser.database.AdblockMarkAd;
import com.tellalin.browser.database.AdblockMarkAdDao;
import com.tellalin.browser.database.OfflinePage;
import com.tellalin.browser.database.OfflinePageDao;
import com.tellalin.browser.database.SearchHistory;
import com.tellalin.browser.database.SearchHistoryDao;
import com.tellalin.browser.database.Website;
import com.tellalin.browser.database.WebsiteDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DataManager {
    /**
     * Set only after the DAO fields are filled, so a second initDatabase call does nothing.
     */
    public boolean initialized;
    public DaoSession session;
    public SearchHistoryDao searchHistoryDao;
    public WebsiteDao websiteDao;
    public AdblockMarkAdDao adblockMarkAdDao;
    public OfflinePageDao offlinePageDao;

    public DataManager(Context context) {
        initDatabase(context);
    }

    public ArrayList<OfflinePage> getOfflinePages() {
        // Newest first by Created; the cast assumes the query returns an ArrayList and would throw
        // ClassCastException otherwise.
        return (ArrayList<OfflinePage>) offlinePageDao.queryBuilder().orderDesc(OfflinePageDao.Properties.Created).list();
    }

    public void clearOfflinePages() {
        offlinePageDao.deleteAll();
    }

    public void clearSearchHistory() {
        searchHistoryDao.deleteAll();
    }

    public void deleteAdblockMarkAd(String domain) {
        // Removes every row whose Host equals domain in one statement; entities already cached in
        // the session are left attached.
        adblockMarkAdDao.queryBuilder().where(AdblockMarkAdDao.Properties.Host.eq(domain)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteOfflinePage(OfflinePage op) {
        offlinePageDao.delete(op);
    }

    public void deleteSearchHistory(String history) {
        // Any failure is dropped silently, so callers cannot tell whether the keyword was removed.
        try {
            searchHistoryDao.queryBuilder()
                    .where(SearchHistoryDao.Properties.Keyword.eq(history)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
        }
    }

    public void deleteOfflinePages(ArrayList<OfflinePage> pages) {
        // Deletes the whole list in one transaction, so a failure leaves none of them removed.
        offlinePageDao.deleteInTx(pages);
    }

    public void clearAutoAddedWebsites() {
        try {
            // Only rows with AddByUser false are deleted; sites the user added are kept.
            websiteDao.queryBuilder()
                    .where(WebsiteDao.Properties.AddByUser.eq(false)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
        }
    }

    public void deleteWebsite(Website website) {
        websiteDao.delete(website);
    }

    public ArrayList<SearchHistory> getSearchHistory() {
        return (ArrayList<SearchHistory>) searchHistoryDao.queryBuilder().orderDesc(SearchHistoryDao.Properties.Created).list();
    }

    public ArrayList<Website> getWebsites() {
        // Ascending by Sort, the same column getLastWebsiteSort reads its maximum from.
        return (ArrayList<Website>) websiteDao.queryBuilder().orderAsc(WebsiteDao.Properties.Sort).list();
    }

    public int getWebsiteCount() {
        // The long row count is narrowed to int.
        return (int) websiteDao.count();
    }

    public void initDatabase(Context context) {
        if (!initialized) {
            // A null cursor factory means the default cursors; getWritableDatabase creates all
            // tables through onCreate on first open.
            AppDbHelper helper = new AppDbHelper(context, "app", null);
            DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
            session = daoMaster.newSession();
            searchHistoryDao = session.getSearchHistoryDao();
            websiteDao = session.getWebsiteDao();
            offlinePageDao = session.getOfflinePageDao();
            adblockMarkAdDao = session.getAdblockMarkAdDao();
            // The return value is not kept in any field.
            session.getAdUsageDao();
            initialized = true;
        }
    }

    /**
     * Returns the highest Sort, or 0 when the table is empty; with sorts 1, 3 and 7 the descending
     * limit-1 query yields 7.
     */
    public int getLastWebsiteSort() {
        QueryBuilder<Website> qb = websiteDao.queryBuilder();
        qb.orderDesc(WebsiteDao.Properties.Sort).limit(1);
        if (qb.count() > 0) {
            return qb.list().get(0).getSort();
        }
        return 0;
    }

    /**
     * Returns null for an empty domain or rule, and also when parsing or the database throws.
     */
    public AdblockMarkAd addAdblockRule(String domain, String rule) {
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(rule)) {
            return null;
        }
        try {
            QueryBuilder<AdblockMarkAd> qb = adblockMarkAdDao.queryBuilder();
            qb.where(AdblockMarkAdDao.Properties.Host.eq(domain));
            // Only the first row for the host is changed. With 2 rules stored, the parsed rule is
            // appended, Total becomes 3 and the array is written back.
            if (qb.count() > 0) {
                AdblockMarkAd adAd = qb.list().get(0);
                JSONObject json = JSON.parseObject(rule);
                JSONArray jo = JSON.parseArray(adAd.getRules());
                jo.add(json);
                adAd.setTotal(jo.size());
                adAd.setRules(jo.toJSONString());
                adblockMarkAdDao.update(adAd);
                return adAd;
            } else {
                // The rule string must parse as a JSON object; the new row holds a one-element
                // array and the current time.
                JSONObject json = JSON.parseObject(rule);
                JSONArray jo = new JSONArray(1);
                jo.add(json);
                AdblockMarkAd adAd = new AdblockMarkAd(null, domain, jo.toJSONString(), System.currentTimeMillis(), 0, 1);
                adblockMarkAdDao.insert(adAd);
                return adAd;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Upsert keyed on FilePath: a match takes the new Created, FileName and Url, and the passed
     * object itself is not stored.
     */
    public void saveOfflinePage(OfflinePage offlinePage) {
        try {
            QueryBuilder<OfflinePage> qb = offlinePageDao.queryBuilder();
            qb.where(OfflinePageDao.Properties.FilePath.eq(offlinePage.getFilePath()));
            if (qb.count() > 0) {
                OfflinePage existPage = qb.list().get(0);
                existPage.setCreated(offlinePage.getCreated());
                existPage.setFileName(offlinePage.getFileName());
                existPage.setUrl(offlinePage.getUrl());
                offlinePageDao.update(existPage);
            } else {
                offlinePageDao.insert(offlinePage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertWebsite(Website website) {
        websiteDao.insert(website);
    }

    /**
     * A repeated keyword only gets a fresh Created time, which moves it to the top of the
     * newest-first history instead of adding a duplicate.
     */
    public void recordSearch(String keyword) {
        try {
            QueryBuilder<SearchHistory> qb = searchHistoryDao.queryBuilder();
            qb.where(SearchHistoryDao.Properties.Keyword.eq(keyword)).limit(1);
            if (qb.count() > 0) {
                SearchHistory exist_one = qb.list().get(0);
                exist_one.setCreated(System.currentTimeMillis());
                searchHistoryDao.update(exist_one);
            } else {
                SearchHistory history = new SearchHistory(null, keyword, System.currentTimeMillis());
                searchHistoryDao.insert(history);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertWebsites(List<Website> websites) {
        // Inserts all websites in one transaction.
        websiteDao.insertInTx(websites);
    }

    public List<AdblockMarkAd> getAdblockMarkAds() {
        return adblockMarkAdDao.queryBuilder().list();
    }

    public boolean hasWebsite(String url) {
        // Exact URL match; limit 1 makes the result 0 or 1 rows.
        return websiteDao.queryBuilder().where(WebsiteDao.Properties.Url.eq(url)).limit(1).count() > 0;
    }

    /**
     * Adds count to Block of the first row for the host; with no row for the host nothing is
     * recorded, and a negative count lowers the total.
     */
    public void addBlockCount(String domain, int count) {
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        try {
            QueryBuilder<AdblockMarkAd> qb = adblockMarkAdDao.queryBuilder().where(AdblockMarkAdDao.Properties.Host.eq(domain));
            if (qb.count() > 0) {
                AdblockMarkAd ad = qb.list().get(0);
                ad.setBlock(ad.getBlock() + count);
                adblockMarkAdDao.update(ad);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateWebsites(List<Website> websites) {
        // Updates all given rows in one transaction, matched by their keys.
        websiteDao.updateInTx(websites);
    }
}
