/*
 * Lets the user choose the folder that downloads are saved to. A summary layout shows the current
 * path. Tapping internal storage switches to a folder list rooted at the external storage root.
 * Each tapped folder is pushed onto pathStack, and its non-hidden subfolders are listed sorted by
 * name, while back pops one level or returns to the summary. Save stores the top of pathStack as
 * the download directory if it is accessible, then clears the stack. The external-volume row
 * instead offers a fixed app-specific folder on the first reported volume through a confirmation
 * dialog.
 */
package com.tellalin.browser.downloadprovider.settings;

import app.download.settings.DownloadConfig;
import app.common.util.FileUtils;
import app.common.util.StoragePaths;
import app.download.helper2.DownloadNavigator;
import app.ui.permission.CameraPermissionDialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tellalin.browser.downloadprovider.R;
import com.tellalin.commonview.base.BaseSwipeBackActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.button.MaterialButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadPathSettingActivity extends BaseSwipeBackActivity implements
 View.OnClickListener {
    /**
     * Folders opened so far, from the storage root to the current one. The last entry is both the
     * folder on screen and the one Save uses, and an empty stack means the summary layout is
     * showing.
     */
    public final ArrayList<FolderItem> pathStack = new ArrayList<>();

    public AppCompatImageView backButton;
    public AppCompatTextView titleText;
    public View normalLayout;
    public View internalStorageLayout, externalStorageLayout;
    public AppCompatTextView defaultPathText, externalTitleText;
    public View pathListLayout;
    public MaterialButton savePathButton;

    public RecyclerView pathList;
    public FolderAdapter folderAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DownloadPathSettingActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_path_setting;
    }

    public final void initViews() {
        titleText = findViewById(R.id.title);
        titleText.setText(R.string.download_path_settings);
        backButton = findViewById(R.id.back);

        normalLayout = findViewById(R.id.file_path_normal_layout);
        internalStorageLayout = findViewById(R.id.internal_storage_layout);
        AppCompatTextView internalTitleText = findViewById(R.id.title_internal);
        defaultPathText = findViewById(R.id.default_download_path);
        externalStorageLayout = findViewById(R.id.external_storage_layout);
        externalTitleText = findViewById(R.id.title_external);

        pathListLayout = findViewById(R.id.file_path_list_layout);
        savePathButton = findViewById(R.id.save_path);

        // The list uses the framework id android.R.id.list rather than an id from this module.
        pathList = findViewById(android.R.id.list);
    }

    public final void bindClickListeners() {
        backButton.setOnClickListener(this);
        internalStorageLayout.setOnClickListener(this);
        externalStorageLayout.setOnClickListener(this);
        savePathButton.setOnClickListener(this);
    }

    public final void initRecyclerView() {
        pathList.setHasFixedSize(true);
        pathList.setLayoutManager(new LinearLayoutManager(appContext));
        folderAdapter = new FolderAdapter(R.layout.item_file_folder);
        pathList.setAdapter(folderAdapter);
        // A row tap opens that folder: its subfolders replace the list and it is pushed onto
        // pathStack.
        folderAdapter.setOnItemClickListener((adapter, view, position)->onFolderClick(adapter, view, position));
    }

    public static class FolderViewHolder extends BaseViewHolder {
        public AppCompatTextView titleText;

        public FolderViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
        }
    }

    public static class FolderItem {
        public String name;
        public String path;

        public FolderItem(String name, String path) {
            this.name = name;
            this.path = path;
        }
    }

    public static class FolderAdapter extends BaseQuickAdapter<FolderItem, FolderViewHolder> {
        public FolderAdapter(int layoutId) {
            super(layoutId);
        }

        @Override
        public void convert(FolderViewHolder helper, FolderItem item) {
            helper.titleText.setText(item.name);
        }
    }

    public final void refreshExternalStorage() {
        ArrayList<StoragePaths.StorageVolumeInfo> volumeInfoList = StoragePaths.getStorageVolumes(appContext);
        // Hiding the row when no volume is reported keeps it from being tapped, because the click
        // handler casts its tag, and the tag is only set below.
        if (volumeInfoList.isEmpty()) {
            externalStorageLayout.setVisibility(View.GONE);
            return;
        }
        // Only the first reported volume is used. Its info object is kept as the row's tag so the
        // click handler can build the path without querying the volumes again.
        StoragePaths.StorageVolumeInfo volumeInfo = volumeInfoList.get(0);
        externalTitleText.setText(volumeInfo.description);
        externalStorageLayout.setTag(volumeInfo);
    }

    public final void showDefaultPath(String defaultPath) {
        defaultPathText.setText(appContext.getString(R.string.default_download_path) + ":" + defaultPath);
    }

    public final void showNormalLayout() {
        pathListLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);
    }

    public final void showPathListLayout() {
        pathListLayout.setVisibility(View.VISIBLE);
        normalLayout.setVisibility(View.GONE);
    }

    public final void setTitle(String title) {
        titleText.setText(title);
    }

    public final void openInternalStorage() {
        // When storage is not mounted nothing is pushed, so pathStack stays empty and the caller
        // stays on the summary layout.
        if (StoragePaths.isExternalStorageMounted()) {
            String title = appContext.getString(R.string.internal_storage);
            String path = StoragePaths.getExternalRootPath();
            FolderItem folderItem = new FolderItem(title, path);
            // The list is filled before the root is pushed. Stacking the root means a back press
            // from the first level returns to the summary.
            folderAdapter.setNewData(listSubFolders(folderItem));
            pathStack.add(folderItem);
            setTitle(title);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == savePathButton) {
            // Saving needs at least one open folder, and the path saved is the current folder. If
            // the directory check fails nothing changes and the folder list stays on screen.
            if (pathStack.size() >= 1) {
                FolderItem item = pathStack.get(pathStack.size() - 1);
                String path = item.path;
                if (FileUtils.isDirectoryAccessible(path)) {
                    DownloadNavigator.setDownloadDir(path);
                    showDefaultPath(path);
                    showNormalLayout();
                    setTitle(appContext.getString(R.string.download_path_settings));
                    // Clearing the stack after returning to the summary makes the next back press
                    // leave the activity instead of popping a stale folder.
                    pathStack.clear();
                }
            }
        } else if (v == internalStorageLayout) {
            openInternalStorage();
            // The layout only switches if openInternalStorage actually pushed the root, which it
            // skips when storage is not mounted.
            if (!pathStack.isEmpty()) {
                showPathListLayout();
            }
        } else if (v == externalStorageLayout) {
            // Any exception while reading the tag or building the dialog is printed, and the tap
            // then has no effect.
            try {
                // App-specific download folder on the external volume
                StoragePaths.StorageVolumeInfo volumeInfo = (StoragePaths.StorageVolumeInfo) externalStorageLayout.getTag();
                // For a volume path /mnt/card this gives /mnt/card/Android/data/<package
                // name>/files/download.
                String path = volumeInfo.path + "/Android/data/" + appContext.getPackageName() +
                        "/files/download";
                // The path is inserted into the localized message as its format argument.
                String content = String.format(getString(R.string.download_4_4_sdcard_save_folder),
                        path);
                MaterialDialog.Builder builder = new MaterialDialog.Builder(DownloadPathSettingActivity.this);
                builder.content(content);
                builder.positiveText(R.string.confirm);
                builder.negativeText(R.string.cancel);
                builder.onPositive((dialog, which) -> saveDownloadPath(path, dialog, which));
                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs only from the dialog's positive button. The summary layout is already showing, so only
     * the path text is updated, and only when the directory is writable.
     */
    private void saveDownloadPath(String path, MaterialDialog dialog, DialogAction which) {
        try {
            if (FileUtils.isDirectoryWritable(path)) {
                DownloadNavigator.setDownloadDir(path);
                showDefaultPath(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new list every time. It is empty when the path is empty, missing, not a directory,
     * or cannot be listed (listFiles returns null). Plain files and hidden entries are skipped.
     * The sort uses String.compareTo, which is case-sensitive, so "Zeta" sorts before "alpha".
     */
    public static ArrayList<FolderItem> listSubFolders(FolderItem folderItem) {
        if (!TextUtils.isEmpty(folderItem.path)) {
            File file = new File(folderItem.path);
            if (file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    // The capacity is the count of all entries, an upper bound, since files and
                    // hidden folders are dropped.
                    ArrayList<FolderItem> items = new ArrayList<>(files.length);
                    for (File f : files) {
                        if (f.isDirectory() && !f.isHidden()) {
                            FolderItem item = new FolderItem(f.getName(), f.getPath());
                            items.add(item);
                        }
                    }
                    Collections.sort(items, (o1, o2)->o1.name.compareTo(o2.name));
                    return items;
                }
            }
        }
        return new ArrayList<>();
    }

    private void onFolderClick(BaseQuickAdapter adapter, View view, int position) {
        List<FolderItem> data = adapter.getData();
        // Guards against a click position beyond the current data, for example a tap arriving
        // after the list was replaced.
        if (position >= data.size()) {
            return;
        }
        FolderItem folderItem = data.get(position);
        // The folder's contents are loaded and the title set before it is pushed, so it becomes
        // the top of the stack that Save and back use.
        loadFolder(folderItem);
        setTitle(folderItem.name);
        pathStack.add(folderItem);
    }

    /**
     * This only replaces the adapter data; callers are responsible for keeping pathStack in step.
     */
    public final void loadFolder(FolderItem folderItem) {
        ArrayList<FolderItem> items = listSubFolders(folderItem);
        folderAdapter.setNewData(items);
    }

    /**
     * Walks back through the stack. With [root, A, B], B is removed and A is reloaded and titled.
     * With only [root], the stack empties and the summary returns. With an empty stack the
     * activity handles back normally.
     */
    @Override
    public void onBackPressed() {
        int size = pathStack.size();
        if (size >= 2) {
            FolderItem preItem = pathStack.get(size - 2);
            pathStack.remove(size - 1);
            loadFolder(preItem);
            setTitle(preItem.name);
        } else if (size == 1) {
            pathStack.remove(0);
            setTitle(appContext.getString(R.string.download_path_settings));
            showNormalLayout();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up first, because the listener, adapter and volume setup below all
        // dereference those fields.
        initViews();
        bindClickListeners();
        initRecyclerView();
        refreshExternalStorage();
        // The summary starts from the path stored in DownloadConfig. Later saves update the text
        // directly through showDefaultPath.
        showDefaultPath(DownloadConfig.getInstance().getPath());
        CameraPermissionDialog.applyStatusBar(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
