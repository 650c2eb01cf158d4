/*
 * Receives the chrome-level events of a WebView: page progress, title and icon, JavaScript
 * dialogs, console messages, new and closed windows, geolocation prompts, file choosers and
 * full-screen custom views. The methods mirror WebChromeClient callbacks, but progress arrives
 * without the view. Boolean returns tell the caller whether the event was handled.
 */
package core.browser.engine.webview.api;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public interface ChromeClientListener {
    Bitmap getDefaultVideoPoster();

    View getVideoLoadingProgressView();

    boolean isCustomViewShowing();

    void onCloseWindow();

    boolean onConsoleMessage(ConsoleMessage consoleMessage);

    /**
     * resultMsg is the WebView's message for the new window. Returning true says the listener
     * takes on creating that window.
     */
    boolean onCreateWindow(View view, boolean isDialog, boolean isUserGesture, Message resultMsg);

    void onGeolocationPermissionsHidePrompt();

    void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);

    void onHideCustomView();

    boolean onJsAlert(String url, String message, JsResult jsResult);

    boolean onJsBeforeUnload(String url, String message, JsResult jsResult);

    boolean onJsConfirm(String url, String message, JsResult jsResult);

    boolean onJsPrompt(String url, String message, String defaultValue, JsPromptResult jsPromptResult);

    void onProgressChanged(int progress);

    void onReceivedIcon(Bitmap icon);

    void onReceivedTitle(String title);

    boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

    /**
     * Variant carrying the requested screen orientation. onShowCustomViewLegacy below is the form
     * without it.
     */
    void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback customViewCallback);

    void onShowCustomViewLegacy(View view, WebChromeClient.CustomViewCallback customViewCallback);
}
