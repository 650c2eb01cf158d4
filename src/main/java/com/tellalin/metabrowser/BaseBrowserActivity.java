/*
 * Base activity for browser screens: it gets a shared tab manager from WebSettingsManager in
 * onCreate, releases it in onDestroy, and loads the web and UI settings on creation. When every
 * permission under request code 2 is granted, it resumes the work described by the launching
 * intent's extras. For action 1 that is a file download. For action 3 it prints the current tab's
 * page to a file and records it as an offline page. Location permission results under code 1 go to
 * LocationHelper.
 */
package com.tellalin.metabrowser;

import app.settings.WebSettingsManager;
import app.download.helper.DownloadUtils;
import app.tabs.observer.TabManager;
import app.tab.core.Tab;
import app.core.data.settings.DataManager;
import app.settings.ui.UiSettings;
import app.download.helper2.DownloadNavigator;
import appkit.base.browser.location.LocationHelper;
import app.common.util.UrlUtils;
import app.ui.permission.CameraPermissionDialog;
import app.print.PrintHelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.tellalin.browser.core.impl.settings.IWebSettings;
import com.tellalin.browser.database.OfflinePage;
import com.tellalin.commonview.base.BaseActivity;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;

public abstract class BaseBrowserActivity extends BaseActivity {

    /**
     * Set once the action 1 download has been started, so a repeated permission result does not
     * download the same URL again.
     */
    public boolean urlHandled;
    /**
     * The same one-shot guard as urlHandled, for the action 3 save of the current page.
     */
    public boolean fileHandled;
    public UiSettings settings;
    public IWebSettings webSettings;
    /**
     * Null before initTab and after releaseTab; getCurrentTab returns null in both states.
     */
    public TabManager tab;

    private void openDownloadList(View v) {
        DownloadNavigator.openDownloadManager(appContext, 1);
    }

    private void saveOfflinePage(String fileName, String filePath, Tab tab, boolean success) {
        if (success) {
            // The size comes from File.length, which yields 0 if nothing exists at the path. The
            // current time is stored as the save time and the tab's URL as the page source.
            OfflinePage page = new OfflinePage(null, fileName, filePath, new File(filePath).length(), System.currentTimeMillis(), tab.getUrl());
            DataManager.getInstance().getConfigStore().saveOfflinePage(page);
            // A duration of -1 is Snackbar.LENGTH_SHORT. The Open action leads to the download
            // list through openDownloadList.
            Snackbar snackbar = Snackbar.make(findViewById(R.id.layout_content), R.string.page_saved_successful, -1);
            snackbar.setAction(R.string.open, v -> {
                openDownloadList(v);
            });
            snackbar.show();
        }
    }

    /**
     * Initializes the video controller with this activity and keeps the resulting controller as
     * the tab manager.
     */
    public final void initTab(Bundle savedInstanceState) {
        WebSettingsManager tabManager = WebSettingsManager.getInstance();
        tabManager.initVideoController(this, 0);
        tab = tabManager.getVideoController();
    }

    /**
     * Releases the shared controller and clears the field, so later getCurrentTab calls return
     * null.
     */
    public final void releaseTab() {
        WebSettingsManager.getInstance().releaseVideoController();
        tab = null;
    }

    public Tab getCurrentTab() {
        if (tab != null) {
            return tab.getCurrentTab();
        } else {
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The current tab receives the result before the base class handles it.
        Tab tab = this.tab.getCurrentTab();
        if (tab != null) {
            tab.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab manager is set up right after super.onCreate and before the settings are read.
        initTab(savedInstanceState);
        webSettings = WebSettingsManager.getInstance().getWebSettings();
        settings = DataManager.getInstance().getUiSettings();
        // The upgrade check runs on every creation of a browser activity.
        settings.checkVersionUpgrade();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing after super.onDestroy keeps the tab manager available while the base class
        // tears down.
        releaseTab();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Nothing happens unless every requested permission was granted.
        if (CameraPermissionDialog.allGranted(grantResults)) {
            if (requestCode == 1) {
                LocationHelper.onPermissionGranted(BaseBrowserActivity.this);
            } else if (requestCode == 2) {
                // Resume the download or offline save requested by the launching intent
                try {
                    Intent intent = getIntent();
                    // A missing action extra reads as -1 and matches neither branch.
                    int action = intent.getIntExtra("action", -1);
                    if (action == 1) {
                        if (!urlHandled) {
                            urlHandled = true;
                            String url = intent.getStringExtra("url");
                            if (UrlUtils.isValidUrl(url)) {
                                // A missing contentLength extra is passed on as 0.
                                DownloadUtils.downloadFile(this, url, intent.getStringExtra("userAgent"), intent.getStringExtra("contentDisposition"), intent.getStringExtra("mimeType"), intent.getLongExtra("contentLength", 0), intent.getStringExtra("referer"), intent.getStringExtra("fileName"));
                            }
                        }
                    } else if (action == 3) {
                        if (!fileHandled) {
                            fileHandled = true;
                            String path = intent.getStringExtra("filePath");
                            String fileName = intent.getStringExtra("fileName");
                            // An empty or missing path skips the save but leaves fileHandled set,
                            // so the save is not retried.
                            if (!TextUtils.isEmpty(path)) {
                                Tab tab = getCurrentTab();
                                if (tab != null) {
                                    // The tab's display view is cast to WebView. The callback
                                    // reports whether printing succeeded, and saveOfflinePage
                                    // records the page only on success.
                                    PrintHelper.printWebViewToFile(appContext, (WebView) tab.getDisplayView(), path, success -> {
                                        saveOfflinePage(fileName, path, tab, success);
                                    });
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while reading the extras or starting the work is logged and
                    // swallowed.
                    e.printStackTrace();
                }
            }
        }
    }
}
