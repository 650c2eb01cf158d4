/*
 * Defines the storage contract for website records, covering single-record changes, counts, lookup
 * by URL and whole-list reads and writes.
 */
package app.data.website;

import com.tellalin.browser.database.Website;

import java.util.ArrayList;
import java.util.List;

public interface WebsiteDao2 {
    void insert(Website website);

    void delete(Website website);

    int getCount();

    int getTotalCount();

    ArrayList<Website> getAll();

    boolean containsUrl(String url);

    void replaceAll(List<Website> websites);

    void updateAll(List<Website> websites);
}
