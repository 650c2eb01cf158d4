/*
 * Records a visit of domain and value in BrowserDataStore and then deletes history older than 60;
 * an empty or null domain is replaced by value.
 */
package app.browser.webclient;

import app.database.session.BrowserDataStore;

import android.content.Context;
import android.text.TextUtils;

public class StoreSettingTask implements Runnable {

    public String domain, value;

    public StoreSettingTask(Context context, String domain, String value) {
        this.domain = domain;
        this.value = value;

        if (TextUtils.isEmpty(domain))
            this.domain = value;
    }

    @Override
    public void run() {
        try {
            BrowserDataStore browserDataStore = BrowserDataStore.getInstance();
            browserDataStore.recordVisit(domain, value);

            // Runs after every recorded visit, so old history is pruned each time this task runs.
            browserDataStore.deleteHistoryOlderThan(60);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
