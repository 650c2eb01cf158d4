/*
 * Builds the page objects a tab can show and decides which kind a url needs. getTabType sorts a
 * url by its host. createTab and createTabForRequest use that code to return a SessionSaver for
 * the newtab host, a KWebPage for any other non-empty url, and null for an empty one.
 */
package app.browser.tabstate;

import app.tab.core.LoadUrlParams;
import app.tab.core.Tab;
import app.tabs.observer.TabManager;
import app.tab.ui.SessionSaver;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.tellalin.browser.core.impl.view.KWebPage;

public class TabFactory {
    /**
     * Identical to createPrivateWebPage except that attachUrl gets false as its last argument
     * instead of true.
     */
    public static KWebPage createWebPage(String url, String webUrl, Activity webPage, Tab webIdentify) {
        KWebPage page = new KWebPage(webPage);
        page.attachUrl(url, webUrl, webPage, webIdentify, false);
        return page;
    }

    /**
     * Same as createWebPage but hands the whole LoadUrlParams to attachPage instead of a plain url
     * string.
     */
    public static KWebPage createWebPageForRequest(String url, LoadUrlParams webUrl, Activity webPage, Tab webIdentify) {
        KWebPage page = new KWebPage(webPage);
        page.attachPage(url, webUrl, webPage, webIdentify, false);
        return page;
    }

    public static KWebPage createPrivateWebPage(String url, String webUrl, Activity webPage, Tab webIdentify) {
        KWebPage page = new KWebPage(webPage);
        page.attachUrl(url, webUrl, webPage, webIdentify, true);
        return page;
    }

    // 1 for the built-in new tab page, 2 for a regular web page, -1 for no url.
    public static int getTabType(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        if ("newtab".equals(Uri.parse(url).getHost())) {
            return 1;
        }
        return 2;
    }

    public static SessionSaver createSessionSaver(Activity activity, Tab browserContext) {
        // The SessionSaver gets the application context rather than the activity, plus the tab's
        // incognito flag.
        return new SessionSaver(activity.getApplicationContext(), browserContext.isIncognito());
    }

    public static TabPage createTab(String url, Tab tab, TabManager clientHandler, Activity context) {
        int tabType = getTabType(url);
        if (tabType == 1) {
            return createSessionSaver(context, tab);
        }
        // An empty url (type -1) yields null, so callers must be ready for no page.
        if (tabType != 2) {
            return null;
        }
        return createWebPage(null, "meta://newwindow/".equals(url) ? "" : url, context, tab);
    }

    public static TabPage createTabForRequest(LoadUrlParams params, Tab tab, TabManager clientHandler, Activity context) {
        String url = params.getUrl();
        int tabType = getTabType(url);
        if (tabType != 1) {
            if (tabType != 2) {
                return null;
            }
            // This rewrites the caller's LoadUrlParams in place before the page is built from it.
            if ("meta://newwindow/".equals(url)) {
                params.setUrl("");
            }
            return createWebPageForRequest(null, params, context, tab);
        }
        return createSessionSaver(context, tab);
    }
}
