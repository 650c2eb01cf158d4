/*
 * A browser settings screen that loads UI preferences and web settings in onCreate, shows each
 * setting's current value in its row, and saves changes made through dialogs and switches. Views
 * must be bound first, because every refresh and listener method reads the view fields. Tapping a
 * row either opens a single-choice dialog, opens FontSettingsActivity, or flips that row's switch.
 * Every switch change, from a row tap or a direct tap, goes through onCheckedChanged, which writes
 * the new value and may post an Envelope through MainThreadRunner. The font size value is
 * refreshed in onResume, so a zoom saved by FontSettingsActivity shows up when the user returns.
 */
package com.tellalin.metabrowser.settings.browsing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.dispatch.Envelope;
import app.dispatch.MainThreadRunner;
import app.common.util.AppInfo;
import app.core.data.settings.DataManager;
import app.settings.ui.UiModeUtils;
import app.settings.ui.UiSettings;
import app.settings.WebSettingsManager;
import support.ui.theme.NightModeHelper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tellalin.browser.core.impl.settings.IWebSettings;
import com.tellalin.browser.dataprovider.searchengine.SearchEngine;
import com.tellalin.commonview.base.BaseSwipeBackActivity;
import com.tellalin.metabrowser.settings.font.FontSettingsActivity;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.ArrayList;
import java.util.List;

import com.tellalin.metabrowser.R;

