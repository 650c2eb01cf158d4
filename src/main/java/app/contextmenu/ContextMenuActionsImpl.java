/*
 * Carries out context menu actions on behalf of one tab. Links open as new tabs launched from that
 * tab, images load into it or download through the shared download helper, and ad marking goes to
 * the ad-block manager with the given host. All tab creation goes through the object returned by
 * the tab's getWebContents, captured once in the constructor.
 */
package app.contextmenu;

import core.browser.engine.webview.api.WebViewHost;

import app.adblock.rules.AdblockManager;
import app.common.util.FileOpener;
import app.download.helper.DownloadUtils;
import app.tab.core.LoadUrlParams;
import app.settings.WebSettingsManager;
import app.tab.core.Tab;
import app.tabs.observer.TabManager;

import android.app.Activity;

import com.tellalin.browser.core.impl.tabmodel.TabModel;

public class ContextMenuActionsImpl implements ContextMenuActions {
    public final Activity activity;
    public final Tab tabController;
    public final TabManager tabLauncher;
    public final WebViewHost adMarker;

    public ContextMenuActionsImpl(Tab controller, WebViewHost adMarker, Activity activity) {
        this.tabController = controller;
        this.adMarker = adMarker;
        this.activity = activity;
        // controller must be non-null here, since getWebContents is called on it directly.
        this.tabLauncher = controller.getWebContents();
    }

    @Override
    public void copyToClipboard(String text) {
        FileOpener.copyText(activity.getApplicationContext(), text, true);
    }

    @Override
    public void openInBackgroundTab(String url) {
        // Background and foreground opening differ only in the launch type passed; both name
        // tabController as the tab the new one comes from.
        tabLauncher.createTab(url, TabModel.TabLaunchType.FROM_LONGPRESS_BACKGROUND, tabController, false);
    }

    @Override
    public void openInNewTab(String url) {
        tabLauncher.createTab(url, TabModel.TabLaunchType.FROM_LONGPRESS_FOREGROUND, tabController, false);
    }

    @Override
    public void openImage(String imageUrl, String title) {
        if (null != tabController) {
            // The image URL replaces the current page in this tab; the title argument is not used.
            tabController.loadWithParams(new LoadUrlParams(imageUrl));
        }
    }

    @Override
    public void markAsAd(String url, String type, long contentId) {
        AdblockManager.getInstance().hideMarkedAd(adMarker, url, type, contentId);
    }

    @Override
    public void saveImage(String imageUrl, String title) {
        // The current tab URL is sent as referer, with the browser's user agent. The mime type is
        // always "image/jpeg", whatever the image format.
        String referer = null != tabController ? tabController.getUrl() : null;
        String userAgent = WebSettingsManager.getInstance().getWebSettings().getUserAgent();
        DownloadUtils.downloadFile(activity, imageUrl, userAgent, "", "image/jpeg", 0L, referer, null);
    }
}
