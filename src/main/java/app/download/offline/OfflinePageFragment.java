/*
 * Lists the saved offline pages, opens one on tap, and lets the user delete a single page, a
 * selection or all of them. Pages are read from DataManager's config store into an
 * OfflinePageAdapter. Item and button listeners route to handlers that keep the adapter data, the
 * selectedPages list, the files on disk and the config store in step. setEditMode switches the
 * layouts, turns on checkboxes and disables paging in the host DownloadManagerActivity.
 */
package app.download.offline;

import app.common.util.FileUtils;
import app.common.util.UrlOpener;
import app.download.helper2.DownloadFileUtils;
import app.download.ui2.BaseDownloadEditActivity;
import app.core.data.settings.DataManager;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.tellalin.browser.database.OfflinePage;
import com.tellalin.browser.downloadprovider.DownloadManagerActivity;
import com.tellalin.browser.downloadprovider.R;
import com.tellalin.browser.downloadprovider.offline.OfflinePageAdapter;
import com.tellalin.commonview.emptyview.EmptyView;
import com.tellalin.commonview.popupmenu.ListPopupMenu;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 离线下载
 */
public class OfflinePageFragment extends BaseDownloadEditActivity {

    /**
     * True while checkbox selection is active. onItemClick and onItemLongClick branch on it.
     */
    public boolean editMode;
    public RecyclerView recyclerView;
    public OfflinePageAdapter adapter;
    /**
     * Pages currently checked, kept in step with each page's checked flag. Its size drives
     * updateDeleteButton, and setEditMode empties it on every mode change.
     */
    public ArrayList<OfflinePage> selectedPages = new ArrayList<>();

