/*
 * Hosts one browser tab's web content inside a drawer layout: a full-size frame holds a
 * pull-to-refresh wrapper, which in turn holds the view of a web view host, and a lazily built
 * resource panel slides in from the end edge. Construction builds only the frame and refresh
 * wrapper; attachPage or attachUrl must then supply the activity, tab and request, and the web
 * view host is created either right away or later by resumeWebView. Almost every WebViewHost and
 * TabPage call is forwarded to that host, with a null, zero, false or empty-string result while it
 * does not yet exist. Back navigation, long-press menus, security info and downloads are routed
 * through the tab's web client, shared settings and helper classes.
 */
package com.tellalin.browser.core.impl.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tellalin.browser.core.R;
import com.tellalin.browser.core.androidwebview.AWebView;
import com.tellalin.browser.core.apis.IKWebSettings;
import com.tellalin.browser.core.db.WebsiteConfig;
import com.tellalin.commonview.swiperefresh.CustomSwipeToRefresh;

import app.settings.WebSettingsManager;
import app.settings.callback.FindResultListener;
import app.settings.callback.ScrollListener;
import app.settings.callback.TouchInterceptor;
import app.database.session.BrowserDataStore;
import app.download.helper.DownloadUtils;
import app.tab.model.MediaItem;
import app.tab.core.LoadUrlParams;
import app.tab.core.Tab;
import app.common.util.DisplayUtils;
import app.common.util.MainThread;
import app.common.util.UrlUtils;
import app.browser.webclient.TabWebClient;
import app.contextmenu.ContextMenuActionsImpl;
import app.contextmenu.ContextMenuInfo;
import app.contextmenu.ContextMenuPresenter;
import app.browser.tabstate.TabPage;
import app.browser.settings.SharedWebSettings;
import app.ssl.SslHelper;
import browser.webview.zoom.ForceRoomHelper;
import core.browser.engine.webview.api.CacheChangeListener;
import core.browser.engine.webview.api.ChromeClientListener;
import core.browser.engine.webview.api.DownloadCallback;
import core.browser.engine.webview.api.HitResult;
import core.browser.engine.webview.api.WebViewClientListener;
import core.browser.engine.webview.api.WebViewHost;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Acts both as the view placed in the tab UI and as a WebViewHost facade, so callers can use it
 * before the real host exists and get defaults instead of exceptions.
 */
public class KWebPage extends DrawerLayout implements WebViewHost, TabPage {
    /**
     * Cached title; getTitle overwrites it with the web client's current title whenever a client
     * exists, so it only holds the attached title before the host is created.
     */
    public String mTitle;
    /**
     * Cached URL; set on attach and on each non-empty loadRequest, and replaced by the client's
     * current URL on every getUrl call once a client exists.
     */
    public String mUrl;
    public Activity mActivity;
    /**
     * Must be set by attachPage or attachUrl before initWebViewProvider, which asks it for
     * incognito mode, and before any cache-change callback reaches onCacheChanged.
     */
    public Tab mTabController;
    /**
     * Stays null until initWebViewProvider runs; every delegating method checks it first.
     */
    public WebViewHost mWebViewProvider;
    public final Context mContext;
    public final SharedWebSettings mAppSettings;
    public DrawerListener mDrawerListener;
    /**
     * Request loaded when the host is created; in cache mode it is also passed to the host's
     * addPage.
     */
    public LoadUrlParams mPageData;
    /**
     * Added first and with no gravity, so the drawer layout treats it as the main content; the
     * resource panel is a later child.
     */
    public FrameLayout mContainer;
    public KResourceView mResourceView;
    public CustomSwipeToRefresh mSwipeRefresh;
    public TabWebClient mWebViewClient;
    /**
     * Static, so shared by every page; read only when the long-press menu is shown, and Java
     * leaves it at 0 until something assigns it.
     */
    public static int sScreenWidth;
    public static int sScreenHeight;

    public KWebPage(Context context) {
        this(context, null);
    }

