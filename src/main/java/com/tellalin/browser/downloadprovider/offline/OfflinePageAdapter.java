/*
 * Binds offline page records into list rows. Each row shows a file-type icon, the file name, the
 * creation date in the medium date style and the formatted file size. The editMode flag is shared
 * by every row and controls whether the checkbox is shown. setEditMode redraws the whole list so
 * each bound row picks up the change. The checkbox is registered as a child click target, so taps
 * on it reach the adapter's child-click listener rather than the row's item click.
 */
package com.tellalin.browser.downloadprovider.offline;

import app.download.helper2.DownloadFileUtils;
import app.common.util.SizeFormatter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tellalin.browser.database.OfflinePage;
import com.tellalin.browser.downloadprovider.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DateFormat;
import java.util.Date;

public class OfflinePageAdapter extends BaseQuickAdapter<OfflinePage, OfflinePageAdapter.PageViewHolder> {
    public final Context context;
    public final DateFormat dateFormat;

    public boolean editMode;

    public OfflinePageAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
        // The formatter is built once with the default locale in effect at construction time, and
        // every row reuses it.
        dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
    }

    @Override
    public void convert(PageViewHolder holder, OfflinePage page) {
        DownloadFileUtils.loadFileIcon(context, page.getFilePath(), holder.fileTypeIcon);
        holder.titleText.setText(page.getFileName());
        // getCreated is passed to new Date(long), so it is read as milliseconds since the epoch.
        holder.stateText.setText(dateFormat.format(new Date(page.getCreated())));
        holder.infoText.setText(SizeFormatter.formatSizeDefault(context, page.getFileSize()));
        // Rows are recycled, so both visibility and checked state are set on every bind; skipping
        // either would leave a reused row showing the previous page's state.
        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(page.isChecked());
        holder.addOnClickListener(R.id.checkbox);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // editMode is read only inside convert, so every visible row has to be rebound for the
        // checkbox visibility to change.
        notifyDataSetChanged();
    }

    /**
     * Holds the row's child views, looked up once when the row is created, so convert does not
     * search the view tree on each bind.
     */
    public static class PageViewHolder extends BaseViewHolder {
        public AppCompatImageView fileTypeIcon;
        public AppCompatTextView titleText;
        public AppCompatTextView infoText;
        public AppCompatTextView stateText;
        public AppCompatCheckBox checkBox;

        public PageViewHolder(View itemView) {
            super(itemView);
            fileTypeIcon = itemView.findViewById(R.id.icon_file_type);
            titleText = itemView.findViewById(R.id.title);
            infoText = itemView.findViewById(R.id.info);
            stateText = itemView.findViewById(R.id.state);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }
}
