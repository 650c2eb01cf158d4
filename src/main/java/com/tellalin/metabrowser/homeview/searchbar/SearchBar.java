/*
 * Wraps the home-screen search bar layout and routes taps on its three controls. A tap on the URL
 * bar or the engine icon asks the attached BrowserDelegate to open URL entry with no preset URL,
 * and does nothing while no delegate is attached. A tap on the QR button starts the scanner and
 * then logs an analytics event.
 */
package com.tellalin.metabrowser.homeview.searchbar;

import app.qrcode.QrScanHelper;
import app.analytics.AnalyticsHelper;
import homeview.panel.BrowserDelegate;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;

import com.tellalin.metabrowser.homeview.R;

public class SearchBar extends RelativeLayout implements View.OnClickListener {

    public final Context context;
    /**
     * The host sets and clears this; while it is null, taps on the bar and the icon are ignored.
     */
    public BrowserDelegate browserDelegate;

    public final View urlBar;
    public final AppCompatImageButton searchEngineIcon;
    public final AppCompatImageButton qrcodeButton;

    public SearchBar(Context context) {
        this(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating into this view has to happen before the lookups below, because they search
        // this view's children.
        LayoutInflater.from(context).inflate(R.layout.home_searchbar_layout, this);
        this.context = context;

        urlBar = findViewById(R.id.url_bar);
        searchEngineIcon = findViewById(R.id.search_engine_icon);
        qrcodeButton = findViewById(R.id.qrcode);

        urlBar.setOnClickListener(this);
        searchEngineIcon.setOnClickListener(this);
        qrcodeButton.setOnClickListener(this);
    }

    public void setBrowserDelegate(BrowserDelegate browserDelegate) {
        this.browserDelegate = browserDelegate;
    }

    public void clearBrowserDelegate() {
        this.browserDelegate = null;
    }



    @Override
    public void onClick(View v) {
        // The engine icon sits in the bar and opens the same search input.
        if (v == urlBar || v == searchEngineIcon) {
            if (browserDelegate != null) {
                browserDelegate.openUrl(null);
            }
        } else if (v == qrcodeButton) {
            // The view must have been created with an Activity context, since any other Context
            // makes this cast throw.
            QrScanHelper.launchScanner((Activity) context);

            AnalyticsHelper.onEvent("qrcode_click");
        }
    }
}
