/*
 * Holds a process-wide list of TabInfo items awaiting download, deduplicated by their url field,
 * with every method synchronizing on the shared lock object; null items are ignored.
 */
package app.media.sniff.download;

import app.tab.model.TabInfo;

import java.util.ArrayList;

public class PendingDownloads {

    public static final Object lock = new Object();
    public static ArrayList<TabInfo> pending = new ArrayList<>();

    public static void clear() {
        synchronized (lock) {
            pending.clear();
        }
    }

    public static void add(TabInfo title) {
        if (title != null) {
            synchronized (lock) {
                // Java monitors are reentrant, so contains can take the same lock again while add
                // holds it.
                if (!contains(title.getUrl())) {
                    pending.add(title);
                }
            }
        }
    }

    public static boolean contains(String title) {
        if (title != null) {
            synchronized (lock) {
                for (TabInfo ti : pending) {
                    if (title.equals(ti.getUrl())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static ArrayList<TabInfo> getPending() {
        synchronized (lock) {
            // Returns the list itself, so callers see later adds and clears.
            return pending;
        }
    }


}