    public static OfflinePageFragment newInstance() {
        Bundle bundle = new Bundle();
        OfflinePageFragment fragment = new OfflinePageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here: initViews finds the RecyclerView, initRecyclerView then creates the
        // adapter on it, and both listener steps use that adapter.
        initViews();
        initRecyclerView();
        initItemListeners();
        initClickListeners();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offline_page, container, false);
    }

    @Override
    public int getSelectAllThreshold() {
        // Equals the number of listed pages, so it is 0 when the list is empty.
        return adapter.getData().size();
    }

    @Override
    public void initViews() {
        super.initViews();
        recyclerView = rootView.findViewById(android.R.id.list);
    }

    public final void initRecyclerView() {
        // Loads the pages from the config store during setup. The empty view appears when that
        // list has none.
        adapter = new OfflinePageAdapter(appContext, R.layout.item_offline_page);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setNewData(getOfflinePages());
        adapter.setEmptyView(new EmptyView(activity));
    }

    public final void initItemListeners() {
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        adapter.setOnItemLongClickListener((adapter, view, position) -> onItemLongClick(adapter, view, position));
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
    }

    public final void initClickListeners() {
        View.OnClickListener listener = v -> onButtonClick(v);
        editButton.setOnClickListener(listener);
        selectAllButton.setOnClickListener(listener);
        clearSelectAllButton.setOnClickListener(listener);
        deleteButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
    }

    /**
     * One listener is shared by the five inherited buttons and dispatches by view identity. Any
     * other view is ignored.
     */
    private void onButtonClick(View v) {
        if (v == editButton) {
            setEditMode(true);
        } else if (v == cancelButton) {
            setEditMode(false);
        } else if (v == selectAllButton) {
            try {
                // Clearing first keeps select-all from adding a page twice when some pages were
                // already selected.
                selectedPages.clear();
                for (OfflinePage offlinePage : adapter.getData()) {
                    offlinePage.setChecked(true);
                    selectedPages.add(offlinePage);
                }
                updateDeleteButton(selectedPages.size());
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == clearSelectAllButton) {
            try {
                selectedPages.clear();
                for (OfflinePage offlinePage : adapter.getData()) {
                    offlinePage.setChecked(false);
                }
                // The list was just cleared, so the count passed to updateDeleteButton here is
                // always 0.
                updateDeleteButton(selectedPages.size());
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == deleteButton) {
            try {
                showDeleteSelectedDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            // Reads the fragment's adapter field rather than the listener parameter, and checks
            // bounds so an out-of-range position does nothing.
            List<OfflinePage> pages = this.adapter.getData();
            if (position >= 0 && position < pages.size()) {
                OfflinePage page = pages.get(position);
                if (editMode) {
                    // Toggles from the checkbox's current state, then copies the new state into
                    // the page and the selection list so all three agree.
                    AppCompatCheckBox checkBox = (AppCompatCheckBox)
                            adapter.getViewByPosition(position, R.id.checkbox);
                    boolean state = !checkBox.isChecked();
                    checkBox.setChecked(state);
                    page.setChecked(state);
                    if (state) {
                        selectedPages.add(page);
                    } else {
                        selectedPages.remove(page);
                    }
                    updateDeleteButton(selectedPages.size());
                } else {
                    // 正常状态下点击打开离线页面
                    String path = page.getFilePath();
                    // A missing file is skipped silently and the manager stays open. When the file
                    // exists, the manager activity is finished after the open attempt, even if
                    // that attempt threw.
                    if (FileUtils.exists(path)) {
                        // open
                        try {
                            if (path.endsWith(".mht")) {
                                // .mht file
                                String mhtUrl = "meta://" + Uri.fromFile(new File(path)).toString();
                                UrlOpener.openUrl(appContext, mhtUrl, false);
                            } else {
                                // others
                                DownloadFileUtils.openFile(appContext, path);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 关闭下载管理页面
                        activity.finish();
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Shows the item menu only outside edit mode, and returns true in every case so the long press
     * counts as handled.
     */
    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        if (!editMode) {
            List<OfflinePage> pages = this.adapter.getData();
            if (position >= 0 && position < pages.size()) {
                OfflinePage page = pages.get(position);
                showItemMenu(view, page, position);
            }
        }
        return true;
    }

    /**
     * Reads the checkbox's checked state back after the child click and mirrors it into the page
     * and the selection list, then refreshes the delete count.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        List<OfflinePage> pages = this.adapter.getData();
        if (position >= 0 && position < pages.size()) {
            OfflinePage page = pages.get(position);
            try {
                boolean state = ((AppCompatCheckBox) adapter.getViewByPosition(position, R.id.checkbox)).isChecked();
                page.setChecked(state);
                if (state) {
                    selectedPages.add(page);
                } else {
                    selectedPages.remove(page);
                }
                updateDeleteButton(selectedPages.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the stored list on each call. initRecyclerView hands the result to the adapter, whose
     * getData list the delete handlers later edit in place.
     */
    public final List<OfflinePage> getOfflinePages() {
        return DataManager.getInstance().getConfigStore().getOfflinePages();
    }

    /**
     * Any mode change drops the current selection and resets the delete count to 0. Paging in the
     * host activity is off while editing and back on afterward, and leaving edit mode unchecks
     * every listed page.
     */
    public final void setEditMode(boolean edit) {
        editMode = edit;
        adapter.setEditMode(edit);
        selectedPages.clear();
        updateDeleteButton(0);
        if (edit) {
            editLayout.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);
            ((DownloadManagerActivity) activity).setPagingEnabled(false);
        } else {
            editLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
            ((DownloadManagerActivity) activity).setPagingEnabled(true);
            // 取消全部选中
            List<OfflinePage> pages = adapter.getData();
            for (OfflinePage page : pages) {
                page.setChecked(false);
            }
        }
    }

    public final void showDeleteSelectedDialog() {
        // Returns without a dialog when there is no live activity to host it.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.theme(this.isEditable ? Theme.DARK : Theme.LIGHT);
        builder.title(R.string.download_delete_selected_title);
        builder.content(R.string.download_delete_selected_offline_message);
        builder.negativeText(R.string.cancel);
        builder.positiveText(R.string.confirm);
        // Every dialog button goes to the handler, which acts only on the positive one.
        builder.onAny((dialog, which) -> onDeleteSelectedConfirmed(dialog, which));
        builder.show();
    }

    public final void showDeleteAllDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.theme(isEditable ? Theme.DARK : Theme.LIGHT);
        builder.title(R.string.download_delete_all_title);
        builder.content(R.string.download_delete_all_offline_message);
        builder.negativeText(R.string.cancel);
        builder.positiveText(R.string.confirm);
        builder.onAny((dialog, which) -> onDeleteAllConfirmed(dialog, which));
        builder.show();
    }

    private void onDeleteSelectedConfirmed(MaterialDialog dialog, DialogAction action) {
        if (action == DialogAction.POSITIVE) {
            try {
                List<OfflinePage> adapterPages = adapter.getData();
                // Removing from the getData list edits the displayed data in place, and each
                // page's file is deleted as it goes. notifyDataSetChanged below redraws the list
                // once at the end.
                for (OfflinePage page : selectedPages) {
                    adapterPages.remove(page);
                    FileUtils.deleteFile(page.getFilePath());
                }
                // This must run before setEditMode(false), which clears selectedPages. In the
                // reverse order the store would receive an empty list and keep the records.
                DataManager.getInstance().getConfigStore().deleteOfflinePages(selectedPages);
                setEditMode(false);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onDeleteAllConfirmed(MaterialDialog dialog, DialogAction action) {
        if (action == DialogAction.POSITIVE) {
            List<OfflinePage> pages = adapter.getData();
            for (OfflinePage page : pages) {
                FileUtils.deleteFile(page.getFilePath());
            }
            // The adapter is cleared only after the loop, because the file paths are read from its
            // data. The stored records are then removed in one call.
            adapter.setNewData(null);
            DataManager.getInstance().getConfigStore().clearOfflinePages();
        }
    }

    public final void showItemMenu(View anchor, OfflinePage offlinePage, int position) {
        boolean unavailable = activity == null || activity.isFinishing();
        if (unavailable) {
            return;
        }
        // Kept in the inherited popupMenu field so onItemMenuClick can dismiss it. The listener
        // captures this item's position and page.
        popupMenu = new ListPopupMenu(activity, anchor, R.menu.offline_edit_menu);
        popupMenu.setAutoAdjust(false);
        popupMenu.setTheme(isEditable ? ListPopupMenu.Theme.DARK : ListPopupMenu.Theme.LIGHT);
        popupMenu.setItemClickListener((view, menuId, which) ->
                onItemMenuClick(position, offlinePage, view, menuId, which)
        );
        popupMenu.show();
    }

    private void onItemMenuClick(int position,
                                 OfflinePage offlinePage,
                                 View anchor,
                                 int menuId,
                                 long which) {
        // A single delete acts at once without confirmation: it removes the row by position, then
        // the stored record, then the file. Delete-all instead asks first through a dialog.
        if (which == R.id.download_menu_delete) {
            adapter.remove(position);
            DataManager.getInstance().getConfigStore().deleteOfflinePage(offlinePage);
            FileUtils.deleteFile(offlinePage.getFilePath());
        } else if (which == R.id.download_menu_delete_all) {
            showDeleteAllDialog();
        }
        // The menu closes after any item is picked, including items with no action here.
        popupMenu.dismiss();
    }
}
