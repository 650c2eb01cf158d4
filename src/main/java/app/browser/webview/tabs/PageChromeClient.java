/*
 * Forwards WebView chrome events to a ChromeClientListener, dropping the WebView argument from
 * most calls so the listener receives only the payload, such as URL and message, title, favicon or
 * progress. The listener must be set through setListener before the WebView raises events, since
 * every forwarding method except onShowFileChooser dereferences it directly. Permission requests
 * and their cancellation are not forwarded and keep the base WebChromeClient behaviour. The two
 * onShowCustomView overloads go to different listener methods.
 */
package app.browser.webview.tabs;

import core.browser.engine.webview.api.ChromeClientListener;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChromeClient for browser tabs. Delegates UI-related callbacks to a
 * {@link ChromeClientListener} set through {@link #setListener}.
 */
public class PageChromeClient extends WebChromeClient {
    /**
     * Receives every forwarded callback; onShowFileChooser is the only method that tolerates it
     * being null.
     */
    public ChromeClientListener listener;

    public void setListener(ChromeClientListener listener) {
        this.listener = listener;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return this.listener.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        return this.listener.getVideoLoadingProgressView();
    }

    @Override
    public void onCloseWindow(WebView tabWebView) {
        // The closing WebView is not passed on, so the listener must already know which view it
        // serves.
        this.listener.onCloseWindow();
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage c) {
        return this.listener.onConsoleMessage(c);
    }

    @Override
    public boolean onCreateWindow(WebView webView, boolean z, boolean z2, Message msg) {
        // z and z2 go through unchanged and in the same order; the boolean returned tells WebView
        // whether the listener accepted the new-window request, with msg carrying the transport
        // for it.
        return this.listener.onCreateWindow(webView, z, z2, msg);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        this.listener.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        this.listener.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onHideCustomView() {
        this.listener.onHideCustomView();
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        // For the JavaScript dialogs, returning true means the listener handles the dialog and
        // must confirm or cancel the JsResult itself.
        return this.listener.onJsAlert(url, message, jsResult);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult jsResult) {
        return this.listener.onJsBeforeUnload(url, message, jsResult);
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        return this.listener.onJsConfirm(url, message, jsResult);
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        return this.listener.onJsPrompt(url, message, defaultValue, jsPromptResult);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Left to the base class; the listener never sees permission requests.
        super.onPermissionRequest(request);
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        super.onPermissionRequestCanceled(request);
    }

    @Override
    public void onProgressChanged(WebView view, int percent) {
        // percent is the page load progress, from 0 to 100.
        this.listener.onProgressChanged(percent);
    }

    @Override
    public void onReceivedIcon(WebView webView, Bitmap favicon) {
        this.listener.onReceivedIcon(favicon);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        this.listener.onReceivedTitle(title);
    }

    @Override
    public void onShowCustomView(View view, int i, WebChromeClient.CustomViewCallback customViewCallback) {
        // The overload with the int argument maps to onShowCustomView and the two-argument one to
        // onShowCustomViewLegacy.
        this.listener.onShowCustomView(view, i, customViewCallback);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        this.listener.onShowCustomViewLegacy(view, customViewCallback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        ChromeClientListener chromeClientListener = this.listener;
        // FileChooserParams exists only from API 21, hence the version check alongside the null
        // check.
        if (chromeClientListener != null && Build.VERSION.SDK_INT >= 21) {
            return chromeClientListener.onShowFileChooser(valueCallback, fileChooserParams);
        }
        // With no listener or on an older API, true is returned, telling WebView the chooser
        // request was taken.
        return true;
    }
}
