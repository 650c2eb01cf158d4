/*
 * Settings screen for downloads. onCreate takes the shared DownloadConfig into settings, finds
 * each row's title and value or toggle, fills them, and only then attaches listeners. The path row
 * is refreshed in onResume, so it is re-read whenever the screen returns, including after the path
 * screen closes. The count rows open single-choice dialogs whose callbacks write the choice to
 * DownloadConfig and to DownloadManager and update the row text. Toggle rows flip their switch,
 * and onCheckedChanged persists the new state. The sniffer flag lives in its own "webconfig"
 * shared preferences rather than in DownloadConfig.
 */
package com.tellalin.browser.downloadprovider.settings;

import app.download.settings.DownloadConfig;
import downloader.core.DownloadManager;
import app.ui.permission.CameraPermissionDialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tellalin.browser.downloadprovider.R;
import com.tellalin.commonview.base.BaseSwipeBackActivity;
import com.google.android.material.switchmaterial.SwitchMaterial;

public class DownloadSettingActivity extends BaseSwipeBackActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public AppCompatImageView backButton;
    public AppCompatTextView titleText;
    /**
     * Each row layout contains children with the same ids (title, value or toggle), so the
     * children are looked up inside their row rather than from the activity.
     */
    public View downloadPathLayout, downloadCountLayout, threadCountLayout, notificationLayout, newTaskLayout, snifferLayout;
    public SwitchMaterial notificationSwitch, snifferSwitch;
    public AppCompatTextView downloadPathTitle, downloadPathValue, newTaskValue;
    public AppCompatTextView downloadCountTitle, downloadCountValue;
    public AppCompatTextView newTaskTitle, threadCountTitle, notificationTitle, snifferTitle;
    public AppCompatTextView threadCountValue;

    /**
     * Assigned in onCreate before any refresh method runs; every refresh and callback reads it.
     */
    public DownloadConfig settings;

    public final void initViews() {
        titleText = findViewById(R.id.title);
        titleText.setText(R.string.download_settings);
        backButton = findViewById(R.id.back);

        downloadPathLayout = findViewById(R.id.setting_download_path_layout);
        downloadPathTitle = downloadPathLayout.findViewById(R.id.title);
        downloadPathValue = downloadPathLayout.findViewById(R.id.value);

        downloadCountLayout = findViewById(R.id.setting_download_count_layout);
        downloadCountTitle = downloadCountLayout.findViewById(R.id.title);
        downloadCountValue = downloadCountLayout.findViewById(R.id.value);

        threadCountLayout = findViewById(R.id.setting_download_thread_count_layout);
        threadCountTitle = threadCountLayout.findViewById(R.id.title);
        threadCountValue = threadCountLayout.findViewById(R.id.value);

        notificationLayout = findViewById(R.id.setting_download_notification_layout);
        notificationTitle = notificationLayout.findViewById(R.id.title);
        notificationSwitch = notificationLayout.findViewById(R.id.toggle);

        newTaskLayout = findViewById(R.id.setting_download_new_task_layout);
        newTaskTitle = newTaskLayout.findViewById(R.id.title);
        newTaskValue = newTaskLayout.findViewById(R.id.value);

        snifferLayout = findViewById(R.id.setting_sniffer_resource_layout);
        snifferTitle = snifferLayout.findViewById(R.id.title);
        snifferSwitch = snifferLayout.findViewById(R.id.toggle);
    }

    public final void bindListeners() {
        backButton.setOnClickListener(this);
        downloadPathLayout.setOnClickListener(this);
        downloadCountLayout.setOnClickListener(this);
        threadCountLayout.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);
        notificationSwitch.setOnCheckedChangeListener(this);
        newTaskLayout.setOnClickListener(this);
        snifferLayout.setOnClickListener(this);
        snifferSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_setting;
    }

    public final void refreshDownloadPath() {
        downloadPathTitle.setText(R.string.download_path);
        downloadPathValue.setText(settings.getPath());
    }

    public final void refreshDownloadCount() {
        downloadCountTitle.setText(R.string.download_max_counts);
        // The number is turned into a String first, because setText with a bare int would treat it
        // as a string resource id.
        downloadCountValue.setText("" + settings.getMaxNum());
    }

    public final void refreshNewTaskValue() {
        newTaskTitle.setText(R.string.download_ask_new_task);
        newTaskValue.setText(settings.isAskNewTask() ?
         R.string.download_ask_always_ask : R.string.download_ask_download_directly);
    }

    public final void refreshThreadCount() {
        threadCountTitle.setText(R.string.download_max_thread);
        threadCountValue.setText("" + settings.getMaxThread());
    }

    public final void refreshNotificationSwitch() {
        notificationTitle.setText(R.string.download_tips);
        notificationSwitch.setChecked(settings.isDownloadTips());
    }

    public final void refreshSnifferSwitch() {
        snifferTitle.setText(R.string.download_video_sniffer);
        snifferSwitch.setChecked(isResourceSnifferEnabled());
    }

    /**
     * Defaults to enabled, both when the key has never been written and when reading preferences
     * throws.
     */
    public final boolean isResourceSnifferEnabled() {
        try {
            return appContext.getSharedPreferences("webconfig",
                    Activity.MODE_PRIVATE).getBoolean("resources_sniffer", true);
        } catch (Exception e) {
        }
        return true;
    }

    public final void setResourceSnifferEnabled(boolean enabled) {
        try {
            // apply() writes the change in the background, and the same file and key are read by
            // isResourceSnifferEnabled.
            appContext.getSharedPreferences("webconfig",
                    Activity.MODE_PRIVATE).edit().putBoolean("resources_sniffer", enabled).apply();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            // Back closes the screen directly; there is no nested state to unwind here.
            finish();
        } else if (v == downloadPathLayout) {
            DownloadPathSettingActivity.start(this);
        } else if (v == downloadCountLayout) {
            showDownloadCountDialog();
        } else if (v == threadCountLayout) {
            showThreadCountDialog();
        } else if (v == notificationLayout) {
            // Tapping the row flips the switch, which goes through onCheckedChanged, so row taps
            // and switch taps persist the same way.
            notificationSwitch.setChecked(!notificationSwitch.isChecked());
        } else if (v == newTaskLayout) {
            showAskModeDialog();
        } else if (v == snifferLayout) {
            snifferSwitch.setChecked(!snifferSwitch.isChecked());
        }
    }

    public final void showDownloadCountDialog() {
        String[] items = new String[]{"1", "2", "3", "4", "5", "6"};
        // The preselected index is the count minus one: a stored maximum of 3 preselects item
        // index 2, labelled "3".
        int checked = settings.getMaxNum() - 1;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.negativeText(R.string.confirm);
        builder.items(items);
        builder.itemsCallbackSingleChoice(checked,
         (dialog, view, which, text) -> onDownloadCountSelected(dialog, view, which, text));
        builder.show();
    }

    public final void showThreadCountDialog() {
        // Offers thread counts 1 through 32, and the preselected index is again the stored value
        // minus one.
        String[] items = new String[32];
        for (int i = 0; i < items.length; ++i) {
            items[i] = "" + (i + 1);
        }
        int count = settings.getMaxThread() - 1;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.negativeText(R.string.confirm);
        builder.items(items);
        builder
         .itemsCallbackSingleChoice(count,
          (dialog, view, which, text) -> onThreadCountSelected(dialog, view, which, text));
        builder.show();
    }

    /**
     * Maps the list index back to a count, so index 7 becomes 8 threads. The value is written to
     * the config and also pushed to the running DownloadManager, so it takes effect without a
     * restart.
     */
    private boolean onThreadCountSelected(MaterialDialog dialog, View view, int which,
                                          CharSequence text) {
        int count = which + 1;
        settings.setMaxThread(count);

        DownloadManager.getInstance().setMaxConnections(count);

        threadCountValue.setText("" + count);
        return false;
    }

    private boolean onDownloadCountSelected(MaterialDialog dialog, View view, int which,
                                            CharSequence text) {
        // Same index-to-count mapping as the thread dialog: index 0 means one download at a time.
        // The value goes to the config and to the manager's concurrent task limit.
        int count = which + 1;
        settings.setMaxNum(count);

        DownloadManager.getInstance().setMaxConcurrentTasks(count);

        downloadCountValue.setText("" + count);
        return false;
    }

    public final void showAskModeDialog() {
        String[] items =
         new String[]{getString(R.string.download_ask_always_ask),
          getString(R.string.download_ask_download_directly)};
        // Index 0 is "always ask" and index 1 is "download directly", matching the order of items
        // above.
        int checked = settings.isAskNewTask() ? 0 : 1;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.negativeText(R.string.confirm);
        builder.items(items);
        builder.itemsCallbackSingleChoice(checked,
         (dialog, view, which, text) -> onAskModeSelected(dialog, view, which, text));
        builder.show();
    }

    private boolean onAskModeSelected(MaterialDialog dialog, View view, int which,
                                      CharSequence text) {
        // The row text is re-read from the config after writing, so it shows what was stored.
        settings.setAskNewTask(which == 0);
        newTaskValue.setText(settings.isAskNewTask() ?
         R.string.download_ask_always_ask : R.string.download_ask_download_directly);
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == notificationSwitch) {
            settings.setDownloadTips(isChecked);
        } else if (buttonView == snifferSwitch) {
            setResourceSnifferEnabled(isChecked);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = DownloadConfig.getInstance();
        initViews();
        refreshDownloadCount();
        refreshThreadCount();
        refreshNotificationSwitch();
        refreshNewTaskValue();
        refreshSnifferSwitch();
        // Listeners are attached after the switches are given their stored state, so setting that
        // initial state does not write the same values back.
        bindListeners();
        CameraPermissionDialog.applyStatusBar(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The path is refreshed here rather than in onCreate, so a change made on the path screen
        // shows up when this screen resumes.
        super.onResume();
        refreshDownloadPath();
    }
}
