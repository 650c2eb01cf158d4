/*
 * Hosts one web view, created from the factory held by WebSettingsManager, that fills this
 * FrameLayout. The constructor builds the view, attaches a TabWebClient and registers the view's
 * settings with SharedWebSettings. After that, loadUrl sends URLs to it.
 */
package com.tellalin.browser.core.impl.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.settings.WebSettingsManager;
import app.tab.core.LoadUrlParams;
import app.browser.webclient.TabWebClient;
import app.browser.settings.SharedWebSettings;

import com.tellalin.browser.core.androidwebview.AWebView;
import core.browser.engine.webview.api.WebViewHost;

public class KWebView extends FrameLayout {

    public Context context;

    public AWebView androidWebView;

    public WebViewHost webView;

    public TabWebClient webChromeClient;

    public KWebView(Context context) {
        this(context, null);
    }

    public KWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initWebView();
    }

    public final void initWebView() {
        webView = WebSettingsManager.getInstance().getWebViewFactory().create(context,false, false);
        // The context is cast to Activity, so building this view with any other kind of Context
        // throws ClassCastException.
        webChromeClient = new TabWebClient((Activity) context, null, webView);
        webView.setWebViewClient(webChromeClient);
        // The same TabWebClient object serves as both the page client and the chrome client.
        webView.setWebViewChromeClient(webChromeClient);
        webChromeClient.setDarkModeAllowed(webView.isForceDarkSupported());
        SharedWebSettings.peekInstance().addWebSettings(webView.getSettings(),webChromeClient);
        addView(webView.getView(),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The webView set in the constructor takes priority. androidWebView is never assigned in this
     * class, so it is used only if outside code sets it and webView is null.
     */
    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadRequest(new LoadUrlParams(url));
        }else if (androidWebView != null){
            androidWebView.loadUrl(url);
        }
    }
}
