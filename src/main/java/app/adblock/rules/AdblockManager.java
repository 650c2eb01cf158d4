package app.adblock.rules;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.alibaba.fastjson.JSON;
import com.tellalin.browser.adblock.AdblockEngine;
import com.tellalin.browser.core.R;
import com.tellalin.browser.core.db.AdblockWhitelist;
import com.tellalin.browser.database.AdblockMarkAd;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import app.browser.settings.SharedWebSettings;
import app.common.util.DrawableLoader;
import app.common.util.StoragePaths;
import app.core.data.settings.DataManager;
import app.database.session.BrowserDataStore;
import app.tab.core.Tab;
import core.browser.engine.webview.api.WebViewHost;

/**
 * Ad blocking for every page: the rules files of the config sync (update/adblock/*.dat) go to the
 * native engine, which decides each request; ads the user marked on a page are stored per host
 * and hidden again whenever a page of that host finishes loading.
 */
public class AdblockManager {

    private static final AdblockManager instance = new AdblockManager();

    private static final long FLUSH_DELAY_MS = 3000;

    private final AtomicLong pendingBlocked = new AtomicLong();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private boolean flushScheduled;

    public static AdblockManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        File[] files = new File(StoragePaths.getAdBlockDir(this.context)).listFiles((dir, name) -> name.endsWith(".dat"));
        if (files == null) {
            return;
        }
        for (File file : files) {
            // initialize() loads the first file and sets the loaded flag; the others add their rules.
            if (AdblockEngine.loaded) {
                AdblockEngine.init(this.context, file.getPath(), file.getName());
            } else {
                AdblockEngine.initialize(this.context, file.getPath(), file.getName());
            }
        }
    }

    /** An address (an app link, a popup) that the rules block. */
    public boolean isBlockedUrl(String url) {
        return !TextUtils.isEmpty(url) && AdblockEngine.isUrlBlocked(null, url);
    }

    /** True when the page's host or a domain it belongs to is on the user's white list. */
    public boolean isWhiteSuffixUrl(String url) {
        return whiteListed(url, true);
    }

    /** True when the page's own host is on the user's white list. */
    public boolean isWhiteUrl(String url) {
        return whiteListed(url, false);
    }

    private static boolean whiteListed(String url, boolean withSubdomains) {
        String host = hostOf(url);
        List<AdblockWhitelist> list = BrowserDataStore.getInstance().getAdblockWhitelist();
        if (host == null || list == null) {
            return false;
        }
        for (AdblockWhitelist item : list) {
            String white = item.getHost();
            if (host.equals(white) || (withSubdomains && !TextUtils.isEmpty(white) && host.endsWith("." + white))) {
                return true;
            }
        }
        return false;
    }

    /** An empty response for a request the rules block (counted), else null to let it load. */
    public WebResourceResponse shouldInterceptRequest(String pageUrl, String url, boolean blockPopup) {
        if (!AdblockEngine.isUrlBlocked(pageUrl, url)) {
            return null;
        }
        pendingBlocked.incrementAndGet();
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
    }

    /** Hides the ads marked on this page's host; the script reports the count to updateAdCounter. */
    public void blockAdOrMark(WebViewHost page, String url) {
        String host = hostOf(url);
        if (host == null || context == null) {
            return;
        }
        for (AdblockMarkAd ad : DataManager.getInstance().getConfigStore().getAdblockMarkAds()) {
            if (host.equals(ad.getHost())) {
                String script = DrawableLoader.readRawText(context, R.raw.removemarkad);
                page.runJavascript(script + "(" + ad.getRules() + ");", true, null);
                return;
            }
        }
    }

    /** Adds the requests blocked since the last flush to the count the settings show, a little later. */
    public void scheduleFlush(SharedWebSettings settings, Tab tab) {
        if (flushScheduled) {
            return;
        }
        flushScheduled = true;
        handler.postDelayed(() -> {
            flushScheduled = false;
            long blocked = pendingBlocked.getAndSet(0);
            if (blocked > 0) {
                settings.setAdBlockCount(settings.getAdBlockCount() + blocked);
            }
        }, FLUSH_DELAY_MS);
    }

    /** The page hid this many marked ads. */
    public void updateAdCounter(String pageUrl, int blocked) {
        DataManager.getInstance().getConfigStore().addBlockCount(hostOf(pageUrl), blocked);
        pendingBlocked.addAndGet(blocked);
    }

    /** The user marked an element of the page at uri as an ad: keep its rule for the host. */
    public void updateMarkedAd(String rule, String uri) {
        DataManager.getInstance().getConfigStore().addAdblockRule(hostOf(uri), rule);
    }

    /** Hides the element (a link or an image at url) in the page; the page hands its rule to updateMarkedAd. */
    public void hideMarkedAd(WebViewHost page, String url, String type, long contentId) {
        if (page == null || context == null || TextUtils.isEmpty(url)) {
            return;
        }
        String script = DrawableLoader.readRawText(context, R.raw.markad);
        page.runJavascript(script + "(" + JSON.toJSONString(url) + "," + JSON.toJSONString(type) + ");", true, null);
    }

    private static String hostOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String host = Uri.parse(url).getHost();
        return TextUtils.isEmpty(host) ? null : host.toLowerCase();
    }
}
