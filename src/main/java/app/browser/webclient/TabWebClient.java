/*
 * Connects one tab's web view to the browser's features. Page callbacks (start, progress, commit,
 * title, history, finish) reset per-page state, reapply night-mode or page-color scripts, reattach
 * the JS bridge, run ad blocking and media sniffing, and notify the Tab listener. URLs that the
 * web view does not load itself go through handleUrlLoad to handleExternalUrl. That method may
 * offer another app, load a fallback URL or open the market. The fields loading, progressDone,
 * errorLoaded and sslState are shared across callbacks, and onPageStarted resets them for each
 * page. After destroy() the listener is null, so later callbacks skip their notifications.
 */
package app.browser.webclient;

import video.fullscreen.FullscreenVideoHelper;

import browser.webview.script.NightModeUtils;

import app.common.util.AppResolver;
import app.common.util.DrawableLoader;
import app.common.util.MainThread;
import app.common.util.MarketLauncher;
import app.common.util.UrlUtils;
import app.stats.LogHelper;
import app.adblock.rules.AdblockManager;
import app.database.session.BrowserDataStore;
import app.tabs.observer.TabManager;
import app.media.sniff.download.PendingDownloads;
import app.media.sniff.download.VideoScriptInjector;
import app.readmode.ReadModeInjector;
import app.settings.WebSettingsManager;
import app.ssl.SslHelper;
import app.tab.core.LoadUrlParams;
import app.tab.core.Tab;
import app.browser.settings.NightModeListener;
import app.browser.settings.SharedWebSettings;
import browser.core.kit.web.feature.httpauth.DownloadHelper;
import browser.webview.bridge.JsBridge;
import browser.webview.nightmode.ThemeUtils;
import browser.webview.zoom.ForceRoomHelper;
import app.browser.core.web.impl.url.UrlLoadFilter;
import core.browser.engine.webview.api.ChromeClientListener;
import core.browser.engine.webview.api.VideoInfoCallback;
import core.browser.engine.webview.api.WebViewHost;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.tellalin.browser.core.R;
import com.tellalin.browser.core.db.UserAgent;
import com.tellalin.browser.core.db.WebsiteConfig;
import com.tellalin.browser.core.impl.tabmodel.TabModel;

/**
 * One instance per tab acts as both the client and the ChromeClientListener, so page callbacks and
 * chrome callbacks share the same per-page fields below.
 */
public class TabWebClient extends DefaultWebViewClient implements ChromeClientListener, NightModeListener {

    public final Context appContext;
    public final Activity activity;
    public final WebViewHost tab;

    /**
     * Set true in onPageStarted, and false in onPageFinished or when a main-frame error is
     * handled.
     */
    public boolean loading;

    public final JsBridge jsBridge;
    public final SharedWebSettings settings;
    public final AdblockManager adManager;
    public final NightModeUtils historyTracker;
    public final BrowserDataStore websiteConfigRepo;

    /**
     * Last URL seen by onPageStarted or onPageFinished; getCurrentUrl returns it only when tab is
     * null.
     */
    public String currentUrl;
    /**
     * Set to null by destroy(); notifying callbacks check it for null before use.
     */
    public Tab tabListener;
    public FileChooserHelper fileChooser;
    public String pageTitle;
    /**
     * Static, so the raw error page is read once and then shared by every instance.
     */
    public static String errorPageHtml;
    public FullscreenVideoHelper videoHelper;
    /**
     * Read only by handleSslResult, so an SSL dialog answered after destroy() has no effect.
     */
    public boolean destroyed = false;
    /**
     * Keeps the error page from loading more than once per page; onPageStarted clears it.
     */
    public boolean errorLoaded;
    /**
     * Makes the script injection at 80% progress happen once per page; onPageStarted clears it.
     */
    public boolean progressDone;
    public Bitmap favicon;
    /**
     * Written from onPageStarted (4), onReceivedSslError (3, then 0 on deny) and SslHelper in
     * onPageFinished; 3 marks a bad certificate.
     */
    public int sslState = 0;

    /**
     * Per-site ad-block flag taken from WebsiteConfig; shouldInterceptRequest requires both this
     * flag and the global setting.
     */
    public boolean adBlockEnabled = true;
    /**
     * Passed to ThemeUtils, and also gates tab.setDarkMode in onNightModeChanged.
     */
    public boolean darkModeAllowed;

