/*
 * Shows the download manager's task list as one scrolling list: unfinished tasks first, then
 * completed ones, each under a header row with a count. reloadList asks taskManager for both task
 * sets, refills downloadingList and downloadedList, and hands a flat header-plus-items list to the
 * adapter. Taps, child taps and long presses on rows go to pause, retry, open, select or
 * popup-menu actions, and each change to the task store ends in another reloadList. A one-second
 * Timer and a broadcast receiver refresh the unfinished rows while they run. downloadingList is
 * locked because the timer thread reads it while the main thread rebuilds it.
 */
package app.download.ui2;

import androidx.recyclerview.widget.SimpleItemAnimator;

import downloader.core.DownloadInfoBuilder;
import downloader.core.DownloadManager;
import downloader.core.DownloaderIntents;
import downloader.core.StatusCodes;

import app.common.util.FileOpener;
import app.common.util.MainThread;
import app.download.helper2.DownloadFileUtils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.tellalin.browser.downloadprovider.DownloadManagerActivity;
import com.tellalin.browser.downloadprovider.R;
import com.tellalin.browser.downloadprovider.download.DownloadAdapter;
import com.tellalin.commonview.emptyview.EmptyView;
import com.tellalin.commonview.popupmenu.ListPopupMenu;
import com.tellalin.commonview.recyclerview.FixedLinearLayoutManager;
import com.tellalin.tools.downloader.db.DownloadInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadedFragment extends BaseDownloadEditActivity {

    /**
     * Found in initViews, so it is null until onActivityCreated has run.
     */
    public RecyclerView recyclerView;
    public EmptyView emptyView;

    /**
     * Created in setupRecyclerView; every list change in this class goes through it.
     */
    public DownloadAdapter adapter;

    /**
     * Time in milliseconds of the last tap seen by isClickTooFast. It starts at 0, so the first
     * tap always passes.
     */
    public long lastClickTime;
    /**
     * Set only through setEditMode. While true, row taps toggle selection instead of acting on the
     * task.
     */
    public boolean editMode;

    /**
     * refreshTask and refreshTimer are either both null or both set. startRefreshTimer only
     * schedules when both are null, and stopRefreshTimer clears both.
     */
    public TimerTask refreshTask;
    public Timer refreshTimer;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it outlives the view.
     */
    public DownloadReceiver2 receiver;
    /**
     * Used as the lock between the timer thread and the main thread. Adapter positions of its
     * items are list index plus 1 because the header row comes first.
     */
    public final ArrayList<DownloadInfo> downloadingList = new ArrayList<>();
    public final ArrayList<DownloadInfo> downloadedList = new ArrayList<>();
    /**
     * Holds the tasks ticked in edit mode. Its size drives the delete button count. It is cleared
     * whenever edit mode is entered or left.
     */
    public final ArrayList<DownloadInfo> selectedList = new ArrayList<>();

    private void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            List<MultiItemEntity> data = this.adapter.getData();
            if (position >= 0 && position < data.size()) {
                MultiItemEntity entity = data.get(position);
                if (entity instanceof DownloadItem) {
                    DownloadInfo info = ((DownloadItem) entity).getInfo();
                    if (editMode) {
                        // The row body was tapped, not the checkbox, so the checkbox is flipped by
                        // hand here and the new state is recorded.
                        AppCompatCheckBox checkbox = (AppCompatCheckBox) adapter.getViewByPosition(position, R.id.checkbox);
                        boolean isSelect = !checkbox.isChecked();
                        checkbox.setChecked(isSelect);
                        setItemSelected(isSelect, info);
                    } else {
                        // Runs only outside edit mode, so selection toggles are never throttled.
                        if (isClickTooFast()) {
                            return;
                        }
                        // Flag 8 is the value onPopupMenuItemClick treats as finished, so it opens
                        // the saved file. Flag 2 pauses the task, and any other flag retries it.
                        int status = StatusCodes.toFlag(info.getStatus());
                        if (status == 8) {
                            DownloadFileUtils.openLocalFile(activity, info.getFullSaveFilePath(), info.getIsM3u8());
                        } else if (status == 2) {
                            taskManager.pause(info.getId());
                        } else {
                            taskManager.retry(info.getId());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            List<MultiItemEntity> data = this.adapter.getData();
            if (position >= 0 && position < data.size()) {
                MultiItemEntity entity = data.get(position);
                if (entity instanceof DownloadItem) {
                    DownloadInfo info = ((DownloadItem) entity).getInfo();
                    int status = StatusCodes.toFlag(info.getStatus());
                    int viewId = view.getId();
                    if (viewId == R.id.icon_download_state) {
                        if (!editMode) {
                            if (isClickTooFast()) {
                                return;
                            }
                            if (status == 2) {
                                taskManager.pause(info.getId());
                            } else {
                                taskManager.retry(info.getId());
                            }
                        }
                    } else if (viewId == R.id.checkbox) {
                        // A tapped checkbox has already flipped its own state before this listener
                        // runs, so its current value is taken as is rather than inverted.
                        AppCompatCheckBox checkbox = (AppCompatCheckBox) adapter.getViewByPosition(position, R.id.checkbox);
                        boolean selected = checkbox.isChecked();
                        setItemSelected(selected, info);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean handleItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            List<MultiItemEntity> data = this.adapter.getData();
            if (position >= 0 && position < data.size()) {
                MultiItemEntity entity = data.get(position);
                if (entity instanceof DownloadItem) {
                    DownloadInfo info = ((DownloadItem) entity).getInfo();
                    showPopupMenu(view, info, position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false in every case, including after the popup menu was shown.
        return false;
    }

    /**
     * Takes an index into downloadingList and adds 1 to skip the "downloading" header row.
     * Example: index 0 maps to adapter position 1.
     */
    private void refreshItemAt(int position) {
        try {
            adapter.notifyItemChanged(position + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onDeleteSelectedConfirmed(MaterialDialog dialog, DialogAction action) {
        if (action == DialogAction.POSITIVE) {
            try {
                boolean deleteFile = dialog.isPromptCheckBoxChecked();
                // Each selected task is removed from the backing lists before the task store
                // deletes it. The reloadList afterwards rebuilds both lists from the store anyway.
                for (DownloadInfo info : selectedList) {
                    synchronized (downloadingList) {
                        downloadingList.remove(info);
                    }
                    downloadedList.remove(info);
                    taskManager.delete(info.getId(), deleteFile);
                }
                // Leaving edit mode clears selectedList, and this happens only after the loop that
                // walks it has finished.
                setEditMode(false);
                reloadList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onDeleteAllConfirmed(MaterialDialog dialog, DialogAction action) {
        if (action == DialogAction.POSITIVE) {
            // Entries in downloadingList always lose their files; only downloadedList follows
            // dialog.isPromptCheckBoxChecked(). This path has no catch, so an exception from delete leaves the list
            // unreloaded.
            for (DownloadInfo info : downloadingList) {
                taskManager.delete(info.getId(), true);
            }
            for (DownloadInfo info : downloadedList) {
                taskManager.delete(info.getId(), dialog.isPromptCheckBoxChecked());
            }
            reloadList();
        }
    }

    private void onDeleteItemConfirmed(int pos, DownloadInfo info, MaterialDialog dialog, DialogAction action) {
        if (action == DialogAction.POSITIVE) {
            try {
                // Removes the row at once when pos is still in range, then reloads. A stale pos
                // past the end is skipped instead of throwing.
                if (pos < adapter.getData().size()) {
                    adapter.remove(pos);
                }
                taskManager.delete(info.getId(), dialog.isPromptCheckBoxChecked());
                reloadList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onPopupMenuItemClick(DownloadInfo info, int pos, View view, int position, long id) {
        // Unfinished tasks are deleted with their files and without a dialog. Finished ones go
        // through a dialog that lets the user keep the file.
        boolean isFinished = StatusCodes.toFlag(info.getStatus()) == 8;
        if (id == R.id.download_menu_delete) {
            if (isFinished) {
                showDeleteItemDialog(info, pos);
            } else {
                try {
                    if (pos < adapter.getData().size()) {
                        adapter.remove(pos);
                    }
                    taskManager.delete(info.getId(), true);
                    reloadList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.download_menu_redownload) {
            try {
                retryDownload(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.download_menu_delete_all) {
            showDeleteAllDialog();
        } else if (id == R.id.download_copy_link) {
            FileOpener.copyText(appContext, info.getUrl(), true);
        }
        // The menu is dismissed after every item, whatever was picked.
        ListPopupMenu pm = popupMenu;
        if (pm != null) {
            pm.dismiss();
        }
    }

    public static DownloadedFragment newInstance() {
        Bundle args = new Bundle();
        DownloadedFragment fragment = new DownloadedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initViews finds recyclerView, setupRecyclerView creates the adapter
        // that bindItemListeners uses, and reloadList fills downloadingList before
        // startRefreshTimer checks it.
        initViews();
        setupRecyclerView();
        bindItemListeners();
        bindClickListeners();

        reloadList();
        startRefreshTimer();
    }

    public final void showDeleteAllDialog() {
        if (activity != null && !activity.isFinishing()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            // Every dialog and the popup in this class pick the dark theme when isEditable is set.
            builder.theme(isEditable ? Theme.DARK : Theme.LIGHT);
            builder.title(R.string.download_delete_all_title);
            builder.content(R.string.download_delete_all_message);
            // The "delete source file" box starts ticked. Its state reaches the handler through
            // isPromptCheckBoxChecked.
            builder.checkBoxPromptRes(R.string.download_delete_source_file, true, null);
            builder.negativeText(R.string.cancel);
            builder.positiveText(R.string.confirm);
            builder.onAny((dialog, action) -> {
                onDeleteAllConfirmed(dialog, action);
            });
            builder.show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the popup together with the view so it is not left attached to a detached anchor.
        ListPopupMenu pm = popupMenu;
        if (pm != null) {
            pm.dismiss();
            popupMenu = null;
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_downloaded, container, false);
    }

    @Override
    public int getSelectAllThreshold() {
        // Total number of tasks in both sections, which is the count a full selection reaches.
        return downloadedList.size() + downloadingList.size();
    }

    @Override
    public void initViews() {
        super.initViews();
        recyclerView = (RecyclerView) rootView.findViewById(android.R.id.list);
        emptyView = (EmptyView) rootView.findViewById(R.id.empty_view);
    }

    /**
     * The selection is reset on both entry and exit, so a new edit session always starts with zero
     * selected.
     */
    public final void setEditMode(boolean value) {
        editMode = value;
        adapter.setEditMode(value);
        selectedList.clear();
        updateDeleteButton(0);

        if (value) {
            editLayout.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);
            ((DownloadManagerActivity) activity).setPagingEnabled(false);
        } else {
            editLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
            ((DownloadManagerActivity) activity).setPagingEnabled(true);
			// The per-item selected flags are cleared only on exit, so rows drawn afterwards show
			// no ticks.
			for(DownloadInfo downloadInfo : downloadingList)
				downloadInfo.setSelected(false);
			for(DownloadInfo downloadInfo : downloadedList)
				downloadInfo.setSelected(false);
        }
    }

    private void onButtonClick(View view) {
        if (view == editButton) {
            setEditMode(true);
        } else if (view == cancelButton) {
            setEditMode(false);
        } else if (view == selectAllButton) {
            // Rebuilds selectedList from scratch so no task is counted twice. Example: 2
            // downloading and 3 downloaded tasks give a delete count of 5.
            try {
                selectedList.clear();
                for (DownloadInfo info : downloadingList) {
                    info.setSelected(true);
                    selectedList.add(info);
                }
                for (DownloadInfo info : downloadedList) {
                    info.setSelected(true);
                    selectedList.add(info);
                }
                updateDeleteButton(selectedList.size());
                // A full redraw lets every row pick up its changed selected flag.
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == clearSelectAllButton) {
            try {
                selectedList.clear();
                for (DownloadInfo info : downloadingList) {
                    info.setSelected(false);
                }
                for (DownloadInfo info : downloadedList) {
                    info.setSelected(false);
                }
                updateDeleteButton(selectedList.size());
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == deleteButton) {
            try {
                showDeleteSelectedDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void bindClickListeners() {
        View.OnClickListener listener = this::onButtonClick;
        editButton.setOnClickListener(listener);
        selectAllButton.setOnClickListener(listener);
        clearSelectAllButton.setOnClickListener(listener);
        deleteButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
    }

    public final void bindItemListeners() {
        adapter.setOnItemClickListener(this::handleItemClick);
        adapter.setOnItemChildClickListener(this::handleItemChildClick);
        adapter.setOnItemLongClickListener(this::handleItemLongClick);
    }

    public final void setupRecyclerView() {
        adapter = new DownloadAdapter(appContext);
        // Change animations are turned off so the per-second notifyItemChanged calls redraw rows
        // in place without cross-fading. The catch covers an animator that is not a
        // SimpleItemAnimator.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new FixedLinearLayoutManager(appContext));
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        try {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also records this tap as the new last tap, even when it is rejected. Example: taps at 10000
     * and 10500 ms give an interval of 500, which is below 800, so the second tap is ignored.
     */
    public final boolean isClickTooFast() {
        long curClickTime = System.currentTimeMillis();
        long interval = curClickTime - lastClickTime;
        lastClickTime = curClickTime;
        return interval < 800;
    }

    public final boolean refreshUnfinishedItems() {
        boolean hasUnfinished = false;
        try {
            // Holding the lock stops reloadList from replacing the list halfway through this loop.
            // The redraw itself is posted to the main thread, where RecyclerView must be touched.
            synchronized (downloadingList) {
                int size = downloadingList.size();
                for (int i = 0; i < size; ++i) {
                    DownloadInfo info = downloadingList.get(i);
                    if (!StatusCodes.StatusPredicates.isFinished(info.getStatus())) {
                        // Copied into its own local so each posted lambda keeps the index of its
                        // loop pass.
                        int pos = i;
                        MainThread.post(() -> {
                            refreshItemAt(pos);
                        });
                        hasUnfinished = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True while any task is still unfinished. The timer task stops the timer once this turns
        // false.
        return hasUnfinished;
    }

    /**
     * Matches the broadcast id against getIdIntValue and redraws only the first match, again using
     * a 1-row header offset. Ids with no match do nothing.
     */
    public final void refreshItemById(int id) {
        int size = downloadingList.size();
        for (int i = 0; i < size; ++i) {
            DownloadInfo info = downloadingList.get(i);
            if (info.getIdIntValue() == id) {
                try {
                    adapter.notifyItemChanged(i + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }

    }

    public final void registerDownloadReceiver() {
        receiver = new DownloadReceiver2();
        IntentFilter filter = new IntentFilter();
        // Listens only for the downloader's in-queue and out-queue actions, whose names depend on
        // the context.
        filter.addAction(DownloaderIntents.inQueueAction(appContext));
        filter.addAction(DownloaderIntents.outQueueAction(appContext));
        appContext.registerReceiver(receiver, filter);
    }

    public final void retryDownload(DownloadInfo info) {
        try {
            // The old task and its file are deleted first, then a new task is queued with the same
            // URL, m3u8 flag, name, save path, user agent, cookie and referer.
            taskManager.delete(info.getId(), true);
            DownloadInfoBuilder builder = new DownloadInfoBuilder();
            builder.setUrl(info.getUrl());
            builder.setIsM3u8(info.getIsM3u8());
            builder.setFileName(info.getFileName());
            builder.setSavePath(info.getSavePath());
            builder.setUserAgent(info.getUserAgent());
            builder.setCookie(info.getCookie());
            builder.setReferer(info.getReferer());
            DownloadManager.getInstance().enqueue(builder);
            reloadList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void unregisterDownloadReceiver() {
        appContext.unregisterReceiver(receiver);
    }

    public final void startRefreshTimer() {
        // Repaints unfinished rows once right away. The timer starts only if something is
        // unfinished and no timer is already running.
        boolean result = refreshUnfinishedItems();
        if (result && refreshTask == null && refreshTimer == null) {
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    final boolean isUnfinished = checkUnfinishedItemsFromTask(DownloadedFragment.this);
                    if (!isUnfinished) {
                        stopRefreshTimerFromTask(DownloadedFragment.this);
                    }
                }
            };
            refreshTimer = new Timer();
            // Runs on the Timer's own thread, first after 1 s and then every 1 s. The task cancels
            // the timer from inside run once no task is unfinished.
            refreshTimer.schedule(refreshTask, 1000, 1000);
        }
    }

    public final void showDeleteItemDialog(DownloadInfo info, int pos) {
        if (activity != null && !activity.isFinishing()) {
            // The file name is built into the message text; the dialog title is only the plain
            // delete string.
            String title = appContext.getString(R.string.delete) + " " + info.getFileName() + "?";
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.theme(isEditable ? Theme.DARK : Theme.LIGHT);
            builder.title(R.string.delete);
            builder.content(title);
            builder.checkBoxPromptRes(R.string.download_delete_source_file, true, null);
            builder.negativeText(R.string.cancel);
            builder.positiveText(R.string.confirm);
            builder.onAny((dialog, action) -> {
                onDeleteItemConfirmed(pos, info, dialog, action);
            });
            builder.show();
        }
    }

    /**
     * Safe to call more than once; the second call finds both fields null and does nothing.
     */
    public final void stopRefreshTimer() {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    public final void reloadList() {
        // Flat adapter list: [downloading header, its tasks, downloaded header, its tasks], and a
        // section with no tasks is left out completely. Example: 2 unfinished and 3 done tasks
        // give 7 entries, with the unfinished tasks at positions 1 and 2.
        List<MultiItemEntity> list = new ArrayList<>();

        // 下载中
        synchronized (downloadingList) {
            // Clearing and refilling happen under the lock so the timer thread never sees the list
            // half-filled.
            downloadingList.clear();
            downloadingList.addAll(taskManager.getUnfinishedTasks());
        }
        if (!downloadingList.isEmpty()) {
            // The header shows the string resource followed by the count in brackets, for example
            // "(2)".
            String title = getString(R.string.downloading) + "(" + downloadingList.size() + ")";
            TextItem text = new TextItem(title);
            List<MultiItemEntity> children = new ArrayList<>();
            for (DownloadInfo info : downloadingList) {
                children.add(new DownloadItem(info));
            }
            list.add(text);
            list.addAll(children);
        }

        // 已下载
        downloadedList.clear();
        downloadedList.addAll(taskManager.getCompletedTasks());
        if (!downloadedList.isEmpty()) {
            String title = getString(R.string.downloaded) + "(" + downloadedList.size() + ")";
            TextItem text = new TextItem(title);
            List<MultiItemEntity> children = new ArrayList<>();
            for (DownloadInfo info : downloadedList) {
                children.add(new DownloadItem(info));
            }
            list.add(text);
            list.addAll(children);
        }

        // Replaces all adapter data, which is why earlier positions and popup pos values go stale
        // after any reload.
        adapter.setNewData(list);

        updateEmptyView();
    }

    /**
     * Keeps the task's selected flag and selectedList in step, then shows the new count on the
     * delete button.
     */
    public final void setItemSelected(boolean selected, DownloadInfo info) {
        info.setSelected(selected);
        if (selected) {
            selectedList.add(info);
        } else {
            selectedList.remove(info);
        }
        updateDeleteButton(selectedList.size());
    }

    /**
     * These static wrappers let the TimerTask and the receiver reach the fragment's methods.
     */
    public static void stopRefreshTimerFromTask(DownloadedFragment fragment) {
        fragment.stopRefreshTimer();
    }

    public static boolean checkUnfinishedItemsFromTask(DownloadedFragment fragment) {
        return fragment.refreshUnfinishedItems();
    }

    public static void reloadListFromIntent(DownloadedFragment fragment) {
        fragment.reloadList();
    }

    /**
     * Only starts the refresh timer; it does not rebuild the list.
     */
    public static void reloadListFromReceiver(DownloadedFragment fragment) {
        fragment.startRefreshTimer();
    }

    public static void refreshItemFromReceiver(DownloadedFragment fragment, int id) {
        fragment.refreshItemById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists, and paired with the unregister call in onDestroy.
        registerDownloadReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.onSelectionChanged();
        // The receiver is unregistered before the timer stops, so no broadcast can restart it
        // afterwards.
        unregisterDownloadReceiver();
        stopRefreshTimer();
    }

    public final void showPopupMenu(View anchor, DownloadInfo info, int pos) {
        if (activity != null && !activity.isFinishing()) {
            // A new menu replaces the field each time, and dismissal goes through this field.
            popupMenu = new ListPopupMenu(activity, anchor, R.menu.download_edit_menu);
            popupMenu.setAutoAdjust(false);
            popupMenu.setTheme(isEditable ? ListPopupMenu.Theme.DARK : ListPopupMenu.Theme.LIGHT);
            // info and pos are captured when the menu opens, not when an item is picked.
            popupMenu.setItemClickListener((view, position, id) -> {
                onPopupMenuItemClick(info, pos, view, position, id);
            });
            popupMenu.show();
        }
    }

    public final void showDeleteSelectedDialog() {
        // Unlike the other dialogs, this one reads getActivity() and also refuses a destroyed
        // activity.
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.theme(isEditable ? Theme.DARK : Theme.LIGHT);
        builder.title(R.string.download_delete_selected_title);
        builder.content(R.string.download_delete_selected_message);
        builder.checkBoxPromptRes(R.string.download_delete_source_file, true, null);
        builder.negativeText(R.string.cancel);
        builder.positiveText(R.string.confirm);
        builder.onAny((dialog, action) -> {
            onDeleteSelectedConfirmed(dialog, action);
        });
        builder.show();
    }

    public final void updateEmptyView() {
        int count = downloadedList.size() + downloadingList.size();
        // The empty view shows only when both sections are empty.
        emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
    }

    public class DownloadReceiver2 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloaderIntents.inQueueAction(context).equals(action)) {
                // -1 means the broadcast carried no id; in that case the row refresh is skipped.
                int id = intent.getIntExtra("id", -1);
                if (id != -1) {
                    refreshItemFromReceiver(DownloadedFragment.this, id);
                }
                // A task entering the queue may need the refresh timer to start again after it
                // stopped itself.
                reloadListFromReceiver(DownloadedFragment.this);
            } else if (DownloaderIntents.outQueueAction(context).equals(action)) {
                final int id = intent.getIntExtra("id", -1);
                if (id != -1) {
                    refreshItemFromReceiver(DownloadedFragment.this, id);
                    DownloadInfo info = taskManager.getTask(id);
                    // When the task that left the queue now has flag 8, a full reload moves it
                    // from the downloading section to the downloaded one. Any other status only
                    // redraws the single row.
                    if (info != null && StatusCodes.toFlag(info.getStatus()) == 8) {
                        reloadListFromIntent(DownloadedFragment.this);
                    }
                }
            }
        }
    }
}
