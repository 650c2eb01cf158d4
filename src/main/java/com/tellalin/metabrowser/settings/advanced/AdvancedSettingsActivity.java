/*
 * Advanced web settings screen with three switches and one choice row. The switches are backed by
 * isJavaScriptEnabled, isOpenThirdApp and isWebViewCache on IWebSettings. The choice row shows and
 * edits the SSL warning level, an index into three option strings. onCreate fetches the settings,
 * fills each row, and attaches listeners last. Switch changes are saved in onCheckedChanged.
 * Clicking the choice row opens a single-choice dialog that saves the picked index and updates the
 * row's subtitle.
 */
package com.tellalin.metabrowser.settings.advanced;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.settings.WebSettingsManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tellalin.browser.core.impl.settings.IWebSettings;
import com.tellalin.commonview.base.BaseSwipeBackActivity;
import com.google.android.material.switchmaterial.SwitchMaterial;

import com.tellalin.metabrowser.R;

public class AdvancedSettingsActivity extends BaseSwipeBackActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    public IWebSettings webSettings;

    public AppCompatImageView backButton;
    public AppCompatTextView titleView;

    public View firstRow;
    public AppCompatTextView firstTitle;
    public SwitchMaterial firstSwitch;

    public View secondRow;
    public AppCompatTextView secondTitle;
    public SwitchMaterial secondSwitch;

    /**
     * Despite its name, this row holds the SSL warning title and subtitle; fourthRowView holds the
     * fourth switch.
     */
    public View fourthRow;
    public AppCompatTextView thirdTitle;
    public AppCompatTextView thirdSubtitle;

    public View fourthRowView;
    public AppCompatTextView fourthTitle;
    public SwitchMaterial fourthSwitch;


    public static void start(Context context) {
        Intent intent = new Intent(context, AdvancedSettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return 2131492896;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before the init methods, which all read from it.
        webSettings = WebSettingsManager.getInstance().getWebSettings();
        findViews();
        initTitle();
        initFirstRow();
        initSecondRow();
        initThirdRow();
        initFourthRow();
        // Listeners go on after the switches are set, so initial setChecked calls do not write
        // back through onCheckedChanged.
        setListeners();
    }

    public final void findViews() {
        backButton = findViewById(2131296350);
        titleView = findViewById(R.id.title);

        // Rows share child ids for title and switch, so each lookup is scoped to its own row view.
        firstRow = findViewById(2131296905);
        firstTitle = firstRow.findViewById(R.id.title);
        firstSwitch = firstRow.findViewById(2131297026);

        secondRow = findViewById(2131296908);
        secondTitle = secondRow.findViewById(R.id.title);
        secondSwitch = secondRow.findViewById(2131297026);

        fourthRow = findViewById(2131296919);
        thirdTitle = fourthRow.findViewById(R.id.title);
        thirdSubtitle = fourthRow.findViewById(2131297122);

        fourthRowView = findViewById(2131296920);
        fourthTitle = fourthRowView.findViewById(R.id.title);
        fourthSwitch = fourthRowView.findViewById(2131297026);
    }

    public final void initTitle() {
        titleView.setText(2131820966);
    }

    public final void initFirstRow() {
        firstTitle.setText(2131820990);
        firstSwitch.setChecked(webSettings.isJavaScriptEnabled());
    }

    public final void initSecondRow() {
        secondTitle.setText(2131821018);
        secondSwitch.setChecked(webSettings.isOpenThirdApp());
    }

    public final void initThirdRow() {
        // The order here must match showChoiceDialog, since the stored value is used as an index
        // into both arrays.
        String[] options = {
                getString(2131820986),
                getString(2131820583),
                getString(2131820667)};

        int checked = webSettings.getSslWarning();
        // Values outside 0..2 fall back to 0 so the array index stays valid, e.g. a stored 5 shows
        // options[0].
        if (checked < 0 || checked > 2) {
            checked = 0;
        }

        thirdTitle.setText(2131821002);
        thirdSubtitle.setText(options[checked]);
    }

    public final void initFourthRow() {
        fourthTitle.setText(2131821001);
        fourthSwitch.setChecked(webSettings.isWebViewCache());
    }

    public final void setListeners() {
        backButton.setOnClickListener(this);

        firstRow.setOnClickListener(this);
        firstSwitch.setOnCheckedChangeListener(this);

        secondRow.setOnClickListener(this);
        secondSwitch.setOnCheckedChangeListener(this);

        fourthRow.setOnClickListener(this);

        fourthRowView.setOnClickListener(this);
        fourthSwitch.setOnCheckedChangeListener(this);
    }

    public final void showChoiceDialog() {
        // The options are rebuilt, and clamped the same way as in initThirdRow, so the preselected
        // index is always within the list.
        String[] options = {
                getString(2131820986),
                getString(2131820583),
                getString(2131820667)};

        int checked = webSettings.getSslWarning();
        if (checked < 0 || checked > 2) {
            checked = 0;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(2131821002);
        builder.negativeText(2131820622);
        builder.items(options);
        // The dialog marks the current level as selected, and a pick is passed to
        // onChoiceSelected.
        builder.itemsCallbackSingleChoice(checked, this::onChoiceSelected);
        builder.show();
    }

    private boolean onChoiceSelected(MaterialDialog dialog, View view, int which, CharSequence text) {
        // which is the picked position in options, so a value saved here is 0..2. text is that
        // option's label, copied into the subtitle so the row updates without re-reading the
        // settings.
        webSettings.setSslWarning(which);
        thirdSubtitle.setText(text);
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each branch saves one switch's new state. Row clicks reach here too, because onClick
        // only flips the switch.
        if (buttonView == firstSwitch) {
            webSettings.setJavaScriptEnabled(isChecked);
        } else if (buttonView == secondSwitch) {
            webSettings.setOpenThirdApp(isChecked);
        } else if (buttonView == fourthSwitch) {
            webSettings.setWebViewCache(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == firstRow) {
            firstSwitch.setChecked(!firstSwitch.isChecked());
        } else if (v == secondRow) {
            secondSwitch.setChecked(!secondSwitch.isChecked());
        } else if (v == fourthRow) {
            // This row has no switch; clicking it opens the choice dialog instead of toggling.
            showChoiceDialog();
        } else if (v == fourthRowView) {
            fourthSwitch.setChecked(!fourthSwitch.isChecked());
        }
    }
}
