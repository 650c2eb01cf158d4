/*
 * Top-level settings screen. onCreate finds each row, fills its labels and syncs the
 * default-browser switch before binding listeners, and onClick routes row taps to sub-screens, the
 * clear-data dialog or a switch toggle. The switch reflects which app the system resolves for a
 * browsable web intent; checking it sends the user to the system default-apps screen, and onResume
 * re-reads the real state on return. Clearing data resets the web, theme and download settings,
 * then re-applies the night mode so the UI matches the reset theme value.
 */
package com.tellalin.metabrowser.settings;

import app.common.util.AppInfo;
import app.common.util.ToastUtils;
import app.settings.ui.UiModeUtils;
import app.download.settings.DownloadConfig;
import app.download.helper2.DownloadNavigator;
import app.settings.WebSettingsManager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tellalin.browser.core.impl.settings.IWebSettings;
import com.tellalin.commonview.base.BaseSwipeBackActivity;
import com.tellalin.metabrowser.settings.about.AboutSettingsActivity;
import com.tellalin.metabrowser.settings.adblock.AdblockSettingsActivity;
import com.tellalin.metabrowser.settings.advanced.AdvancedSettingsActivity;
import com.tellalin.metabrowser.settings.browsing.BrowserSettingsActivity;
import com.tellalin.metabrowser.settings.privacy.PrivacySettingsActivity;
import com.google.android.material.switchmaterial.SwitchMaterial;

import com.tellalin.metabrowser.R;