    public KWebPage(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The order matters: initContainer must run before initSwipeRefresh, which adds the refresh
     * wrapper into mContainer, and mAppSettings must be read first because initSwipeRefresh checks
     * the pull-refresh setting. No web view is created here.
     */
    public KWebPage(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.mContext = context;
        this.mAppSettings = SharedWebSettings.peekInstance();
        initDrawerListener();
        initContainer();
        initSwipeRefresh();
    }

    public final void initContainer() {
        FrameLayout frameLayout = new FrameLayout(this.mContext);
        this.mContainer = frameLayout;
        addView(frameLayout, new LayoutParams(-1, -1));
    }

    /**
     * Requires mActivity and mTabController from an attach call. Builds the host through the
     * factory from incognito and cache flags, wraps it in a TabWebClient that also drives the
     * refresh spinner, wires listeners, applies the page colour, stores the host, loads mPageData
     * and finally places the host view in the refresh wrapper.
     */
    public final void initWebViewProvider() {
        // At this point mWebViewProvider is still null, so the overridden setBackgroundColor
        // colours only this layout; the same colour is applied to the web view itself further
        // down. A colour string that does not parse is logged and leaves the default background.
        if (this.mAppSettings.isNightMode()) {
            setBackgroundColor(-16777216);
        } else if (!this.mAppSettings.isWebPageColorWhite()) {
            try {
                setBackgroundColor(Color.parseColor(this.mAppSettings.getWebPageColor()));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        boolean isCacheEnabled = this.mAppSettings.isWebViewCache();
        WebViewHost createWebViewHost = WebSettingsManager.getInstance().getWebViewFactory()
                .create(this.mActivity, this.mTabController.isIncognito(), isCacheEnabled);
        TabWebClient appWebViewClient = new TabWebClient(this.mActivity, this.mTabController, createWebViewHost) {

            @Override
            public void onPageFinished(String s) {
                super.onPageFinished(s);
                if (KWebPage.this.mSwipeRefresh != null) {
                    KWebPage.this.mSwipeRefresh.setRefreshing(false);
                    // Pull-to-refresh is re-enabled only when the setting is on, the finished URL
                    // is non-null and it contains "map" nowhere; a URL with "sitemap" in its path
                    // therefore also disables it until the next finished page.
                    KWebPage.this.mSwipeRefresh.setEnabled(KWebPage.this.mAppSettings.isPullRefresh() && s != null && !s.contains("map"));
                }
            }

            @Override
            public void onReceivedError(WebViewHost webViewHost, int i, String str, String str2) {
                // On a load error the spinner is stopped but the enabled state is left unchanged.
                super.onReceivedError(webViewHost, i, str, str2);
                if (KWebPage.this.mSwipeRefresh != null) {
                    KWebPage.this.mSwipeRefresh.setRefreshing(false);
                }
            }
        };
        this.mWebViewClient = appWebViewClient;
        // The same client object is registered as both the page client and the chrome client.
        createWebViewHost.setWebViewClient(appWebViewClient);
        createWebViewHost.setWebViewChromeClient(this.mWebViewClient);
        createWebViewHost.setDownloadListener((str, str2, str3, str4, j) -> onDownloadRequested(str, str2, str3, str4, j));
        createWebViewHost.setOnLongClickListener(view -> onPageLongClick(view));
        // Cache mode hands the pending request to the host and notifies the tab on cache changes;
        // otherwise the host's settings are registered with the shared settings so later changes
        // reach this page.
        if (isCacheEnabled) {
            createWebViewHost.setCacheChangeListener(() -> onCacheChanged());
            createWebViewHost.addPage(this.mPageData);
        } else {
            this.mAppSettings.addWebSettings(createWebViewHost.getSettings(), this.mWebViewClient);
        }
        // Dark mode is allowed only when the host reports force-dark support.
        this.mWebViewClient.setDarkModeAllowed(createWebViewHost.isForceDarkSupported());
        if (this.mAppSettings.isNightMode()) {
            createWebViewHost.getWebView().setBackgroundColor(-16777216);
        } else if (!this.mAppSettings.isWebPageColorWhite()) {
            try {
                createWebViewHost.getWebView().setBackgroundColor(Color.parseColor(this.mAppSettings.getWebPageColor()));
            } catch (IllegalArgumentException e2) {
                e2.printStackTrace();
            }
        }
        // Assigned only after configuration and before loadRequest, which does nothing while the
        // host is null.
        this.mWebViewProvider = createWebViewHost;
        this.mWebViewClient.addJsBridge();
        loadRequest(this.mPageData);
        // The host's outer view goes in last, filling the refresh wrapper.
        this.mSwipeRefresh.addView(createWebViewHost.getView(), new FrameLayout.LayoutParams(-1, -1));
    }

    /**
     * Lock mode 1 is DrawerLayout.LOCK_MODE_LOCKED_CLOSED, so edge swipes cannot open the panel;
     * only setResourcesShown opens it. The listener reloads the panel's data on each open and is
     * kept in a field so removeDrawerListener can detach the same instance.
     */
    public final void initDrawerListener() {
        super.setDrawerLockMode(1);
        DrawerListener listener = new DrawerListener() {

            @Override
            public void onDrawerStateChanged(int i) {
            }

            @Override
            public void onDrawerSlide(View view, float f) {
            }

            @Override
            public void onDrawerClosed(View view) {
            }

            @Override
            public void onDrawerOpened(View view) {
                if (KWebPage.this.mResourceView != null) {
                    KWebPage.this.mResourceView.refreshData();
                }
            }
        };
        this.mDrawerListener = listener;
        super.addDrawerListener(listener);
    }

    public final void initSwipeRefresh() {
        // Trigger distance of 96dp in pixels; at density 2.0 that is 192px of pull before a
        // refresh fires.
        int i = (int) (getResources().getDisplayMetrics().density * 96.0f);
        CustomSwipeToRefresh customSwipeToRefresh = new CustomSwipeToRefresh(this.mContext);
        this.mSwipeRefresh = customSwipeToRefresh;
        customSwipeToRefresh.setColorSchemeResources(R.color.dpurple_A400);
        this.mSwipeRefresh.setProgressBackgroundColorSchemeResource(R.color.color_dialog_background);
        // The spinner starts 50dp down and rests 100dp down when refreshing.
        this.mSwipeRefresh.setProgressViewOffset(false, DisplayUtils.dpToPx(this.mContext, 50.0f), DisplayUtils.dpToPx(this.mContext, 100.0f));
        this.mSwipeRefresh.setDistanceToTriggerSync(i);
        // Height is wrap-content here while the host view inside uses match-parent.
        this.mContainer.addView(this.mSwipeRefresh, new FrameLayout.LayoutParams(-1, -2));
        this.mSwipeRefresh.setOnRefreshListener(() -> onRefreshRequested());
        this.mSwipeRefresh.setOnChildScrollUpCallback((swipeRefreshLayout, view) -> canChildScrollUp(swipeRefreshLayout, view));
        // The initial enabled state comes only from the setting; onPageFinished later narrows it
        // per URL.
        this.mSwipeRefresh.setEnabled(this.mAppSettings.isPullRefresh());
    }

    /**
     * Returns true whenever the web view is scrolled below its top, so a downward drag scrolls the
     * page; only at scrollY 0 can the drag start a refresh. With no web view it returns false.
     */
    private boolean canChildScrollUp(SwipeRefreshLayout swipeRefreshLayout, View view) {
        return getWebView() != null && getWebView().getScrollY() > 0;
    }

    /**
     * Pull-to-refresh reloads the host directly and, unlike reloadPage, does not notify the tab.
     */
    private void onRefreshRequested() {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            webViewHost.reloadPage();
        }
    }

    /**
     * Invoked by the resource panel's callback to close itself.
     */
    private void closeDrawer() {
        setResourcesShown(false);
    }

    public final void removeDrawerListener() {
        super.removeDrawerListener(this.mDrawerListener);
    }

    /**
     * Called once, from setResourcesShown. The panel is four fifths of the screen width, e.g.
     * 864px on a 1080px-wide screen, and full height.
     */
    public final void initResourceView() {
        this.mResourceView = new KResourceView(this.mContext);
        LayoutParams layoutParams = new LayoutParams((DisplayUtils.getScreenWidth(this.mContext) * 4) / 5, -1);
        // 8388613 is Gravity.END: the resource drawer slides in from the end edge
        layoutParams.gravity = 8388613;
        addView(this.mResourceView, layoutParams);
        this.mResourceView.setCallBack(() -> closeDrawer());
    }

    /**
     * Stores the title, request, URL, tab and activity; when z is true the host is not built here
     * and resumeWebView creates it later.
     */
    public void attachPage(String str, LoadUrlParams loadUrlParams, Activity activity, Tab tab, boolean z) {
        this.mTitle = str;
        this.mPageData = loadUrlParams;
        this.mUrl = loadUrlParams.getUrl();
        this.mTabController = tab;
        this.mActivity = activity;
        if (!z) {
            initWebViewProvider();
        }
    }

    /**
     * Same as attachPage, but builds a request from the bare URL string.
     */
    public void attachUrl(String str, String str2, Activity activity, Tab tab, boolean z) {
        this.mTitle = str;
        this.mUrl = str2;
        this.mPageData = new LoadUrlParams(str2);
        this.mTabController = tab;
        this.mActivity = activity;
        if (!z) {
            initWebViewProvider();
        }
    }

    @Override
    public void loadRequest(LoadUrlParams loadUrlParams) {
        String url = loadUrlParams.getUrl();
        if (this.mWebViewProvider != null && !TextUtils.isEmpty(url)) {
            this.mWebViewProvider.loadRequest(loadUrlParams);
            this.mUrl = url;
            this.mWebViewClient.setSslState(UrlUtils.isSecureUrl(url) ? 1 : 0);
            this.mWebViewClient.setLoading(true);
        }
    }

    @Override
    public AWebView getWebView() {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            return webViewHost.getWebView();
        }
        return null;
    }

    @Override
    public View getProviderWebView() {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            return webViewHost.getWebView();
        }
        return null;
    }

