/*
 * Shared base for download list fragments with a normal bar and an edit bar. initViews finds the
 * buttons in both layouts, and updateDeleteButton refreshes the delete label and the select-all
 * toggle from the current selection count. onCreate caches the DownloadManager singleton.
 * Subclasses call initViews before updateDeleteButton and supply the count at which everything
 * counts as selected.
 */
package app.download.ui2;

import app.ui.fragment.BaseFragment;
import app.core.data.settings.DataManager;
import downloader.core.DownloadManager;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.tellalin.browser.downloadprovider.R;
import com.tellalin.commonview.popupmenu.ListPopupMenu;

public abstract class BaseDownloadEditActivity extends BaseFragment {

    public DownloadManager taskManager;
    public ListPopupMenu popupMenu;

    // views
    public RelativeLayout normalLayout;
    public RelativeLayout editLayout;
    public Button selectAllButton;
    public Button clearSelectAllButton;
    public Button deleteButton;
    public Button cancelButton;
    public Button editButton;
    public boolean isEditable;

    /**
     * Count at which the selection is treated as complete, so the clear button replaces
     * select-all.
     */
    public abstract int getSelectAllThreshold();

    public void initViews() {
        rootView.findViewById(R.id.bottombar);
        editLayout = rootView.findViewById(R.id.download_edit_layout);
        // The edit buttons are looked up inside editLayout, so that layout must contain them.
        selectAllButton = editLayout.findViewById(R.id.select_all);
        clearSelectAllButton = editLayout.findViewById(R.id.clear_select_all);
        deleteButton = editLayout.findViewById(R.id.delete);
        cancelButton = editLayout.findViewById(R.id.cancel);
        normalLayout = rootView.findViewById(R.id.download_normal_layout);
        editButton = normalLayout.findViewById(R.id.edit);
    }

    /**
     * Example: with a threshold of 5, a count of 5 shows the clear button and a count of 4 shows
     * select-all; a count of 0 also disables delete.
     */
    public void updateDeleteButton(int count) {
        String formatString = getContext().getString(R.string.bookmark_delete);
        // The count is formatted into the bookmark_delete string resource.
        String realString = String.format(formatString, count);
        deleteButton.setText(realString);
        deleteButton.setEnabled(count > 0);
        // 全选按钮控制逻辑
        if (count >= getSelectAllThreshold()) {
            selectAllButton.setVisibility(View.GONE);
            clearSelectAllButton.setVisibility(View.VISIBLE);
        } else {
            selectAllButton.setVisibility(View.VISIBLE);
            clearSelectAllButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle arguments) {
        super.onCreate(arguments);
        this.taskManager = DownloadManager.getInstance();
        this.isEditable = DataManager.getInstance().getUiSettings().isNightMode();
    }
}
