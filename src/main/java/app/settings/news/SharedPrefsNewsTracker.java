/*
 * Keeps per-tab page numbers and save times, plus the last news-category update time, in the
 * private "new_settings" preferences through one shared editor. Freshness is derived from these: a
 * tab resumes paging within thirty minutes, and category news expires after a day.
 */
package app.settings.news;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsNewsTracker implements NewsPageTracker {

    public final SharedPreferences        prefs;
    public final SharedPreferences.Editor prefsEditor;

    public SharedPrefsNewsTracker(Context context) {
        prefs       = context.getSharedPreferences("new_settings", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    @Override
    public void markNewsUpdated() {
        prefsEditor.putLong("news_category", System.currentTimeMillis()).apply();
    }

    @Override
    public int getPageIndex(String tab) {
        // A tab never saved reads time 0, so elapsed is huge and the result is 1.
        long   savedTime = prefs.getLong(tab + "_time", 0L);
        long   elapsed   = System.currentTimeMillis() - savedTime;
        long   thirtyMin = 30 * 60 * 1000L;

        // Example: page 3 saved ten minutes ago gives 4; saved forty minutes ago gives 1.
        if (elapsed < thirtyMin) {
            // Still fresh — resume from the next page after what was last seen
            return prefs.getInt(tab + "_page", 1) + 1;
        }
        // Too old — start from scratch
        return 1;
    }

    @Override
    public boolean isNewsExpired() {
        // Never updated reads 0, so this reports expired.
        long lastUpdate = prefs.getLong("news_category", 0L);
        long oneDay     = 24 * 60 * 60 * 1000L;
        return (System.currentTimeMillis() - lastUpdate) > oneDay;
    }

    @Override
    public void savePage(String tab, int page) {
        prefsEditor.putInt(tab + "_page", page).apply();
    }

    @Override
    public void saveTime(String tab) {
        prefsEditor.putLong(tab + "_time", System.currentTimeMillis()).apply();
    }
}
