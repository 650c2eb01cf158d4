package app.tabs.impl;

import app.tab.core.Tab;

import com.tellalin.browser.core.impl.tabmodel.TabModel;

/**
 * Where a new tab goes in its model and whether it becomes the selected one.
 */
public class DownloadCallback {

    public final TabModelSelector selector;

    public DownloadCallback(TabModelSelector selector) {
        this.selector = selector;
    }

    /**
     * Restored tabs leave the selection to the restore. A background long-press tab stays in the
     * background, unless it is an incognito tab opened while the normal model is shown.
     */
    public boolean shouldSelect(TabModel.TabLaunchType type, boolean incognito) {
        if (type == TabModel.TabLaunchType.FROM_RESTORE) {
            return false;
        }
        if (type == TabModel.TabLaunchType.FROM_LONGPRESS_BACKGROUND) {
            TabModel current = selector.getCurrentModel();
            return incognito && (current == null || !current.isIncognito());
        }
        return true;
    }

    /**
     * A position the caller gives is kept. Without one (-1), a tab opened from a link goes right
     * after its parent; any other tab goes to the end.
     */
    public int getInsertIndex(TabModel.TabLaunchType type, int index, Tab tab) {
        TabModel model = selector.getModel(tab.isIncognito());
        if (index >= 0 && index <= model.getCount()) {
            return index;
        }
        boolean fromLink = type == TabModel.TabLaunchType.FROM_LINK
                || type == TabModel.TabLaunchType.FROM_LONGPRESS_FOREGROUND
                || type == TabModel.TabLaunchType.FROM_LONGPRESS_BACKGROUND;
        if (fromLink && tab.hasParent()) {
            for (int i = 0; i < model.getCount(); i++) {
                if (model.getTabAt(i).getTabId() == tab.getParentId()) {
                    return i + 1;
                }
            }
        }
        return model.getCount();
    }
}
