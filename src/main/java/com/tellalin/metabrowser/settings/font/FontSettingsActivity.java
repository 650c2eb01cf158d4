/*
 * A text-size screen that maps a seek bar to a zoom percentage from 50 to 200 in steps of 5 and
 * previews that size on a sample text. onCreate binds views, sets the header, loads the stored
 * zoom and force-zoom flag, and then attaches listeners, so loading does not trigger the seek bar
 * handler. Changes are kept in currentPercent and the checkbox until onPause, which writes them
 * back to the shared web settings only when they differ.
 */
package com.tellalin.metabrowser.settings.font;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import app.settings.WebSettingsManager;

import com.tellalin.browser.core.impl.settings.IWebSettings;
import com.tellalin.commonview.base.BaseActivity;
import com.google.android.material.checkbox.MaterialCheckBox;

import com.tellalin.metabrowser.R;

public class FontSettingsActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, FontSettingsActivity.class));
    }

    /**
     * Read in initValues and written only in onPause.
     */
    public IWebSettings webSettings;

    public AppCompatImageView backButton;
    public AppCompatTextView titleView;
    public AppCompatTextView sampleText;
    public AppCompatSeekBar sizeSeekBar;
    public AppCompatTextView sizePercentText;
    public RelativeLayout checkboxRow;
    public MaterialCheckBox checkbox;

    /**
     * Range and step of the zoom scale. currentPercent holds the pending value that onPause saves.
     */
    public int minPercent;
    public int maxPercent;
    public int stepPercent;
    public int currentPercent;

    @Override
    public int getLayoutId() {
        return 2131492906;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webSettings = WebSettingsManager.getInstance().getWebSettings();
        bindViews();
        setupHeader();
        initValues();
        setupListeners();
    }

    public final void bindViews() {
        backButton = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.title);
        findViewById(2131296846);
        sampleText = findViewById(R.id.sample_text);
        sizeSeekBar = findViewById(R.id.text_size_seek);
        sizePercentText = findViewById(R.id.text_size_value);
        checkboxRow = findViewById(R.id.ll_full_extension_support);
        findViewById(2131296555);
        findViewById(2131296553);
        checkbox = findViewById(R.id.checkbox);
    }

    public final void setupHeader() {
        titleView.setText(2131820994);
        backButton.setOnClickListener(v -> onBackClick(v));
    }

    public final void initValues() {
        minPercent = 50;          // 50%
        maxPercent = 200;         // 200%
        stepPercent = 5;          // 每个刻度5%

        // 当前选中的字号百分比
        currentPercent = webSettings.getTextZoom();

        // (200 − 50) / 5 gives a seek bar max of 30, so there are 31 positions from 50% to 200%.
        int max = (maxPercent - minPercent) / stepPercent;
        sizeSeekBar.setMax(max);
        // Integer division floors a zoom that is off the 5% grid. For example, 112 gives (112 −
        // 50) / 5 = 12, which puts the bar at 110% while the label still reads 112% until the user
        // drags it.
        int progress = percentToProgress(currentPercent);
        sizeSeekBar.setProgress(progress);
        sizePercentText.setText(currentPercent + "%");

        checkbox.setChecked(webSettings.isTextForceZoom());
        updateTextSize();
    }

    public final void setupListeners() {
        sizeSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Only user drags update the value. This keeps the setProgress call in
                        // initValues from replacing an off-grid stored zoom.
                        if (fromUser) {
                            updateFromProgress();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

        checkboxRow.setOnClickListener(v -> toggleCheckbox(v));
    }

    public final int percentToProgress(int percent) {
        return (percent - minPercent) / stepPercent;
    }

    /**
     * The inverse of percentToProgress. For example, progress 10 gives 50 + 10 × 5 = 100%.
     */
    public final int progressToPercent(int progress) {
        return minPercent + progress * stepPercent;
    }

    public final void updateFromProgress() {
        int progress = sizeSeekBar.getProgress();
        currentPercent = progressToPercent(progress);
        sizePercentText.setText(currentPercent + "%");
        updateTextSize();
    }

    public final void updateTextSize() {
        // The sample scales 13 dip linearly. For example, 150% gives 13 × 1.5 = 19.5 dip.
        int baseSizeSp = 13; // 基准字号 13dp 作为 100% 时的大小
        float size = baseSizeSp * (currentPercent / 100f);
        sampleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Tapping the row flips the checkbox. The flag is saved only in onPause.
     */
    private void toggleCheckbox(View view) {
        checkbox.setChecked(!checkbox.isChecked());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Writes only values that changed, so reopening and leaving the screen without changes
        // does not touch the web settings.
        if (currentPercent != webSettings.getTextZoom()) {
            webSettings.setTextZoom(currentPercent);
        }
        boolean result = checkbox.isChecked();
        if (result != webSettings.isTextForceZoom()) {
            webSettings.setTextForceZoom(result);
        }
    }


}