public class SettingsActivity extends BaseSwipeBackActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    public AppCompatImageView backButton;
    public AppCompatTextView titleView;
    public View defaultBrowserItem;
    public TextView defaultBrowserSummary;
    public SwitchMaterial defaultBrowserSwitch;
    public View browsingItem;
    public AppCompatTextView browsingTitle;
    public AppCompatTextView searchTitle;
    public View searchItem;
    public AppCompatTextView adblockTitle;
    public View adblockItem;
    public AppCompatTextView adblockCount;
    public AppCompatTextView privacyTitle;
    public View privacyItem;
    public AppCompatTextView advancedTitle;
    public View advancedItem;
    public AppCompatTextView cacheTitle;
    public AppCompatTextView cacheSize;
    public View aboutItem;
    public AppCompatTextView clearDataItem;

    public static void start(Context c) {
        Intent it = new Intent(c, SettingsActivity.class);

        c.startActivity(it);
    }

    @Override
    public int getLayoutId() {
        return 2131492912;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViews must run first because every update method dereferences the fields it fills;
        // listeners are bound last so the initial setChecked in updateDefaultBrowserState does not
        // fire onCheckedChanged.
        findViews();
        updateTitleText();
        updateDefaultBrowserState();
        updateBrowsingTitle();
        updateSearchSummary();
        updateAdblockCount();
        updatePrivacySummary();
        updateAdvancedTitle();
        updateCacheSize();
        bindClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is detached while refreshing; otherwise setChecked(true) for an app that is
        // already default would call onCheckedChanged and reopen the system default-apps screen on
        // every resume.
        defaultBrowserSwitch.setOnCheckedChangeListener(null);
        updateDefaultBrowserState();
        defaultBrowserSwitch.setOnCheckedChangeListener(this);
    }

    public final void findViews() {
        backButton = findViewById(2131296350);
        titleView = findViewById(R.id.title);
        defaultBrowserItem = findViewById(2131296917);
        // The rows reuse the same child ids, so each child is looked up inside its own row view; a
        // lookup on the whole layout would return only the first matching view.
        defaultBrowserSummary = defaultBrowserItem.findViewById(R.id.title);
        defaultBrowserSwitch = defaultBrowserItem.findViewById(2131297026);

        browsingItem = findViewById(2131296891);
        browsingTitle = browsingItem.findViewById(R.id.title);
        AppCompatTextView browsingSummary = browsingItem.findViewById(2131297122);

        searchItem = findViewById(2131296900);
        searchTitle = searchItem.findViewById(R.id.title);
        AppCompatTextView searchSummary = searchItem.findViewById(2131297122);

        adblockItem = findViewById(2131296887);
        adblockTitle = adblockItem.findViewById(R.id.title);

        adblockCount = adblockItem.findViewById(2131297122);

        privacyItem = findViewById(2131296911);
        privacyTitle = privacyItem.findViewById(R.id.title);
        AppCompatTextView privacySummary = privacyItem.findViewById(2131297122);

        advancedItem = findViewById(2131296888);
        advancedTitle = advancedItem.findViewById(R.id.title);
        AppCompatTextView advancedSummary = advancedItem.findViewById(2131297122);

        aboutItem = findViewById(2131296883);
        cacheTitle = aboutItem.findViewById(R.id.title);
        // In the about row, the title and summary views hold the label and version name set by
        // updateCacheSize.
        cacheSize = aboutItem.findViewById(2131297122);

        clearDataItem = findViewById(2131296913);
    }

    public final void bindClickListeners() {
        backButton.setOnClickListener(this);
        defaultBrowserItem.setOnClickListener(this);
        defaultBrowserSwitch.setOnCheckedChangeListener(this);
        browsingItem.setOnClickListener(this);
        searchItem.setOnClickListener(this);
        adblockItem.setOnClickListener(this);
        privacyItem.setOnClickListener(this);
        advancedItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        clearDataItem.setOnClickListener(this);

    }

    public final void updateTitleText() {

        titleView.setText(2131821072);
    }

    public final void updateDefaultBrowserState() {
        // Below Android 9 (API 28) the row is hidden and the switch is never synced;
        // openDefaultAppsSettings has the matching version guard.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            defaultBrowserItem.setVisibility(View.GONE);
        } else {
            defaultBrowserSummary.setText(2131821038);
            defaultBrowserSwitch.setChecked(isDefaultBrowser());
        }
    }

    public final void openDefaultAppsSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            try {
                // If no activity handles the default-apps action, the exception is only printed
                // and the switch stays checked until the next onResume resync.
                Intent intent = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
                startActivity(intent);
            } catch (ActivityNotFoundException anf) {
                anf.printStackTrace();
            }
        }
    }

    public final void updateAdblockCount() {


        adblockTitle.setText(2131820954);


        // The count is read from the shared web settings each call, so calling this again after a
        // reset shows the new value.
        long number = WebSettingsManager.getInstance().getWebSettings().getAdBlockCount();
        try {
            // If formatting throws, the exception is printed and the previous count text stays in
            // place.
            adblockCount.setText(String.format(appContext.getString(2131820963), number));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void updateAdvancedTitle() {
        advancedTitle.setText(2131820966);
    }

    public final void updateSearchSummary() {
        searchTitle.setText(2131820720);
    }

    public final void updateBrowsingTitle() {
        browsingTitle.setText(2131820971);
    }

    public final void updatePrivacySummary() {
        privacyTitle.setText(2131821021);
    }

    public final void updateCacheSize() {
        cacheTitle.setText(2131820947);
        // The summary is filled with the installed app's version name read through AppInfo.
        String str = AppInfo.getVersionName(appContext);
        cacheSize.setText(str);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the default-browser switch is handled, and only turning it on acts; turning it off
        // changes nothing in the system, and onResume re-checks it if this app is still the
        // default.
        if (buttonView == defaultBrowserSwitch) {
            if (isChecked) {
                openDefaultAppsSettings();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the fields set in findViews; note that the search
        // row opens the download settings screen.
        if (view == backButton) {
            onBackPressed();
        } else if (view == browsingItem) {
            BrowserSettingsActivity.start(this);
        } else if (view == adblockItem) {
            AdblockSettingsActivity.start(this);
        } else if (view == searchItem) {
            DownloadNavigator.openDownloadSettings(this);
        } else if (view == privacyItem) {
            PrivacySettingsActivity.start(this);
        } else if (view == advancedItem) {
            AdvancedSettingsActivity.start(this);
        } else if (view == aboutItem) {
            AboutSettingsActivity.start(this);
        } else if (view == clearDataItem) {
            showClearDataDialog();
        } else if (view == defaultBrowserItem) {
            // Flipping the switch goes through onCheckedChanged, so tapping the row behaves the
            // same as tapping the switch itself.
            defaultBrowserSwitch.setChecked(!defaultBrowserSwitch.isChecked());
        }

    }

    public final void showClearDataDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(2131821027);
        builder.content(2131821026);
        builder.negativeText(2131820622);
        builder.positiveText(2131820640);
        // onAny receives every button press, so onClearDataConfirmed filters for the positive
        // action and the negative button clears nothing.
        builder.onAny(this::onClearDataConfirmed);
        builder.show();
    }

    private void onClearDataConfirmed(MaterialDialog dialog, DialogAction action) {
        if (action == DialogAction.POSITIVE) {
            clearCacheAndData();
        }
    }

    public final boolean isDefaultBrowser() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // The app counts as default only when the activity resolved with MATCH_DEFAULT_ONLY
            // belongs to this package; if resolveActivity returns null, the dereference throws, is
            // caught, and false is returned.
            Uri uri = Uri.parse("http://mini.example");
            intent.setDataAndType(uri, null);
            ResolveInfo info = this.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

            if (info.activityInfo.packageName.equals(this.getPackageName())) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public final void clearCacheAndData() {
        // Order matters: settings are reset first, then the ad-block count is re-read from the
        // reset settings, then night mode is re-applied from the theme config's ui mode.
        IWebSettings webSettings = WebSettingsManager.getInstance().getWebSettings();
        // 清除数据和缓存
        webSettings.resetSettings();
        themeConfig.clearSettings();
        DownloadConfig.getInstance().clear();
        ToastUtils.showToastResource(this, 2131821023, Toast.LENGTH_SHORT);

        updateAdblockCount();
        // 如果夜间模式被清理了，重新设置一下夜间模式参数
        int currentMode = themeConfig.getUiMode();
        // Mode 0 follows the system and also writes the current system night state into both theme
        // config and web settings so web content matches; 1 forces day, 2 forces night, and any
        // other value leaves night mode untouched.
        switch (currentMode) {
            case 0:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                boolean isNight = UiModeUtils.isSystemNightMode(this);
                themeConfig.setNightMode(isNight);
                webSettings.setNightMode(isNight);
                break;
            case 1:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case 2:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
        }
    }
}