public class BrowserSettingsActivity extends BaseSwipeBackActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Assigned in onCreate from DataManager. It holds the UI mode, search engine name, night-mode
     * flag, toolbar auto-hide and tab-restore options that this screen reads and writes.
     */
    public UiSettings preferences;
    /**
     * Shared web settings. They supply pull-to-refresh, text zoom, the user-agent index and the
     * night-mode flag.
     */
    public IWebSettings webSettings;

    /**
     * Launches the screen from any Context. No extras are passed, because everything is read from
     * the singletons in onCreate.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, BrowserSettingsActivity.class));
    }

    /**
     * Each row is a container whose children reuse the ids title, value and cb. The children are
     * therefore looked up inside their own row rather than from the activity.
     */
    public View themeRow;
    public View searchEngineRow;
    public View fontSizeRow;
    public View fontFamilyRow;
    public View firstSwitchRow;
    public View secondSwitchRow;
    public View thirdSwitchRow;

    public SwitchMaterial firstSwitch;
    public SwitchMaterial secondSwitch;
    public SwitchMaterial thirdSwitch;
    public AppCompatImageView backButton;
    public AppCompatTextView titleView;
    public AppCompatTextView themeTitleView;
    public AppCompatTextView themeValueView;
    public AppCompatTextView searchEngineTitle;
    public AppCompatTextView searchEngineValue;
    public AppCompatTextView firstSwitchTitle;
    public AppCompatTextView secondSwitchTitle;
    public AppCompatTextView thirdSwitchTitle;
    public AppCompatTextView fontSizeTitle;
    public AppCompatTextView fontSizeValue;
    public AppCompatTextView fontFamilyTitle;
    public AppCompatTextView fontFamilyValue;

    @Override
    public int getLayoutId() {
        return 2131492899;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = DataManager.getInstance().getUiSettings();
        webSettings = WebSettingsManager.getInstance().getWebSettings();
        bindViews();
        refreshTitle();
        refreshTheme();
        refreshSearchEngine();
        refreshFontFamily();
        refreshFirstSwitch();
        refreshSecondSwitch();
        refreshThirdSwitch();
        setListeners();
    }

    public final void refreshFirstSwitch() {
        firstSwitchTitle.setText(2131821046);
        firstSwitch.setChecked(preferences.isAutoHideToolbar());
    }

    public final void refreshSecondSwitch() {
        secondSwitchTitle.setText(2131821022);
        secondSwitch.setChecked(webSettings.isPullRefresh());
    }

    public final void refreshThirdSwitch() {
        thirdSwitchTitle.setText(2131821024);
        thirdSwitch.setChecked(preferences.isRestoreTabOnStart());
    }

    public final void refreshSearchEngine() {
        searchEngineTitle.setText(2131821037);
        searchEngineValue.setText(preferences.getSearch());
    }

    public final void refreshTheme() {
        themeTitleView.setText(2131820853);
        // The stored mode is also the preselected dialog index and the value onThemeSelected
        // stores. 1 and 2 get their own labels, while 0 or any other value falls to the third
        // label.
        int uiMode = preferences.getUiMode();
        int title;
        if (uiMode == 1) {
            title = 2131821064;
        } else if (uiMode == 2) {
            title = 2131821063;
        } else {
            title = 2131821065;
        }
        themeValueView.setText(title);
    }

    public final void bindViews() {
        backButton = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.title);

        themeRow = findViewById(R.id.theme_row);
        themeTitleView = themeRow.findViewById(R.id.title);
        themeValueView = themeRow.findViewById(R.id.value);

        searchEngineRow = findViewById(R.id.search_engine_row);
        searchEngineTitle = searchEngineRow.findViewById(R.id.title);
        searchEngineValue = searchEngineRow.findViewById(R.id.value);

        fontSizeRow = findViewById(R.id.font_size_row);
        fontSizeTitle = fontSizeRow.findViewById(R.id.title);
        fontSizeValue = fontSizeRow.findViewById(R.id.value);

        fontFamilyRow = findViewById(R.id.font_family_row);
        fontFamilyTitle = fontFamilyRow.findViewById(R.id.title);
        fontFamilyValue = fontFamilyRow.findViewById(R.id.value);

        firstSwitchRow = findViewById(R.id.first_switch_row);
        firstSwitchTitle = firstSwitchRow.findViewById(R.id.title);
        firstSwitch = firstSwitchRow.findViewById(R.id.cb);

        secondSwitchRow = findViewById(R.id.second_switch_row);
        secondSwitchTitle = secondSwitchRow.findViewById(R.id.title);
        secondSwitch = secondSwitchRow.findViewById(R.id.cb);

        thirdSwitchRow = findViewById(R.id.third_switch_row);
        thirdSwitchTitle = thirdSwitchRow.findViewById(R.id.title);
        thirdSwitch = thirdSwitchRow.findViewById(R.id.cb);
    }

    public final void refreshTitle() {
        titleView.setText(2131820971);
    }

    public final void showThemeDialog() {
        // Positions in this string array are the selection indexes that onThemeSelected maps to
        // night modes 0, 1 and 2, and the dialog preselects the stored UI mode.
        String[] themes = appContext.getResources().getStringArray(2130903047);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(2131820853);
        builder.negativeText(2131820622);
        builder.items(themes);
        builder.itemsCallbackSingleChoice(preferences.getUiMode(), (dialog, itemView, which, text) -> onThemeSelected(dialog, itemView, which, text));
        builder.show();
    }

    /**
     * Builds the dialog entries in engine order and preselects the engine whose name matches the
     * stored one. If no name matches, position 0 is checked. If names repeat, the last match is
     * checked. A null engine list shows no dialog at all.
     */
    public final void showSearchEngineDialog() {
        List<SearchEngine> searchEngines = DataManager.getInstance().getSearchEngines().getEngines();
        if (searchEngines == null) {
            return;
        }
        String searchName = preferences.getSearch();
        int size = searchEngines.size();
        List<String> names = new ArrayList<>();
        int checkedItem = 0;

        for (int i = 0; i < size; i++) {
            SearchEngine searchEngine = searchEngines.get(i);
            String name = searchEngine.getName();
            if (searchName.equals(name)) {
                checkedItem = i;
            }
            names.add(name);
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(2131821037);
        builder.negativeText(2131820622);
        builder.items(names);
        builder.itemsCallbackSingleChoice(checkedItem, (dialog, itemView, which, text) -> onSearchEngineSelected(names, dialog, itemView, which, text));
        builder.show();
    }

    /**
     * Saves the chosen name, updates the row at once and posts Envelope 257. Returning true lets
     * MaterialDialog accept the choice.
     */
    private boolean onSearchEngineSelected(List<String> names, MaterialDialog dialog, View itemView, int which, CharSequence text) {
        String name = names.get(which);
        preferences.setSearch(name);
        searchEngineValue.setText(name);
        MainThreadRunner.getInstance().post(new Envelope(257));
        return true;
    }

    /**
     * The resolved night mode is computed from the new index before anything is stored. An index
     * outside 0–2 is still saved, but leaves NightModeHelper unchanged. A restart happens only
     * when the resolved mode differs from the stored flag. For example, if the flag is false and
     * picking 2 resolves to night, both preferences and web settings are set to true and the app
     * restarts. Otherwise only the row text is refreshed.
     */
    private boolean onThemeSelected(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        // night mode that the selected theme resolves to
        boolean nightMode = UiModeUtils.isNightMode(appContext, which);
        preferences.setUiMode(which);
        if (which == 0) {
            NightModeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        } else if (which == 1) {
            NightModeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if (which == 2) {
            NightModeHelper.setNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        if (nightMode != preferences.isNightMode()) {
            preferences.setNightMode(nightMode);
            webSettings.setNightMode(nightMode);
            AppInfo.restartApp(this);
        }
        refreshTheme();
        return true;
    }

    /**
     * Rows get click handling and switches get checked-change handling. A tap on a row therefore
     * ends up in the same save path as a tap on its switch.
     */
    public final void setListeners() {
        backButton.setOnClickListener(this);
        themeRow.setOnClickListener(this);
        searchEngineRow.setOnClickListener(this);
        fontSizeRow.setOnClickListener(this);
        fontFamilyRow.setOnClickListener(this);
        firstSwitchRow.setOnClickListener(this);
        firstSwitch.setOnCheckedChangeListener(this);
        secondSwitchRow.setOnClickListener(this);
        secondSwitch.setOnCheckedChangeListener(this);
        thirdSwitchRow.setOnClickListener(this);
        thirdSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == thirdSwitch) {
            preferences.setRestoreTabOnStart(isChecked);
        } else if (buttonView == secondSwitch) {
            webSettings.setPullRefresh(isChecked);
            MainThreadRunner.getInstance().post(new Envelope(259));
        } else if (buttonView == firstSwitch) {
            preferences.setAutoHideToolbar(isChecked);
            MainThreadRunner.getInstance().post(new Envelope(256));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == themeRow) {
            showThemeDialog();
        } else if (v == searchEngineRow) {
            showSearchEngineDialog();
        } else if (v == fontSizeRow) {
            FontSettingsActivity.start(this);
        } else if (v == fontFamilyRow) {
            showFontFamilyDialog();
        } else {
            SwitchMaterial switchIv;
            if (v == firstSwitchRow) {
                switchIv = firstSwitch;
            } else if (v == secondSwitchRow) {
                switchIv = secondSwitch;
            } else if (v == thirdSwitchRow) {
                switchIv = thirdSwitch;
            } else {
                return;
            }
            switchIv.setChecked(!switchIv.isChecked());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshFontSize();
    }

    /**
     * The value shown is the entry chosen by the stored user-agent index, not a font setting.
     */
    public final void refreshFontFamily() {
        fontFamilyTitle.setText(2131821066);
        String name = getFontFamilyName();
        fontFamilyValue.setText(name);
    }

    /**
     * Saves the chosen position as the web settings' user-agent index and shows the matching entry
     * text.
     */
    private boolean onFontFamilySelected(String[] entries, MaterialDialog dialog, View itemView, int which, CharSequence text) {
        fontFamilyValue.setText(entries[which]);
        webSettings.setUserAgentIndex(which);
        return true;
    }

    public final void showFontFamilyDialog() {
        String[] entries = appContext.getResources().getStringArray(2130903051);
        int userAgentIndex = webSettings.getUserAgentIndex();
        // An index outside the array is replaced by 0 so the preselection is valid. For example, a
        // stored 7 with 3 entries preselects entry 0.
        if (userAgentIndex < 0 || userAgentIndex >= entries.length) {
            userAgentIndex = 0;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.negativeText(2131820622);
        builder.items(entries);
        builder.title(2131821066);
        builder.negativeText(2131820622);
        builder.itemsCallbackSingleChoice(userAgentIndex, (dialog, itemView, which, text) -> onFontFamilySelected(entries, dialog, itemView, which, text));
        builder.show();
    }

    public final String getFontFamilyName() {
        int userAgentIndex = webSettings.getUserAgentIndex();
        String[] entries = appContext.getResources().getStringArray(2130903051);
        // Uses the same bounds rule as the dialog, so the row and the preselected entry agree. The
        // fallback entries[0] needs the array to have at least one entry.
        if (userAgentIndex >= 0 && userAgentIndex < entries.length) {
            return entries[userAgentIndex];
        }
        return entries[0];
    }

    public final void refreshFontSize() {
        fontSizeTitle.setText(2131820994);
        int textZoom = webSettings.getTextZoom();
        // Shows the raw zoom with a percent sign, for example 120 as "120%".
        fontSizeValue.setText(textZoom + "%");
    }
}
