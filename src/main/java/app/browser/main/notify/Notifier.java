package app.browser.main.notify;

import app.browser.core.engine.video.dialog.VideoSelectDialog;
import app.tab.core.Tab;
import app.tab.model.MediaItem;
import app.tab.model.TabInfo;
import app.tabs.observer.TabManager;

import android.app.Activity;
import android.view.View;

import java.util.List;

/**
 * Tells the user about media found on the current page: the toolbar control shows while there is
 * something to offer, and a tap opens it. Media found by the page scripts opens the video
 * chooser; a sniffed resource opens the page's resource list.
 */
public class Notifier implements View.OnClickListener {

    public final Activity activity;
    public final TabManager tabManager;
    public final View control;
    public List<MediaItem> mediaItems;
    public TabInfo resource;

    public Notifier(Activity activity, TabManager tabManager, View control) {
        this.activity = activity;
        this.tabManager = tabManager;
        this.control = control;
        control.setOnClickListener(this);
        control.setVisibility(View.GONE);
    }

    /**
     * A resource was sniffed and queued for the page's resource list.
     */
    public void onTabInfo(TabInfo tabInfo) {
        resource = tabInfo;
        control.setVisibility(View.VISIBLE);
    }

    /**
     * The page reported its videos to the current tab; the chooser reads them from the tab.
     */
    public void onUrl(String url) {
        Tab tab = tabManager.getCurrentTab();
        if (tab != null) {
            onMediaItems(tab.getMediaItems());
        }
    }

    public void onMediaItems(List<MediaItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        mediaItems = items;
        control.setVisibility(View.VISIBLE);
    }

    public void clear() {
        mediaItems = null;
        resource = null;
        control.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (mediaItems != null) {
            new VideoSelectDialog(activity, mediaItems).show();
        } else if (resource != null) {
            Tab tab = tabManager.getCurrentTab();
            if (tab != null) {
                tab.setResourcesShown(true);
            }
        }
        clear();
    }
}
