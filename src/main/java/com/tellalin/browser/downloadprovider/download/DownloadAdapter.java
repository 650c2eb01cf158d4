/*
 * List adapter for the downloads screen that mixes section headers with download rows. Each item's
 * type picks its layout: 0 for a header whose text comes from TextItem, 1 for a row bound from
 * DownloadItem's DownloadInfo. Rows show a file icon, name, size text, a state label and icon, and
 * a progress bar, all chosen from the status flag. Edit mode adds a checkbox that mirrors the
 * info's selected state. Taps on the state icon and the checkbox are reported as child clicks.
 */
package com.tellalin.browser.downloadprovider.download;

import app.download.ui2.TextItem;
import app.download.ui2.DownloadItem;
import app.download.helper2.DownloadFileUtils;
import app.common.util.ImageLoader;
import app.common.util.SizeFormatter;
import downloader.core.StatusCodes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tellalin.browser.downloadprovider.R;
import com.tellalin.tools.downloader.db.DownloadInfo;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.checkbox.MaterialCheckBox;

import java.text.DateFormat;
import java.util.Date;

public class DownloadAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, DownloadAdapter.DownloadViewHolder> {
    public final Context context;
    public final DateFormat dateFormat;
    public boolean editMode;

    public DownloadAdapter(Context context) {
        // Starts with no data; items are supplied later through the base adapter.
        super(null);
        this.context = context;
        // Medium-style, locale-dependent date used as the state text of finished downloads.
        dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);

        // These ids must match getItemType of the supplied items, because convert casts by type: 0
        // to TextItem and 1 to DownloadItem.
        addItemType(0, R.layout.item_file_download_section);
        addItemType(1, R.layout.item_file_download);
    }

    /**
     * Rebinds every row so each checkbox appears or hides at once.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public void convert(DownloadViewHolder holder, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 0:
                TextItem section = (TextItem) item;
                holder.setText(R.id.title, section.text);
                break;
            case 1:
                DownloadItem item1 = (DownloadItem) item;
                // The row is bound first, then the checkbox is shown with the selection state in
                // edit mode, or removed from layout otherwise.
                holder.bind(item1.getInfo());

                if (editMode) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(item1.getInfo().isSelected());
                } else {
                    holder.checkBox.setVisibility(View.GONE);
                }
                // Registering these ids lets the base adapter's child click listener receive taps
                // on the state icon and the checkbox.
                holder.addOnClickListener(R.id.icon_download_state);
                holder.addOnClickListener(R.id.checkbox);
                break;
        }
    }

    public void onSelectionChanged() {

    }

    /**
     * Non-static so bind can use the adapter's context and dateFormat.
     */
    public class DownloadViewHolder extends BaseViewHolder {
        public AppCompatImageView fileTypeIcon;
        public AppCompatTextView titleText;
        public ProgressBar progressBar;
        public AppCompatTextView infoText;
        public AppCompatTextView stateText;
        public AppCompatImageView stateIcon;
        public MaterialCheckBox checkBox;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            fileTypeIcon = itemView.findViewById(R.id.icon_file_type);
            titleText = itemView.findViewById(R.id.title);
            progressBar = itemView.findViewById(R.id.download_item_progress);
            infoText = itemView.findViewById(R.id.info);
            stateText = itemView.findViewById(R.id.state);
            stateIcon = itemView.findViewById(R.id.icon_download_state);
            checkBox = itemView.findViewById(R.id.checkbox);
        }

        @SuppressLint("SetTextI18n")
        public void bind(DownloadInfo downloadInfo) {
            // The status is turned into one flag. The switch below handles 1, 2, 4, 8, 16 and 32.
            int state = StatusCodes.toFlag(downloadInfo.getStatus());
            // 加载文件图标图标
            if (state == 8) {
                DownloadFileUtils.loadFileIcon(context, downloadInfo.getFullSaveFilePath(), fileTypeIcon);
            } else {
                ImageLoader.loadResource(context, DownloadFileUtils.getFileIconResId(downloadInfo.getFileName()), fileTypeIcon);
            }
            // 标题
            titleText.setText(downloadInfo.getFileName());
            // 设置已下载文件大小
            String currentBytes = SizeFormatter.formatSizeDefault(context, downloadInfo.getCurrentBytes());
            // 总文件大小
            String totalBytes = SizeFormatter.formatSizeDefault(context, downloadInfo.getTotalBytes());

            // For example, 1.2 MB downloaded of 5 MB shows as "1.2 MB/5 MB".
            infoText.setText(currentBytes + "/" + totalBytes);
            switch (state) {
                // Flag 2 shows the speed, such as "300 KB/s", with a pause icon.
                case 2:
                    String speedStr = SizeFormatter.formatSizeDefault(context, downloadInfo.getSpeed());
                    stateText.setText(String.format("%s/s", speedStr));
                    stateIcon.setVisibility(View.VISIBLE);
                    stateIcon.setImageResource(R.mipmap.download_pause);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    stateIcon.setVisibility(View.VISIBLE);
                    stateIcon.setImageResource(R.mipmap.download_start);
                    stateText.setText(context.getString(R.string.download_paused));
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 16:
                    stateIcon.setVisibility(View.VISIBLE);
                    stateIcon.setImageResource(R.mipmap.download_start);
                    stateText.setText(context.getString(R.string.download_error));
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                // Flag 8 hides the progress bar and state icon, shows the creation date, and
                // replaces the info text with only the total size. It returns before the progress
                // is set.
                case 8:
                    progressBar.setVisibility(View.GONE);
                    stateIcon.setVisibility(View.GONE);
                    stateText.setText(dateFormat.format(new Date(downloadInfo.getCreateDate())));
                    infoText.setText(totalBytes);
                    return;
                // Flags 1 and 32 set the text and show the pause icon and progress bar like an
                // active download.
                case 1:
                    stateText.setText(context.getString(R.string.download_queued));
                    stateIcon.setVisibility(View.VISIBLE);
                    stateIcon.setImageResource(R.mipmap.download_pause);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 32:
                    stateText.setText(context.getString(R.string.download_retry));
                    stateIcon.setVisibility(View.VISIBLE);
                    stateIcon.setImageResource(R.mipmap.download_pause);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                // Any other flag returns with the icon, title and size text set. The state text,
                // state icon and progress bar keep what the view showed before.
                default:
                    return;
            }
            // Reached only for flags 1, 2, 4, 16 and 32.
            progressBar.setProgress(downloadInfo.getProgress());
        }
    }
}
