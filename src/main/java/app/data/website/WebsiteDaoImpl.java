/*
 * Implements the website storage contract by passing each call to a DataManager, with two
 * additions. getAll seeds an empty store from a bundled JSON asset when local data is enabled in
 * the UI settings. replaceAll clears auto-added entries before inserting the given list.
 * Exceptions in those two paths are printed and swallowed rather than thrown.
 */
package app.data.website;

import app.common.util.DrawableLoader;
import app.storage.dao.DataManager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tellalin.browser.database.Website;

import java.util.ArrayList;
import java.util.List;

public class WebsiteDaoImpl implements WebsiteDao2 {
    public Context context;
    public DataManager database;

    public WebsiteDaoImpl(Context context, DataManager database) {
        this.context = context;
        this.database = database;
    }

    public final String getWebsitePath() {
        return DrawableLoader.readAssetText(context, "website/website");
    }

    @Override
    public void insert(Website website) {
        database.insertWebsite(website);
    }

    @Override
    public void delete(Website website) {
        database.deleteWebsite(website);
    }

    @Override
    public int getCount() {
        return database.getWebsiteCount();
    }

    @Override
    public int getTotalCount() {
        // Returns the last sort value held by the store rather than a count of rows.
        return database.getLastWebsiteSort();
    }

    @Override
    public ArrayList<Website> getAll() {
        ArrayList<Website> database = this.database.getWebsites();
        if (database == null || database.isEmpty()) {
            try {
                if (app.core.data.settings.DataManager.getInstance().getUiSettings().isLocalDataEnabled()) {
                    // The parsed list is cast to ArrayList, written back so later calls find
                    // stored rows, and also returned to this caller.
                    database = (ArrayList<Website>) JSON.parseArray(getWebsitePath(), Website.class);
                    this.database.insertWebsites(database);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If the store gave null and no seed list was parsed, a new empty list is returned, so the
        // result is never null.
        return database == null ? new ArrayList<Website>() : database;
    }

    @Override
    public boolean containsUrl(String url) {
        return database.hasWebsite(url);
    }

    @Override
    public void replaceAll(List<Website> websites) {
        try {
            for (Website website : websites) {
                // Ids are cleared first, so the incoming objects carry no id of their own into the
                // insert.
                website.setId(null);
            }
            database.clearAutoAddedWebsites();
            database.insertWebsites(websites);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateAll(List<Website> websites) {
        database.updateWebsites(websites);
    }
}
