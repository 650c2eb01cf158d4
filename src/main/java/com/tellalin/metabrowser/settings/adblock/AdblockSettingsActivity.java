/*
 * Ad-block settings screen with a main on/off switch, a second switch stored as power adblock, a
 * blocked-ad counter with a clear button, and a row that opens AdblockMarkedActivity. onCreate
 * fetches IWebSettings, shows its current values, and only then attaches listeners. Every change
 * to a switch, whether tapped directly or flipped by a row click, is written back to the settings
 * in onCheckedChanged. The second row and its switch stay enabled only while the main switch is
 * checked, both at start and on every later change.
 */
package com.tellalin.metabrowser.settings.adblock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.settings.WebSettingsManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tellalin.browser.core.impl.settings.IWebSettings;
import com.tellalin.commonview.base.BaseSwipeBackActivity;
import com.google.android.material.switchmaterial.SwitchMaterial;

import com.tellalin.metabrowser.R;

public class AdblockSettingsActivity extends BaseSwipeBackActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    public IWebSettings webSettings;

    public AppCompatImageView backButton;
    public AppCompatImageView clearButton;

    public View adblockRow;
    public AppCompatTextView adblockTitle;
    public SwitchMaterial adblockSwitch;

    public AppCompatTextView blockCountText;

    public View secondRow;
    public AppCompatTextView secondTitle;
    public SwitchMaterial secondSwitch;

    public View markedAdsRow;
    public AppCompatTextView markedAdsSubtitle;

    public View thirdRow;
    public AppCompatTextView thirdTitle;


    public static void start(Context context) {
        Intent intent = new Intent(context, AdblockSettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return 2131492894;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before the init methods, which all read from it.
        webSettings = WebSettingsManager.getInstance().getWebSettings();
        findViews();
        // initAdblockSwitch must come before initSecondSwitch, which reads adblockSwitch's checked
        // state. setListeners runs last, so the setChecked calls during init do not fire
        // onCheckedChanged and write values back.
        initAdblockSwitch();
        initSecondSwitch();
        updateBlockCount();
        initMarkedAdsSubtitle();
        initThirdTitle();
        setListeners();
    }

    public final void findViews() {
        backButton = findViewById(2131296350);
        clearButton = findViewById(2131296483);
        blockCountText = findViewById(2131296333);

        // Each row uses the same child ids for its title and switch, so every lookup goes through
        // its row view. A lookup on the activity would return only the first match.
        adblockRow = findViewById(2131296886);
        adblockTitle = adblockRow.findViewById(R.id.title);
        adblockSwitch = adblockRow.findViewById(2131297026);

        secondRow = findViewById(2131296909);
        secondTitle = secondRow.findViewById(R.id.title);
        secondSwitch = secondRow.findViewById(2131297026);

        markedAdsRow = findViewById(2131296906);
        markedAdsSubtitle = markedAdsRow.findViewById(R.id.title);

        thirdRow = findViewById(2131296924);
        thirdTitle = thirdRow.findViewById(R.id.title);
    }

    public final void initAdblockSwitch() {
        final boolean adblockEnabled = webSettings.isAdBlockEnabled();

        adblockTitle.setText(2131820954);
        adblockSwitch.setChecked(adblockEnabled);
    }

    public final void initSecondSwitch() {
        secondTitle.setText(2131821019);
        secondSwitch.setChecked(webSettings.isPowerAdblock());
        // Enabled state follows the main switch as just set from isAdBlockEnabled.
        secondRow.setEnabled(adblockSwitch.isChecked());
        secondSwitch.setEnabled(adblockSwitch.isChecked());
    }

    public final void initMarkedAdsSubtitle() {
        markedAdsSubtitle.setText(2131820960);
    }

    public final void initThirdTitle() {
        thirdTitle.setText(2131820964);
    }

    public final void updateBlockCount() {
        // Concatenating with "" turns the long count into text, e.g. 42 becomes "42".
        blockCountText.setText(webSettings.getAdBlockCount() + "");
    }

    public final void setListeners() {
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        adblockRow.setOnClickListener(this);
        adblockSwitch.setOnCheckedChangeListener(this);

        secondRow.setOnClickListener(this);
        secondSwitch.setOnCheckedChangeListener(this);

        markedAdsRow.setOnClickListener(this);

        thirdRow.setOnClickListener(this);
    }

    public final void showClearDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(2131820957);
        builder.content(2131820956);
        builder.negativeText(2131820622);
        builder.positiveText(2131820640);
        // onAny runs for either button. onClearConfirmed acts only on POSITIVE, so the negative
        // button just closes the dialog.
        builder.onAny(this::onClearConfirmed);
        builder.show();
    }

    private void onClearConfirmed(MaterialDialog dialog, DialogAction action) {
        if (action == DialogAction.POSITIVE) {
            // Resets the stored count, refreshes the label, and sets RESULT_OK so an activity that
            // asked for a result can tell the counter was cleared.
            webSettings.setAdBlockCount(0L);
            updateBlockCount();
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Disabling the second row and switch leaves their stored value unchanged; it only blocks
        // edits until the main switch is on again.
        if (buttonView == adblockSwitch) {
            webSettings.setAdBlockEnabled(isChecked);
            secondRow.setEnabled(isChecked);
            secondSwitch.setEnabled(isChecked);
        } else if (buttonView == secondSwitch) {
            webSettings.setPowerAdblock(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == clearButton) {
            showClearDialog();
        } else if (v == adblockRow) {
            // A row click only flips its switch. The change is then saved by onCheckedChanged, so
            // there is a single write path.
            adblockSwitch.setChecked(!adblockSwitch.isChecked());
        } else if (v == secondRow) {
            secondSwitch.setChecked(!secondSwitch.isChecked());
        } else if (v == markedAdsRow) {
            AdblockMarkedActivity.start(this);
        }
    }
}
