/*
 * Shows the privacy policy or the user agreement in a web view, chosen by the integer "index"
 * extra passed to start. Night mode is pushed into the shared web settings before the page loads,
 * so the page renders in the app's current theme.
 */
package com.tellalin.metabrowser.settings.about;

import app.settings.ui.UiModeUtils;
import app.settings.WebSettingsManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tellalin.browser.core.impl.view.KWebView;
import com.tellalin.commonview.base.BaseSwipeBackActivity;

import com.tellalin.metabrowser.R;

public class UserAgreementActivity extends BaseSwipeBackActivity {


    public AppCompatImageView backButton;
    public AppCompatTextView titleView;
    public KWebView webView;
    public String pageUrl;

    public static void start(Context c, int index) {
        Intent it = new Intent(c, UserAgreementActivity.class);
        it.putExtra("index", index);
        c.startActivity(it);
    }

    @Override
    public int getLayoutId() {
        return 2131492914;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before loadUrl so the first render already uses the night setting.
        applyDarkModeSetting();
        initViews();
        // A missing extra defaults to 0, so the policy page is the fallback; every nonzero value
        // loads the agreement page.
        int index = getIntent().getIntExtra("index", 0);
        if (index == 0) {
            // The base address comes from the policy.base.url system property when it is set, or a
            // built-in default otherwise; the page name is appended directly, so the base must end
            // with a slash.
            pageUrl = System.getProperty("policy.base.url", "http://browser.example/") + "policy.htm";
            titleView.setText(2131821020);
        } else {
            pageUrl = System.getProperty("policy.base.url", "http://browser.example/") + "protocol.html";
            titleView.setText(2131821067);
        }
        // Back closes the screen with finish rather than stepping back through the web view's
        // history.
        backButton.setOnClickListener(this::onBackClick);
        webView.loadUrl(pageUrl);
    }

    public final void initViews() {
        backButton = findViewById(2131296350);
        titleView = findViewById(R.id.title);
        webView = findViewById(2131297134);
    }

    private void onBackClick(View view) {
        finish();
    }

    public final void applyDarkModeSetting() {
        boolean isNight = UiModeUtils.isNightMode(this, themeConfig.getUiMode());
        WebSettingsManager.getInstance().getWebSettings().setNightMode(isNight);
    }
}
