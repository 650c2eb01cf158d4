/*
 * Turns a successful QR scan returned to the browser activity into a page load in the current tab.
 * Only RESULT_OK results carrying the scan request code are handled. The scanned text is loaded
 * directly when it is a valid URL; otherwise it becomes a search URL for the configured engine.
 */
package app.intent;

import app.common.util.UrlUtils;
import app.qrcode.QrScanIntegrator;
import app.qrcode.ScanResult;
import app.core.data.settings.DataManager;
import app.stats.LogHelper;
import app.tab.core.Tab;
import app.tabs.observer.TabManager;

import android.app.Activity;
import android.content.Intent;

import com.tellalin.metabrowser.BrowserActivity;

public class ActivityResultHandler {

    public static void handleResult(BrowserActivity activity, TabManager tabManager, int requestCode,
                                    int resultCode, Intent data) {
        LogHelper.logEvent("handResult requestCode=%d, resultCode=%d", requestCode, resultCode);
        if (resultCode == Activity.RESULT_OK) {
            // 扫码结果的请求码
            if (requestCode == 49374) {
                try {
                    // Parsing and URL building run inside the try, so any exception is printed and
                    // nothing is loaded.
                    ScanResult scanResult = QrScanIntegrator.parseResult(requestCode, resultCode, data);
                    if (null != scanResult) {
                        String content = scanResult.getContents();
                        String url = UrlUtils.isValidUrl(content) ? UrlUtils.normalizeUrl(content) :
                                DataManager.getInstance().getSearchEngines()
                                        .buildSearchUrl(DataManager.getInstance().getUiSettings()
                                                .getSearch(), content);
                        // With no current tab, the scan result is dropped.
                        Tab tab = tabManager.getCurrentTab();
                        if (tab != null) {
                            tab.loadUrl(url);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
