/*
 * Entry screen that either forwards straight to BrowserActivity, when the user has already
 * accepted the usage agreement, or first shows an agreement dialog that cannot be cancelled.
 * Accepting stores the consent and forwards; declining finishes the activity. Forwarding reuses
 * the launching intent, so its extras and data reach BrowserActivity, and then this activity
 * finishes itself.
 */
package com.tellalin.metabrowser;

import app.core.data.settings.DataManager;
import app.push.PushLauncher;
import appkit.base.common.watchdog.UEWatchDog;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tellalin.metabrowser.settings.about.UserAgreementActivity;

public class MainActivity extends AppCompatActivity {
    /**
     * Cleared in onPause and set at the end of each onResume. A resume that finds it already set
     * calls redirectOnResume.
     */
    public boolean wasResumed = false;

    /**
     * Opens the browser when the flag is already set; otherwise it only sets the flag.
     */
    public final void redirectOnResume() {
        if (wasResumed) {
            openBrowser();
        } else {
            wasResumed = true;
        }
    }

    // Back and home keys are swallowed on this screen
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    public final void openBrowser() {
        // Retargeting the launching intent keeps its action, data and extras for BrowserActivity.
        // A bare new intent is built only when there is none.
        Intent intent = getIntent();
        if (null == intent) {
            intent = new Intent(this, BrowserActivity.class);
        } else {
            intent.setClass(this, BrowserActivity.class);
        }
        startActivity(intent);
        // Finishing removes this screen from the back stack, so going back from the browser does
        // not return here.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        UEWatchDog.log("MainActivity onCreate");

        // With stored consent, the browser opens at once and push is notified of the app start.
        // Otherwise nothing proceeds until the dialog is answered.
        if (DataManager.getInstance().getUiSettings().isAgreeUseApp()) {
            this.openBrowser();
            RelativeLayout root = (RelativeLayout) findViewById(R.id.top_container);
            PushLauncher.notifyAppStart(this);

        } else {
            this.showUserAgreement();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UEWatchDog.log("MainActivity onDestory");
    }

    @Override
    public void onPause() {
        super.onPause();
        wasResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wasResumed) {
            redirectOnResume();
        }
        wasResumed = true;
    }

    public final void showUserAgreement() {
        // Inflated with no parent because the dialog hosts it as its custom view.
        View agreement = LayoutInflater.from(this).inflate(R.layout.ly_use_agreement, null);
        final TextView tvUserAgreement = (TextView) agreement.findViewById(R.id.btn_useragreement);
        final TextView tvPrivacyPolicy = (TextView) agreement.findViewById(R.id.btn_privacypolicy);

        // setFlags replaces all paint flags with underline alone, which is why anti-aliasing is
        // switched on again right after.
        tvUserAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvUserAgreement.getPaint().setAntiAlias(true);
        tvPrivacyPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacyPolicy.getPaint().setAntiAlias(true);

        // One listener serves both links; onAgreementLinkClick tells them apart by view identity.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAgreementLinkClick(tvUserAgreement, tvPrivacyPolicy, v);
            }
        };
        tvUserAgreement.setOnClickListener(clickListener);
        tvPrivacyPolicy.setOnClickListener(clickListener);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // Because the dialog cannot be cancelled, only its OK or Cancel button closes it, and
        // onAny routes both to onAgreementDialogAction.
        builder.title(R.string.user_agreement_title)
                .customView(agreement, false)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onAny((dialog, which) -> onAgreementDialogAction(dialog, which))
                .cancelable(false)
                .build()
                .show();

    }

    private void onAgreementDialogAction(MaterialDialog dialog, DialogAction action) {
        if (action == DialogAction.POSITIVE) {
            // Consent is saved before the browser opens, so the next launch skips the dialog.
            DataManager.getInstance().getUiSettings().setAgreeUseApp(true);
            openBrowser();
            dialog.dismiss();
        } else if (action == DialogAction.NEGATIVE) {
            dialog.dismiss();
            // Declining closes this screen without opening the browser.
            finish();
        }

    }

    private void onAgreementLinkClick(final TextView tvUserAgreement, final TextView tvPrivacyPolicy, View v) {
        if (v == tvUserAgreement) {
            // Both links start UserAgreementActivity with different values: 1 for the agreement
            // view and 0 for the privacy view.
            UserAgreementActivity.start(this, 1);
        } else if (v == tvPrivacyPolicy) {
            UserAgreementActivity.start(this, 0);
        }
    }
}