    /**
     * Takes the shared settings, ad-block, script and config singletons; the cast fails at runtime
     * if the settings object is not a SharedWebSettings.
     */
    public TabWebClient(Activity activity, Tab tabListener, WebViewHost tab) {
        appContext = activity.getApplicationContext();
        this.activity = activity;
        this.tabListener = tabListener;
        this.tab = tab;
        this.jsBridge = new JsBridge(activity, tab);
        settings = (SharedWebSettings) WebSettingsManager.getInstance().getWebSettings();
        adManager = AdblockManager.getInstance();
        historyTracker = NightModeUtils.getInstance();
        websiteConfigRepo = BrowserDataStore.getInstance();
    }



    /**
     * Every path, including the catch, returns true. A URL routed here is therefore never loaded
     * by the web view itself, even when third-party apps are disabled or nothing can open it.
     */
    public final boolean handleExternalUrl(Context context, boolean defaultTheme, String url) {
        try {
            if (!settings.isOpenThirdApp()) {
                return true;
            }

            // URLs on the ad-block list are swallowed without any prompt.
            if (adManager.isBlockedUrl(url)) {
                return true;
            }

            // AppResolver gets the first chance; if it handles the URL, no intent is parsed.
            if (AppResolver.tryHandle(context, url)) {
                return true;
            }

            // try to create intent from url
            final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            // The browsable category, cleared component and cleared selector mean only activities
            // that accept browser links can match, and the URL cannot target a specific component.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);

            // If not external intent available, look at a fallback URL
            PackageManager packageManager = context.getPackageManager();
            // MATCH_DEFAULT_ONLY limits the match to activities that also declare the default
            // category.
            final ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info != null) {
                // A package that vanished since resolving throws NameNotFoundException, which the
                // outer catch absorbs.
                String appName = packageManager.getPackageInfo(info.activityInfo.packageName, PackageManager.GET_ACTIVITIES).applicationInfo.loadLabel(packageManager).toString();
                String hintMessage = String.format(context.getString(R.string.hint_open_third_app_content), appName);
                final MaterialDialog.Builder listDialog = new MaterialDialog.Builder(context);
                // Callers pass the night-mode flag here, so night mode gives a dark dialog.
                listDialog.theme(defaultTheme ? Theme.DARK : Theme.LIGHT);
                listDialog.title(R.string.hint_open_third_app_title);
                listDialog.content(hintMessage);
                listDialog.positiveText(R.string.open);
                listDialog.negativeText(R.string.cancel);
                // Only the positive button launches the intent; an activity removed before the tap
                // raises ActivityNotFoundException, which is ignored.
                listDialog.onAny((dialog, action) -> {
                    if (action == DialogAction.POSITIVE) {
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // ignore
                        }
                    }
                });
                listDialog.show();
                return true;
            }
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String fallbackUrl = extras.getString("browser_fallback_url");
                if (UrlUtils.isValidUrl(fallbackUrl)) {
                    tab.loadRequest(new LoadUrlParams(fallbackUrl));
                    return true;
                }
            }

            // Lastly, try to see if market find one
            final String packageName = intent.getPackage();
            if (!TextUtils.isEmpty(packageName)) {
                MarketLauncher.openMarket(appContext, packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    // initialize webview status
    public void applyWebsiteConfig(WebView webView, WebsiteConfig config) {
        if(config == null) {
            return;
        }

        try {
            adBlockEnabled = config.getAdblock();
            config.getIncognitoMode();

            WebSettings webSettings = webView.getSettings();
            boolean javaScript = config.getJavaScript();
            boolean blocked = config.getBlockImage();
            int uaIndex = config.getUaIndex();
            String uaValue = config.getUaValue();
            // The site's own UA string is used only when its index is Custom or higher and the
            // string is non-empty; Custom with an empty value still falls back to the global
            // choice.
            if (uaIndex < UserAgent.UserAgentIndex.Custom.ordinal() ||
                    TextUtils.isEmpty(uaValue)) {

                // if there is no customized UA string, use the one selected in settings
                uaValue = SharedWebSettings.getUserAgentByIndex(appContext, settings.getUserAgentIndex());
            }

            webSettings.setJavaScriptEnabled(javaScript);
            webSettings.setUserAgentString(uaValue);

            // blocked means could not load images!
            webSettings.setLoadsImagesAutomatically(!blocked);
            // Both settings are flipped together, so blocked images neither auto-load nor get
            // fetched from the network.
            webSettings.setBlockNetworkImage(blocked);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each change notifies the listener, so the UI can refresh the certificate indicator.
     */
    public void setSslState(int state) {
        sslState = state;

        if(tabListener != null) {
            tabListener.notifyContentChanged();
        }
    }

    public int getSslState() {
        return sslState;
    }
    public void setDarkModeAllowed(boolean allowed){
        darkModeAllowed = allowed;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void addJsBridge() {
        // The same name is used by removeJsBridge; it is re-added on every page start and title,
        // so each new document gets the bridge.
        tab.addJsBridge(jsBridge, "bosebrowser");
    }

    public final void removeJsBridge() {
        tab.removeJsBridge("bosebrowser");
    }


    public Bitmap getFavicon() {
        return favicon;
    }

    /**
     * Prefers the web view's live URL; the cached currentUrl is used only when tab is null.
     */
    public String getCurrentUrl() {
        if(tab != null) {
            return tab.getUrl();
        }

        return currentUrl;
    }

    public String getCurrentTitle() {
        // Side effect: refreshes the cached pageTitle from the web view, which onPageFinished
        // later stores.
        if (tab != null) {
            pageTitle = tab.getTitle();
        }
        return pageTitle;
    }

    public boolean isLoading() {
        return loading;
    }

    public void dismissFileChooser() {
        // Answers a pending chooser with RESULT_CANCELED and null data so the page's callback is
        // not left waiting; a finished chooser is kept.
        if(fileChooser != null && !fileChooser.isDone()) {
            fileChooser.onActivityResult(Activity.RESULT_CANCELED, null);
            fileChooser = null;
        }
    }

    public void onFileChooserResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 11 is forwarded; any other result, or a result with no active chooser,
        // is ignored.
        if (requestCode == 11 && fileChooser != null) {
            fileChooser.onActivityResult(resultCode, intent);
        }
    }

    public void destroy() {
        // The flag is set first so a late SSL answer is ignored. Nulling the listener silences
        // later notifications, and the pending chooser and JS bridge are released.
        destroyed = true;
        tabListener = null;
        dismissFileChooser();
        removeJsBridge();
    }

    // NightModeListener
    @Override
    public void onNightModeChanged(boolean nightMode) {
        // Night mode or a white page color sets a black or white background and applies the theme.
        // Any other color applies the read-mode color script instead. Web view failures are
        // swallowed.
        if(tab != null) {
            if(nightMode || settings.isWebPageColorWhite()){
                try {
                    tab.getWebView().setBackgroundColor(nightMode ? Color.BLACK : Color.WHITE);
                } catch (Exception e){
                    // ignore
                }
                ThemeUtils.applyTheme(appContext, tab,nightMode, darkModeAllowed);
            } else {
                ReadModeInjector.injectReadMode(appContext, tab, settings.getWebPageColor());
            }
            if (darkModeAllowed){
                try {
                    tab.setDarkMode(nightMode);
                } catch (Exception ignored){}
            }
        }
    }

    // WebView
    @Override
    public View getVideoLoadingProgressView() {
        // The video helper is created lazily here, in getDefaultVideoPoster and in
        // onShowCustomViewLegacy, and the same instance is shared afterwards.
        if (videoHelper == null) {
            videoHelper = new FullscreenVideoHelper(activity);
        }
        return videoHelper.getLoadingView();
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // 0: ask the user, 1: always allow, 2: always deny
        int policy = settings.getAccessLocation();
        // Any value other than 0, 1 or 2 leaves the callback unanswered.
        if (policy == 0) {
            GeolocationHelper.handleGeolocation(activity, settings.isNightMode(), origin, callback);
        } else if (policy == 1) {
            // The third argument asks the web view to retain the decision for this origin.
            callback.invoke(origin, true, true);
        } else if (policy == 2) {
            callback.invoke(origin, false, false);
        }
    }

    @Override
    public boolean onShowFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        // Each request replaces the previous helper; returning true tells the web view the
        // callback will be answered through this helper.
        fileChooser = new FileChooserHelper(activity);
        fileChooser.onShowFileChooser(callback, params);
        return true;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        if (videoHelper == null) {
            videoHelper = new FullscreenVideoHelper(activity);
        }
        return videoHelper.getPoster();
    }

    @Override
    public void onHideCustomView() {
        // After leaving full screen, focus is cleared from the page's web view.
        if(videoHelper != null) {
            videoHelper.hideCustomView();
        }

        if(tab != null) {
            WebView webView = tab.getWebView();
            if(webView != null) {
                webView.clearFocus();
            }
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
    }

    @Override
    public void onShowCustomViewLegacy(View view, WebChromeClient.CustomViewCallback callback){
        if (videoHelper == null) {
            videoHelper = new FullscreenVideoHelper(activity);
        }
        videoHelper.showCustomView(view, callback);
    }

    @Override
    public boolean isCustomViewShowing() {
        return false;
    }

    @Override
    public void onProgressChanged(int progress) {
        if(tabListener != null) {
            tabListener.notifyThemeColorChanged(progress);
        }

        if(!progressDone && progress >= 80) {
            progressDone = true;
            if (settings.isResourcesSnifferEnabled()) {
                VideoScriptInjector.injectScript(appContext, tab);
            }

            historyTracker.injectScripts(tab);
        }
    }

    @Override
    public void onPageStarted(String url, Bitmap icon) {
        LogHelper.logEvent("onPageStarted url=%s", url);

        currentUrl = url;
        loading = true;
        progressDone = false;
        errorLoaded = false;
        // Resets per-page state before anything else runs, so flags left over from the previous
        // page cannot leak into this one.
        sslState = 4;

        if(tabListener != null) {
            tabListener.notifyUrlChanged();
        }

        if(settings.isNightMode()){
            ThemeUtils.applyTheme(appContext, tab, true, darkModeAllowed);
        } else if(!settings.isWebPageColorWhite()) {
            ReadModeInjector.injectReadMode(appContext, tab, settings.getWebPageColor());
        }

        addJsBridge();

        if (settings.isResourcesSnifferEnabled()) {
            // Sniffed downloads and videos from the previous page are dropped before the new page
            // can add any.
            PendingDownloads.clear();
            tab.clearVideos();
        }

        try {
            // Runs last, so the per-site JavaScript, UA and image settings replace the defaults
            // for this load; lookup failures are only logged.
            applyWebsiteConfig(tab.getWebView(), websiteConfigRepo.getWebsiteConfig(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageCommitVisible(String url) {
        // Queues the committed URL with the current title and tab URL for media detection;
        // failures are ignored.
        if (settings.isResourcesSnifferEnabled()) try {
            String videoTitle = getCurrentTitle();
            VideoScriptInjector.queueIfMedia(videoTitle, getCurrentUrl(), url);
        } catch (Exception ignored) {}
    }

    @Override
    public void onPageFinished(String url) {
        LogHelper.logEvent("onPageFinished url=%s", url);

        currentUrl = url;
        loading = false;

        if(tabListener != null) {
            tabListener.notifyPageLoadFinished();
        }

        // History is saved only outside incognito and only for URLs starting with http, which
        // includes https.
        if(!settings.isIncognitoMode()) {
            String realUrl = tab.getUrl();
            if(!TextUtils.isEmpty(realUrl) && realUrl.startsWith("http")) {
                MainThread.post(new StoreSettingTask(appContext, pageTitle, realUrl));
            }
        }

        if(settings.isNightMode()){
            ThemeUtils.applyTheme(appContext, tab, true, darkModeAllowed);
        } else if(!settings.isWebPageColorWhite()) {
            ReadModeInjector.injectReadMode(appContext, tab, settings.getWebPageColor());
        }

        if (settings.isResourcesSnifferEnabled()) {
            // Injected again even when the 80% progress step already injected it.
            VideoScriptInjector.injectScript(appContext, tab);
        }

        if (settings.isForceZoom()) {
            ForceRoomHelper.forceZoom(appContext, tab,true);
        }

        // In desktop mode, ForceRoomHelper also applies its viewport metadata.
        if (tabListener != null && tabListener.isDesktopMode()) {
            ForceRoomHelper.applyViewportMeta(appContext, tab);
        }

        if(url.startsWith("http") && settings.isAdBlockEnabled()) {
            // Marks or blocks ads on the finished page, then schedules a flush with the current
            // listener.
            adManager.blockAdOrMark(tab, url);
            adManager.scheduleFlush(settings, tabListener);
        }

        // 3 marks a bad certificate
        if(getSslState() != 3) {
            // A bad-certificate state set by onReceivedSslError survives to the next
            // onPageStarted; otherwise SslHelper recomputes the state from the URL and
            // certificate.
            setSslState(SslHelper.getCertificateState(getCurrentUrl(), tab.getCertificate()));
        }
    }
    @Override
    public void doUpdateVisitedHistory(String url, boolean isReload) {
        // Reapplies the same theme or page-color script as the other lifecycle callbacks whenever
        // the visited history updates.
        if(settings.isNightMode()){
            ThemeUtils.applyTheme(appContext, tab, true, darkModeAllowed);
        } else if(!settings.isWebPageColorWhite()) {
            ReadModeInjector.injectReadMode(appContext, tab, settings.getWebPageColor());
        }
    }
    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        // false lets the web view load the URL; true means handleExternalUrl took it.
        return handleUrlLoad(url);
    }

    @Override
    public void onReceivedHttpAuthRequest(final VideoInfoCallback request) {
        // The dialog asks for a user name and password and answers the request.
        DownloadHelper.showHttpAuthDialog(activity, request, settings.isNightMode());
    }

    // WebChromeClient

    @Override
    public void onReceivedIcon(Bitmap icon) {
        // A null icon is ignored. An icon whose pixels equal the current one (sameAs) is skipped,
        // so an unchanged favicon is neither saved again nor re-notified.
        if(icon == null) {
            return;
        }
        else if(favicon == null || !favicon.sameAs(icon)) {
            favicon = icon;

            if(tabListener != null) {
                if(!settings.isIncognitoMode()) {
                    // Saving runs only with a listener present and outside incognito.
                    MainThread.post(new SaveImageTask(appContext, tab.getUrl(), icon));
                }

                tabListener.notifyPageLoadStarted();
            }
        }

    }

    @Override
    public boolean onCreateWindow(View view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Windows not opened by a user gesture are refused.
        if(!isUserGesture) {
            return false;
        }

        try {
            boolean foreground = true;
            if(tabListener != null) {
                // The new tab comes to the foreground only if the opening tab is interactable, or
                // when there is no listener.
                foreground = tabListener.isInteractable();
            }

            TabManager tabController = WebSettingsManager.getInstance().getVideoController();
            if(tabController != null) {
                // Opens a placeholder tab from a link. Its web view goes into the transport, and
                // sending resultMsg makes the engine load the popup there. Any missing piece
                // returns false, and a display view that is not a WebView is caught.
                Tab tab = tabController.openTab("meta://newwindow/", TabModel.TabLaunchType.FROM_LINK, tabListener, false, foreground, foreground);
                if(tab != null) {
                    WebView webView = (WebView) tab.getDisplayView();
                    if(webView == null) {
                        return false;
                    }

                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(webView);
                    resultMsg.sendToTarget();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onScaleChanged(float oldScale, float newScale) {
        super.onScaleChanged(oldScale, newScale);
    }

    @Override
    public void onReceivedTitle(String title) {
        // The new title is cached for onPageFinished's history save and getCurrentTitle.
        pageTitle = title;

        if(tabListener != null) {
            tabListener.notifyLayoutChanged();
        }

        addJsBridge();

        boolean staticNightMode = settings.isNightMode();
        if(staticNightMode){
            ThemeUtils.applyTheme(appContext, tab, true, darkModeAllowed);
        }else if(!settings.isWebPageColorWhite()) {
            ReadModeInjector.injectReadMode(appContext, tab, settings.getWebPageColor());
        }
    }
    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        // false leaves console messages to the default handling.
        return false;
    }


    @Override
    public boolean onJsAlert(String url, String message, JsResult result) {
        // With popup blocking on, the dialog is cancelled and true suppresses it; otherwise false
        // lets the default dialog show. onJsConfirm and onJsPrompt follow the same rule.
        boolean blockPopup = settings.isBlockPopupWindow();

        if(result != null && blockPopup) {
            result.cancel();
        }

        return blockPopup;
    }

    @Override
    public boolean onJsBeforeUnload(String url, String message, JsResult result) {
        // false keeps the default before-unload behavior.
        return false;
    }

    @Override
    public boolean onJsConfirm(String url, String message, JsResult result) {
        boolean blockPopup = settings.isBlockPopupWindow();

        if(result != null && blockPopup) {
            result.cancel();
        }

        return blockPopup;
    }

    @Override
    public boolean onJsPrompt(String url, String message, String defaultValue, JsPromptResult result) {
        boolean blockPopup = settings.isBlockPopupWindow();

        if(result != null && blockPopup) {
            result.cancel();
        }

        return blockPopup;
    }

    @Override
    public void onCloseWindow() {
    }

    // WebViewClient
    @Override
    public boolean shouldOverrideKeyEvent(KeyEvent event) {
        return super.shouldOverrideKeyEvent(event);
    }

    @Override
    public void onLoadResource(String url) {
    }

    @Override
    public void onReceivedError(WebViewHost webView, int errorCode, String description, String failingUrl){

        // it is invalid case
        String url = webView.getUrl();
        if(TextUtils.isEmpty(failingUrl)
                || !failingUrl.startsWith("http")
                || !failingUrl.equals(url)) {
            return;
        }

        webView.stopLoading();

        // The error page is loaded at most once until the next onPageStarted clears errorLoaded.
        if(!errorLoaded) {
            errorLoaded = true;
            webView.loadData(failingUrl, getErrorPageHtml(), "text/html", "utf-8", failingUrl);
        }

        loading = false;
        if(tabListener != null) {
            // The listener receives the error code through its progress notification.
            tabListener.notifyProgressChanged(errorCode);
        }
    }



    public final String getErrorPageHtml() {
        // Lazily reads the raw error page into the static cache on first use.
        if(errorPageHtml == null) {
            errorPageHtml = DrawableLoader.readRawText(appContext, R.raw.errorpage);
        }

        return errorPageHtml;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(String url) {
        // Intercepts only http(s) requests while global ad blocking is on, the tab is interactable
        // or has no listener, the site flag allows it, and neither the original URL suffix nor the
        // current URL is whitelisted.
        if (url.startsWith("http") && settings.isAdBlockEnabled()) {
            if (tabListener == null || tabListener.isInteractable()) {

                if (adBlockEnabled && !adManager.isWhiteSuffixUrl(tab.getOriginalUrl())
                        && !adManager.isWhiteUrl(tab.getUrl())){
                    // The power-adblock setting is passed as the blocking mode.
                    boolean blockPopup = settings.isPowerAdblock();
                    return adManager.shouldInterceptRequest(tab.getUrl(), url, blockPopup);
                }

            }
        }

        return super.shouldInterceptRequest(url);
    }

    @Override
    public void onReceivedSslError(SslErrorHandler handler, SslError error) {
        // always bad certificate
        setSslState(3);

        // cache error
        SslHelper.cacheSslErrors(error.getUrl(), error.getPrimaryError());

        // judge by policy: 1 proceeds, 2 denies, anything else asks the user
        int sslPolicy = settings.getSslWarning();
        if(sslPolicy == 1) {
            handler.proceed();
            // onSslAccepted does nothing in this class.
            onSslAccepted(error);
        }
        else if(sslPolicy == 2) {
            handler.cancel();
            tab.stopLoading();
            // After the deny path, the bad-certificate state 3 is replaced by 0.
            setSslState(0);
        } else {
            // ask user for operation
            try {
                // The user's answer arrives through handleSslResult; failures to show the dialog
                // are only logged.
                SslHelper.showSSLException(activity, settings.isNightMode(), handler, error, response -> handleSslResult(error, response));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onSslAccepted(SslError error) {
    }

    /**
     * Ignored after destroy(); a declined certificate stops the load, and an accepted one calls
     * onSslAccepted.
     */
    private void handleSslResult(SslError error, boolean accepted) {
        if(!destroyed) {
            try {
                if (accepted) {
                    onSslAccepted(error);
                } else {
                    tab.stopLoading();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final boolean handleUrlLoad(String url) {
        // urls the WebView loads itself are not overridden
        if (UrlLoadFilter.isWebViewUrl(url)) {
            return false;
        }

        // Every other URL goes to handleExternalUrl, which returns true, so the web view never
        // loads it itself.
        return handleExternalUrl(activity, settings.isNightMode(), url);
    }
}
