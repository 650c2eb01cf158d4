/*
 * Dispatches incoming intents by action to tab operations. Browser-internal open requests load
 * into a new tab or the current tab. Web-search and process-text queries become search URLs in a
 * new tab. VIEW opens its data URL, and SEND opens the first web URL found in shared text. The
 * download notification action opens the download manager after a delay, and any other action
 * loads a valid "url" extra in the current tab. The open-request and VIEW paths reject javascript
 * URLs.
 */
package app.intent;

import app.common.util.UrlOpener;
import app.common.util.MainThread;
import app.common.util.UrlUtils;
import app.download.helper2.DownloadNavigator;
import downloader.core.DownloaderIntents;
import app.core.data.settings.DataManager;
import app.stats.LogHelper;
import app.tab.core.LoadUrlParams;
import app.tab.core.Tab;
import app.tabs.observer.TabManager;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Patterns;

import com.tellalin.browser.core.impl.tabmodel.TabModel;
import com.tellalin.metabrowser.BrowserActivity;

import java.util.regex.Matcher;

/**
 * 通过各种Intent切tab
 */
public class IntentRouter {

    public static void handleIntent(Context context, TabManager tabManager, Intent intent) {
        String action = intent.getAction();
        LogHelper.logEvent("action=%s", action);
        if (UrlOpener.openUrlAction.equals(action)) { // 外部传入的url
            String url = intent.getDataString();
            if (TextUtils.isEmpty(url)) {
                return;
            }

            if (url.startsWith("meta://")) {
                url = url.substring("meta://".length());
            }

            if (TextUtils.isEmpty(url) || isJavascriptUrl(url)) {
                return;
            }

            // Missing extras default to the current tab, ads blocked and ads not shown. The
            // new-tab path takes the current tab as parent and keeps its incognito mode.
            boolean inNewTab = intent.getBooleanExtra("InNewTab", false);
            // 默认阻止广告
            boolean blockAds = intent.getBooleanExtra("blockAds", true);
            // 默认不显示广告
            boolean showAds = intent.getBooleanExtra("showAds", false);
            if (inNewTab) {
                tabManager.openTab(url, TabModel.TabLaunchType.FROM_MENU_OR_OVERVIEW,
                        tabManager.getCurrentTab(), tabManager.isIncognito(), blockAds, showAds);
            } else {
                Tab currentTab = tabManager.getCurrentTab();
                if (currentTab != null) {
                    currentTab.setInteractable(blockAds);
                    currentTab.setPinned(showAds);
                    currentTab.loadUrl(url);
                }
            }
        } else if (Intent.ACTION_WEB_SEARCH.equals(action)) { // 搜索查询
            String query = intent.getStringExtra(SearchManager.QUERY);
            if (TextUtils.isEmpty(query)) {
                return;
            }

            String queryUrl = null;
            try {
                queryUrl = DataManager.getInstance().getSearchEngines()
                        .buildSearchUrl(DataManager.getInstance().getUiSettings().getSearch(), query);
                // If building the search URL throws, the exception is printed and no tab is
                // created.
                tabManager.createTab(queryUrl,
                        TabModel.TabLaunchType.FROM_MENU_OR_OVERVIEW,
                        tabManager.getCurrentTab(), tabManager.isIncognito());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Intent.ACTION_PROCESS_TEXT.equals(action)) {
            // Text-selection queries are handled only when the context is the browser activity;
            // any other context ignores them.
            if (!(context instanceof BrowserActivity)) {
                return;
            }

            CharSequence text = null;
            try {
                text = intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A null or empty selection yields no search.
            String query = null == text ? "" : text.toString();
            if (TextUtils.isEmpty(query)) {
                return;
            }

            try {
                String queryUrl = DataManager.getInstance().getSearchEngines()
                        .buildSearchUrl(DataManager.getInstance().getUiSettings().getSearch(), query);
                tabManager.createTab(queryUrl,
                        TabModel.TabLaunchType.FROM_MENU_OR_OVERVIEW,
                        tabManager.getCurrentTab(), tabManager.isIncognito());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Intent.ACTION_VIEW.equals(action)) {
            String url = intent.getDataString();
            if (!TextUtils.isEmpty(url) && !isJavascriptUrl(url)) {
                // External views always open a non-incognito tab with no parent, whatever the
                // current mode.
                tabManager.createTab(url, TabModel.TabLaunchType.FROM_EXTERNAL_APP, null, false);
            }
        } else if (Intent.ACTION_SEND.equals(action)) {
            try {
                String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (!TextUtils.isEmpty(text)) {
                    // Only the first web URL in the text is used, so "see example.com today" opens
                    // "example.com"; text without a match is ignored.
                    Matcher urlMatcher = Patterns.WEB_URL.matcher(text);
                    if (urlMatcher.find()) {
                        tabManager.createTab(urlMatcher.group(), TabModel.TabLaunchType.FROM_MENU_OR_OVERVIEW,
                                tabManager.getCurrentTab(), tabManager.isIncognito());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (DownloaderIntents.downloadNotificationAction(context).equals(action)) {
            // The download manager is opened 500 ms later on the main thread rather than
            // immediately.
            MainThread.postDelayed(() -> DownloadNavigator.openDownloadManagerIntent(context, intent), 500);
        } else { // 默认处理
            // The fallback reads a "url" extra and loads it, normalized, into the current tab only
            // if it is a valid URL and a tab exists.
            String url = intent.getStringExtra("url");
            if (UrlUtils.isValidUrl(url)) {
                Tab tab = tabManager.getCurrentTab();
                if (tab != null) {
                    LoadUrlParams loadUrlParams = new LoadUrlParams(UrlUtils.normalizeUrl(url));
                    tab.loadWithParams(loadUrlParams);
                }
            }
        }
    }

    /**
     * Trims the URL and checks, ignoring case, whether it begins with the letters of "javascript",
     * so " JavaScript:void(0)" returns true.
     */
    private static boolean isJavascriptUrl(String url) {
        String trimmed = url.trim();
        return trimmed.regionMatches(true, 0, "javascript", 0, "javascript".length());
    }
}