    /**
     * Returns the host's outer view, which is the one placed inside the refresh wrapper.
     */
    public View getProviderView() {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            return webViewHost.getView();
        }
        return null;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public String getUrl() {
        TabWebClient tabWebClient = this.mWebViewClient;
        if (tabWebClient != null) {
            this.mUrl = tabWebClient.getCurrentUrl();
        }
        return this.mUrl;
    }

    @Override
    public String getTitle() {
        TabWebClient tabWebClient = this.mWebViewClient;
        if (tabWebClient != null) {
            this.mTitle = tabWebClient.getCurrentTitle();
        }
        return this.mTitle;
    }

    @Override
    public Bitmap getFavicon() {
        TabWebClient tabWebClient = this.mWebViewClient;
        if (tabWebClient == null) {
            return null;
        }
        return tabWebClient.getFavicon();
    }

    /**
     * Needs mActivity for its application context; without a host nothing changes.
     */
    public void setForceRoom(boolean z) {
        if (this.mWebViewProvider != null) {
            ForceRoomHelper.forceZoom(this.mActivity.getApplicationContext(), this.mWebViewProvider, z);
        }
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void resumeTimers() {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            webViewHost.resumeTimers();
        }
    }

    @Override
    public void pauseTimers() {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            webViewHost.pauseTimers();
        }
    }

    @Override
    public boolean isMediaActive() {
        if (this.mWebViewProvider == null || isLoading() || this.mWebViewProvider.getVerticalScrollRange() <= this.mWebViewProvider.getView().getHeight()) {
            return false;
        }
        return true;
    }

    @Override
    public void runJavascript(String str, boolean z, ValueCallback<String> valueCallback) {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            webViewHost.runJavascript(str, z, valueCallback);
        }
    }

    @Override
    public void runJavascriptAsync(String str, boolean z, boolean z2, ValueCallback<String> valueCallback) {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            webViewHost.runJavascriptAsync(str, z, z2, valueCallback);
        }
    }

    @Override
    public void loadData(String str, String str2, String str3, String str4, String str5) {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            webViewHost.loadData(str, str2, str3, str4, str5);
        }
    }

    @Override
    public void addJsBridge(Object obj, String str) {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            webViewHost.addJsBridge(obj, str);
        }
    }

    @Override
    public void removeJsBridge(String str) {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            webViewHost.removeJsBridge(str);
        }
    }

    @Override
    public void extractVideoInfo() {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            webViewHost.extractVideoInfo();
        }
    }

    @Override
    public List<MediaItem> getVideos() {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            return webViewHost.getVideos();
        }
        return null;
    }

    /**
     * Returns an empty string rather than null when there is no host; getOriginalUrl does the
     * same.
     */
    @Override
    public String getLoadUrl() {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            return webViewHost.getLoadUrl();
        }
        return "";
    }

    @Override
    public String getOriginalUrl() {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            return webViewHost.getOriginalUrl();
        }
        return "";
    }

    @Override
    public void stopLoading() {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            webViewHost.stopLoading();
        }
    }

    @Override
    public void resumeWebView() {
        if (this.mWebViewProvider == null) {
            initWebViewProvider();
        }
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            webViewHost.resumeWebView();
        }
    }

    @Override
    public boolean canGoBack() {
        if (super.isDrawerOpen(8388613)) {
            return true;
        }
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost == null || !webViewHost.canGoBack()) {
            return false;
        }
        return true;
    }

    @Override
    public void goBack() {
        if (super.isDrawerOpen(8388613)) {
            setResourcesShown(false);
            return;
        }
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            webViewHost.goBack();
        }
    }

    @Override
    public void goForward() {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            webViewHost.goForward();
        }
    }

    @Override
    public boolean canGoForward() {
        WebViewHost webViewHost = this.mWebViewProvider;
        return webViewHost != null && webViewHost.canGoForward();
    }

    @Override
    public void reloadPage() {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            webViewHost.reloadPage();
            Tab tab = this.mTabController;
            if (tab != null) {
                tab.notifyUrlChanged();
            }
        }
    }

    @Override
    public void setDesktopMode(boolean z, boolean z2) {
        if (this.mWebViewProvider != null) {
            this.mWebViewProvider.getSettings().setUserAgentString(z ? this.mAppSettings.getUserAgentFourth() : this.mAppSettings.getDefaultUserAgent());
            if (z2) {
                this.mWebViewProvider.reloadPage();
            }
        }
    }

    @Override
    public void showSecurityInfo() {
        int i;
        CharSequence str;
        if (this.mWebViewProvider != null && !this.mActivity.isFinishing()) {
            String url = this.mWebViewProvider.getUrl();
            SslCertificate certificate = this.mWebViewProvider.getCertificate();
            int securityLevel = getSecurityLevel();
            if (securityLevel == 3 || !SslHelper.canHandleCertificateError(url, certificate)) {
                i = 0;
            } else {
                i = 1;
            }
            boolean z2 = securityLevel == 4;
            LayoutInflater from = LayoutInflater.from(this.mActivity);
            View inflate = from.inflate(R.layout.dlg_website_ssl_info, null);
            AppCompatTextView appCompatTextView = (AppCompatTextView) inflate.findViewById(R.id.title);
            AppCompatTextView appCompatTextView2 = (AppCompatTextView) inflate.findViewById(R.id.url);
            AppCompatTextView appCompatTextView3 = (AppCompatTextView) inflate.findViewById(R.id.message);
            Drawable drawable = null;
            if (!this.mAppSettings.isNightMode()) {
                if (z2) {
                    drawable = ContextCompat.getDrawable(this.mContext, R.mipmap.urlbar_website_info);
                } else if (i != 0) {
                    drawable = ContextCompat.getDrawable(this.mContext, R.mipmap.urlbar_https_valid);
                } else {
                    drawable = ContextCompat.getDrawable(this.mContext, R.mipmap.urlbar_https_invalid_warning);
                }
                inflate.setBackgroundResource(R.color.color_normal_content_background);
            } else if (z2) {
                drawable = ContextCompat.getDrawable(this.mContext, R.mipmap.urlbar_website_info_night);
                inflate.setBackgroundResource(R.color.color_normal_content_background);
            } else if (i != 0) {
                drawable = ContextCompat.getDrawable(this.mContext, R.mipmap.urlbar_https_valid_night);
                inflate.setBackgroundResource(R.color.color_normal_content_background);
            } else {
                drawable = ContextCompat.getDrawable(this.mContext, R.mipmap.urlbar_https_invalid_warning);
                inflate.setBackgroundResource(R.color.color_normal_content_background);
            }
            // The title icon is drawn as a 32dp square at the start of the title text.
            int dpToPx = DisplayUtils.dpToPx(this.mContext, 32.0f);
            drawable.setBounds(0, 0, dpToPx, dpToPx);
            appCompatTextView.setCompoundDrawables(drawable, null, null, null);
            if (i != 0) {
                appCompatTextView.setText(R.string.ssl_valid_title);
                appCompatTextView3.setText(R.string.ssl_valid_message);
            } else {
                appCompatTextView.setText(R.string.ssl_invalid_title);
                appCompatTextView3.setText(R.string.ssl_invalid_message);
            }
            // Length of the scheme prefix to colour
            int i2 = 0;
            if (url.startsWith("https")) {
                i2 = "https".length();
            } else if (url.startsWith("http")) {
                i2 = "http".length();
            }
            if (i2 > 0) {
                int color = ContextCompat.getColor(this.mContext, i != 0 ? R.color.green_0FBC6D : R.color.red_EB4335);
                SpannableString spannableString = new SpannableString(url);
                // Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE; the scheme is green for the valid
                // look and red otherwise.
                spannableString.setSpan(new ForegroundColorSpan(color), 0, i2, 18);
                str = spannableString;
            } else {
                str = url;
            }
            appCompatTextView2.setText(str);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this.mActivity);
            builder.customView(inflate, false);
            builder.backgroundColor(ContextCompat.getColor(this.mContext, R.color.color_normal_content_background));
            builder.positiveText(R.string.website_settings);
            builder.cancelable(true);
            // Auto-dismiss is off, so onSslDialogAction decides when to close; the certificate
            // button is added only when a certificate exists.
            builder.autoDismiss(false);
            builder.onAny((materialDialog, dialogAction) -> onSslDialogAction(certificate, url, materialDialog, dialogAction));
            if (certificate != null) {
                builder.neutralText(R.string.view_certificate);
            }
            builder.show();
        }
    }

    /**
     * The neutral button shows certificate details and keeps this dialog open; the positive button
     * opens the site's settings screen with any stored config, logging lookup failures, then
     * dismisses; negative just dismisses; any other action is ignored.
     */
    private void onSslDialogAction(SslCertificate sslCertificate, String str, MaterialDialog materialDialog, DialogAction dialogAction) {
        if (dialogAction != DialogAction.NEGATIVE) {
            if (dialogAction == DialogAction.NEUTRAL) {
                SslHelper.showSSLCertificateOnError(this.mActivity, sslCertificate, R.string.certificate_info_titile, -1, "");
                return;
            } else if (dialogAction != DialogAction.POSITIVE) {
                return;
            }
            try {
                launchWebsiteConfig(this.mActivity, str, BrowserDataStore.getInstance().getWebsiteConfig(str));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        materialDialog.dismiss();
    }

    /**
     * The action is the package name plus a fixed suffix. Flag 268435456 is
     * Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a
     * non-activity context. The config extra is omitted when null, and any failure, such as no
     * matching activity, is only logged.
     */
    public static void launchWebsiteConfig(Context context, String str, WebsiteConfig websiteConfig) {
        try {
            String str2 = context.getPackageName() + ".intent.action.CUSTOM_WEBSITE_CONFIG";
            Intent intent = new Intent(str2);
            if (!(context instanceof Activity)) {
                intent.addFlags(268435456);
            }
            intent.putExtra("url", str);
            if (websiteConfig != null) {
                intent.putExtra("websiteConfig", websiteConfig);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getContentHeight() {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            return webViewHost.getContentHeight();
        }
        return 0;
    }

    @Override
    public int getVerticalScrollRange() {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            return webViewHost.getVerticalScrollRange();
        }
        return 0;
    }

    @Override
    public boolean isLoading() {
        TabWebClient tabWebClient = this.mWebViewClient;
        return tabWebClient != null && tabWebClient.isLoading();
    }

    @Override
    public void clearVideos() {
    }

    @Override
    public boolean isDesktopMode() {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            return this.mAppSettings.getUserAgentFourth().equals(webViewHost.getSettings().getUserAgentString());
        }
        return false;
    }

    @Override
    public boolean isForceDarkSupported() {
        WebViewHost webViewHost = this.mWebViewProvider;
        return webViewHost != null && webViewHost.isForceDarkSupported();
    }

    @Override
    public String getUserAgentString() {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost == null) {
            return "";
        }
        return webViewHost.getSettings().getUserAgentString();
    }

    @Override
    public SslCertificate getCertificate() {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            return webViewHost.getCertificate();
        }
        return null;
    }

    @Override
    public int getSecurityLevel() {
        TabWebClient tabWebClient = this.mWebViewClient;
        if (tabWebClient == null) {
            return 0;
        }
        return tabWebClient.getSslState();
    }

    @Override
    public IKWebSettings getSettings() {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            return webViewHost.getSettings();
        }
        return null;
    }

    @Override
    public void onPause() {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            webViewHost.onPause();
        }
    }

    @Override
    public void destroy() {
        if (this.mWebViewProvider != null) {
            TabWebClient tabWebClient = this.mWebViewClient;
            if (tabWebClient != null) {
                tabWebClient.destroy();
            }
            this.mAppSettings.removeWebSettings(this.mWebViewProvider.getSettings(), this.mWebViewClient);
            this.mWebViewProvider.destroy();
        }
        removeDrawerListener();
    }

    @Override
    public void setVideos(List<MediaItem> list) {
    }

    @Override
    public void clearFormData() {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            webViewHost.clearFormData();
        }
    }

    @Override
    public void clearCache(boolean z) {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            webViewHost.clearCache(z);
        }
    }

    @Override
    public Bitmap captureBitmap(Bitmap.Config config, int i, int i2) {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            return webViewHost.captureBitmap(config, i, i2);
        }
        return null;
    }

    @Override
    public void requestFocusNodeHref(Message message) {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            webViewHost.requestFocusNodeHref(message);
        }
    }

    @Override
    public HitResult getHitTestResult() {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            return webViewHost.getHitTestResult();
        }
        return null;
    }

    @Override
    public void addPage(LoadUrlParams loadUrlParams) {
    }

    @Override
    public int getProgress() {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            return webViewHost.getProgress();
        }
        return 0;
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            webViewHost.setOnLongClickListener(onLongClickListener);
        }
    }

    @Override
    public void setOnTouchEventListener(TouchInterceptor touchInterceptor) {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            webViewHost.setOnTouchEventListener(touchInterceptor);
        }
    }

    @Override
    public void setWebViewClient(WebViewClientListener webViewClientListener) {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            webViewHost.setWebViewClient(webViewClientListener);
        }
    }

    @Override
    public void setWebViewChromeClient(ChromeClientListener chromeClientListener) {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            webViewHost.setWebViewChromeClient(chromeClientListener);
        }
    }

    @Override
    public void setFindListener(FindResultListener findResultListener) {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            webViewHost.setFindListener(findResultListener);
        }
    }

    @Override
    public void setOnScrollChangedListener(ScrollListener scrollListener) {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            webViewHost.setOnScrollChangedListener(scrollListener);
        }
    }

    @Override
    public void setCacheChangeListener(CacheChangeListener cacheChangeListener) {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            webViewHost.setCacheChangeListener(cacheChangeListener);
        }
    }

    @Override
    public void setDownloadListener(DownloadCallback downloadCallback) {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            webViewHost.setDownloadListener(downloadCallback);
        }
    }

    @Override
    public void setDarkMode(boolean z) {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            webViewHost.setDarkMode(z);
        }
    }

    @Override
    public void setBackgroundColor(int i) {
        super.setBackgroundColor(i);
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            webViewHost.setBackgroundColor(i);
        }
    }

    @Override
    public void runScript(String str, boolean z) {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            webViewHost.runScript(str, z);
        }
    }

    @Override
    public void findAll(String str) {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            webViewHost.findAll(str);
        }
    }

    @Override
    public void findNext(boolean z) {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            webViewHost.findNext(z);
        }
    }

    @Override
    public void clearMatches() {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost != null) {
            webViewHost.clearMatches();
        }
    }

    @Override
    public void setResourcesShown(boolean z) {
        boolean z2;
        if (this.mResourceView == null) {
            initResourceView();
            z2 = true;
        } else {
            z2 = false;
        }
        if (z) {
            if (z2) {
                // A freshly added drawer is opened after a short delay
                MainThread.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        KWebPage.this.openDrawer(8388613);
                    }
                }, 50L);
            } else {
                super.openDrawer(8388613);
            }
        } else {
            super.closeDrawer(8388613);
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        TabWebClient tabWebClient = this.mWebViewClient;
        if (tabWebClient != null) {
            tabWebClient.onFileChooserResult(i, i2, intent);
        }
    }

    private void onCacheChanged() {
        // Every cache change is reported to the tab as a finished page load.
        this.mTabController.notifyPageLoadFinished();
    }

    private void onDownloadRequested(String str, String str2, String str3, String str4, long j) {
        // Forwards the download details to DownloadUtils, with null for its last two arguments.
        DownloadUtils.downloadFile(this.mActivity, str, str2, str3, str4, j, null, null);
    }

    /**
     * Always returns false, so the long press is not consumed even after the menu is requested.
     */
    private boolean onPageLongClick(View view) {
        WebViewHost webViewHost = this.mWebViewProvider;
        if (webViewHost == null) {
            return false;
        }
        showHitTestMenu(webViewHost.getHitTestResult());
        return false;
    }

    /**
     * Ignores a null result and types 9 and 0. For the others it asks the host for focus-node
     * details via a Handler on the current thread's looper and builds the menu when that message
     * arrives.
     */
    public final void showHitTestMenu(HitResult hitResult) {
        if (hitResult != null) {
            final int type = hitResult.getType();
            if (type == 9 || type == 0) {
                return;
            }
            requestFocusNodeHref(new Handler(Looper.myLooper()) {

                @Override
                public void handleMessage(Message message) {
                    ContextMenuInfo contextMenuInfo;
                    ContextMenuPresenter contextMenuPresenter;
                    Bundle data = message.getData();
                    String str = null;
                    String str2 = null;
                    String str3 = null;
                    // A missing bundle leaves title, url and src null, so the fallbacks below use
                    // the hit result's extra.
                    if (data != null) {
                        str = data.getString("title");
                        str2 = data.getString("url");
                        str3 = data.getString("src");
                    }
                    String str4 = str3;
                    String str5 = str;
                    int i = type;
                    // Types 1 and 7 give a kind-0 menu whose link is the bundle URL or, if empty,
                    // the hit result's extra.
                    if (i == 1 || i == 7) {
                        String extra = TextUtils.isEmpty(str2) ? hitResult.getExtra() : str2;
                        contextMenuInfo = ContextMenuInfo.create(0, KWebPage.this.getUrl(), extra, str5, "", str4, str5);
                        contextMenuPresenter = new ContextMenuPresenter(KWebPage.this.mActivity, contextMenuInfo, new ContextMenuActionsImpl(KWebPage.this.mTabController, KWebPage.this.mWebViewProvider, KWebPage.this.mActivity));
                    } else if (i == 5 || i == 8) {
                        if (TextUtils.isEmpty(str4)) {
                            str4 = hitResult.getExtra();
                        }
                        if (type == 5) {
                            str2 = "";
                        }
                        if (TextUtils.isEmpty(str4)) {
                            return;
                        }
                        // The page URL comes from getUrl, so it reflects the client's current URL
                        // at the moment the reply arrives.
                        contextMenuInfo = ContextMenuInfo.create(1, KWebPage.this.getUrl(), str2, str5, "", str4, str5);
                        contextMenuPresenter = new ContextMenuPresenter(KWebPage.this.mActivity, contextMenuInfo, new ContextMenuActionsImpl(KWebPage.this.mTabController, KWebPage.this.mWebViewProvider, KWebPage.this.mActivity));
                    } else {
                        return;
                    }
                    // Shown anchored on this page with night mode, the static screen size and the
                    // ad-block flag.
                    contextMenuPresenter.show(KWebPage.this, KWebPage.this.mAppSettings.isNightMode(), KWebPage.sScreenWidth, KWebPage.sScreenHeight, KWebPage.this.mAppSettings.isAdBlockEnabled());
                }
            }.obtainMessage());
        }
    }

    @Override
    public void setSwipeRefresh(boolean z) {
        this.mSwipeRefresh.setEnabled(z);
    }
}
