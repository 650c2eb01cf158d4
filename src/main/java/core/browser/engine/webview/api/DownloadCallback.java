/*
 * Receives a started download: URL, user agent, disposition, MIME type and length.
 */
package core.browser.engine.webview.api;

public interface DownloadCallback {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);
}
