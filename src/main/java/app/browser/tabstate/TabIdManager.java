/*
 * Hands out integer tab ids and keeps the next free id in the default shared preferences, so
 * numbering carries on after a restart. One shared instance is made lazily under LOCK. allocateId
 * either draws a fresh id from the counter or accepts a given one, and both ways push the counter
 * past that id.
 */
package app.browser.tabstate;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.concurrent.atomic.AtomicInteger;

public class TabIdManager {
    private static final String NEXT_ID_NAME = "org.chromium.chrome.browser.tab.TabIdManager.NEXT_ID";
    public static TabIdManager sInstance;
    public static final Object LOCK = new Object();
    public final AtomicInteger mNextId = new AtomicInteger();
    public final Context mContext;

    public TabIdManager(Context context) {
        this.mContext = context;
        // Starts from the saved counter, or 0 when nothing was saved yet.
        this.mNextId.set(PreferenceManager.getDefaultSharedPreferences(context).getInt(NEXT_ID_NAME, 0));
    }

    public static TabIdManager getInstance(Context context) {
        synchronized (LOCK) {
            // Only the first caller's context is kept; contexts passed later are ignored.
            if (sInstance == null) {
                sInstance = new TabIdManager(context);
            }
        }
        return sInstance;
    }

    /**
     * Pass -1 for a fresh id. With the counter at 5, allocateId(-1) returns 5 and leaves 6.
     * allocateId(10) then returns 10 and leaves 11. allocateId(3) returns 3 and leaves 11
     * unchanged.
     */
    public final int allocateId(int id) {
        if (id == -1) {
            id = this.mNextId.getAndIncrement();
        }
        updateNextId(id + 1);
        return id;
    }

    public final void saveNextId() {
        SharedPreferences.Editor sharedPreferencesEditor =
                PreferenceManager.getDefaultSharedPreferences(this.mContext).edit();
        sharedPreferencesEditor.putInt(NEXT_ID_NAME, this.mNextId.get());
        sharedPreferencesEditor.apply();
    }

    public final void updateNextId(int id) {
        int update = id - this.mNextId.get();
        // The counter only moves up, and nothing is saved when the new value is lower; an equal
        // value still triggers a save.
        if (update < 0) {
            return;
        }
        this.mNextId.addAndGet(update);
        saveNextId();
    }
}
