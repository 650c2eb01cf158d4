/*
 * Shows browsing history grouped under today, yesterday and older headers, plus a separate search
 * result list that replaces the history list while a query is active. onActivityCreated finds the
 * views, wires the clear button and builds both lists. Building starts a worker thread that reads
 * the history and posts the grouped rows back to the main thread, where the adapter is filled and
 * the clear button is enabled. hasHistory is written on the worker and read on the main thread
 * after the post. A long press opens a popup menu held in popupMenu, so onDestroyView can dismiss
 * it.
 */
package history.view;

import app.common.util.MainThread;
import app.common.util.ToastUtils;
import app.common.util.UrlOpener;
import app.browser.core.bookmark.BookmarkActions;
import app.settings.WebSettingsManager;
import app.database.session.BrowserDataStore;
import app.tabs.observer.TabManager;
import app.core.data.settings.DataManager;
import app.ui.fragment.BaseFragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tellalin.browser.bookmarkhistory.R;
import com.tellalin.browser.bookmarkhistory.history.HistoryAdapter;
import com.tellalin.browser.bookmarkhistory.history.SearchHistoryAdapter;
import com.tellalin.browser.core.db.Bookmark;
import com.tellalin.browser.core.impl.tabmodel.TabModel;
import com.tellalin.commonview.popupmenu.ListPopupMenu;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HistoryFragment extends BaseFragment {

    /**
     * Read from the "night" argument; it picks the dark or light popup menu theme.
     */
    public boolean nightMode;

    public RecyclerView historyList;
    public Button clearButton;
    public HistoryAdapter historyAdapter;

    public RecyclerView searchList;
    public SearchHistoryAdapter searchAdapter;

    public ListPopupMenu popupMenu;
    public Thread loadThread;
    public boolean hasHistory;

    /**
     * Night mode goes through the arguments, so onCreate reads it back, including after the system
     * recreates the fragment.
     */
    public static HistoryFragment newInstance(boolean nightMode) {
        Bundle args = new Bundle();
        args.putBoolean("night", nightMode);
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            nightMode = getArguments().getBoolean("night", false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupLists and bindClickListeners dereference the views found here, so findViews must
        // run first.
        findViews();
        bindClickListeners();
        setupLists();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (loadThread != null && loadThread.isAlive()) {
                loadThread.interrupt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    public final void setupLists() {

        historyAdapter = new HistoryAdapter(appContext);
        historyList.setHasFixedSize(true);
        historyList.setLayoutManager(new LinearLayoutManager(appContext));
        historyList.setAdapter(historyAdapter);

        // The history query runs off the main thread. The thread is kept in loadThread so
        // onDestroy can interrupt it if it is still alive.
        loadThread = new Thread(() -> {
            loadHistoryInBackground();
        });
        loadThread.start();

        // The adapter shows this view while it has no rows, for example after the history is
        // cleared.
        View emptyView = LayoutInflater.from(activity).inflate(R.layout.empty_history, null);
        historyAdapter.setEmptyView(emptyView);
        historyAdapter.setItemListener(new HistoryAdapter.HistoryItemListener() {
            @Override
            public void onItemLongClick(HistoryItem item, View view) {
                showItemMenu(view, item, item.position);
            }

            @Override
            public void onItemClick(HistoryItem item, boolean fromContent) {
                // When fromContent is true nothing happens; otherwise the entry's URL is opened.
                if (!fromContent) {
                    UrlOpener.openUrl(activity, item.url, false);
                }
            }
        });

        searchAdapter = new SearchHistoryAdapter(appContext);
        searchList.setHasFixedSize(true);
        searchList.setLayoutManager(new LinearLayoutManager(appContext));
        searchList.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener((adapter, view, position) -> {
            onSearchItemClick(adapter, view, position);
        });
    }

    /**
     * buildHistoryItems runs on the worker thread. applyHistoryData is posted to the main thread
     * because it changes the adapter and the button.
     */
    private void loadHistoryInBackground() {
        ArrayList items = buildHistoryItems();

        MainThread.post(() -> {
            applyHistoryData(items);
        });
    }

    public final ArrayList<MultiItemEntity> buildHistoryItems() {
        ArrayList<MultiItemEntity> items = new ArrayList<>();
        // Returns an empty list once the fragment is no longer attached, because getResources
        // below needs an attached fragment.
        if (getActivity() == null || !isAdded()) {
            return items;
        }

        try {
            ArrayList<Bookmark> histories = BrowserDataStore.getInstance().getHistory();
            if (histories == null || histories.isEmpty()) {
                return items;
            }

            // Set before grouping, so a failure later in this block still leaves the button
            // enabled, with whatever rows were already built.
            hasHistory = true;
            HistoryHeader header1 = new HistoryHeader(getResources().getString(R.string.today));
            HistoryHeader header2 = new HistoryHeader(getResources().getString(R.string.yesterday));
            HistoryHeader header3 = new HistoryHeader(getResources().getString(R.string.two_days_ago));
            // All three headers are added whenever any history exists, even if a header ends up
            // with no entries.
            items.add(header1);
            items.add(header2);
            items.add(header3);
            long todayStart = todayStartMillis();
            // One day: 24 × 60 × 60 × 1000 milliseconds.
            long oneDayMs = 86400000;
            long yesterdayStart = todayStart - oneDayMs;

            // Group entries into today, yesterday and older.
            for (Bookmark history : histories) {
                HistoryItem item = new HistoryItem(history.getId(), history.getTitle(), history.getUrl(), history.getFavicon());
                // The comparisons are strict. For example, with todayStart at 00:00 today, an
                // entry at 10:00 yesterday is above yesterdayStart and goes to the yesterday
                // header. An entry stamped exactly 00:00 today also lands under yesterday, and
                // anything at or before yesterdayStart goes to the third header.
                if (history.getDate() > todayStart) {
                    header1.addSubItem(item);
                } else if (history.getDate() > yesterdayStart) {
                    header2.addSubItem(item);
                } else {
                    header3.addSubItem(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Zeroes the hour, minute, second and millisecond of the current local time, giving the start
     * of today in the default time zone.
     */
    public final long todayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private void applyHistoryData(ArrayList items) {
        historyAdapter.setNewData(items);
        // Expands the first row, the "today" header, so its entries show right after loading.
        historyAdapter.expand(0);
        clearButton.setEnabled(hasHistory);
    }

    public final void bindClickListeners() {
        clearButton.setOnClickListener(v -> onClearClicked(v));
    }

    public final void findViews() {
        historyList = rootView.findViewById(android.R.id.list);
        // The clear button is looked up in the hosting activity's layout, not in this fragment's
        // view.
        clearButton = activity.findViewById(R.id.clear);
        searchList = rootView.findViewById(R.id.search_list);
    }

    private void onClearClicked(View view) {
        showClearDialog();
    }

    public final void showClearDialog() {
        Activity activity = getActivity();
        // Skips the dialog when the activity is missing, finishing or destroyed, because a dialog
        // can't be shown on it.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(R.string.history_delete_all_title);
        builder.content(R.string.history_delete_all_message);
        builder.negativeText(R.string.cancel);
        builder.positiveText(R.string.confirm);
        // onAny fires for both buttons; onClearConfirmed acts only on the positive one.
        builder.onAny((dialog, which) -> onClearConfirmed(dialog, which));
        builder.show();
    }

    private void onClearConfirmed(MaterialDialog dialog, DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            // Deletes all stored history, then disables the button and empties the adapter so the
            // empty view shows.
            BrowserDataStore.getInstance().deleteHistory();
            clearButton.setEnabled(false);
            historyAdapter.setNewData(null);
        }
    }

    public final void showItemMenu(View view, HistoryItem item, int position) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Held in the field so onDestroyView can dismiss it; each long press replaces the
        // reference with a new menu.
        popupMenu = new ListPopupMenu(getActivity(), view, R.menu.history_edit_menu);
        popupMenu.setAutoAdjust(false);
        popupMenu.setTheme(nightMode ? ListPopupMenu.Theme.DARK : ListPopupMenu.Theme.LIGHT);
        popupMenu.setItemClickListener((view1, position1, id) -> {
            // position is captured from the long-pressed item, and the delete entry uses it as the
            // adapter index to remove.
            onPopupItemSelected(item, position, view1, position1, id);
        });
        popupMenu.show();
    }

    private void onPopupItemSelected(HistoryItem item, int position, View view1, int position1, long id) {
        if (id == R.id.bookmark_menu_open_background) {
            try {
                TabManager controller = WebSettingsManager.getInstance().getVideoController();
                if (controller != null) {
                    // Opens the URL in a new tab launched as from a link, tied to the current tab
                    // and using its incognito state. Without a controller, nothing opens and no
                    // toast is shown.
                    controller.createTab(item.url, TabModel.TabLaunchType.FROM_LINK, controller.getCurrentTab(), controller.isIncognito());
                    ToastUtils.showToastResource(appContext, R.string.bookmark_menu_open_background, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
            }
        } else if (id == R.id.bookmark_menu_delete) {
            try {
                // History rows are stored as Bookmark records, so deleting goes through
                // deleteBookmark with the row's id before the adapter row is removed.
                BrowserDataStore.getInstance().deleteBookmark(item.id);
                historyAdapter.remove(position);
            } catch (Exception e) {

            }
        } else if (id == R.id.bookmark_menu_edit) {
            // Editing is not handled for history entries.
        } else if (id == R.id.bookmark_menu_addto_bookmark) {
            // Checks by URL so the same page is not added as a bookmark twice.
            if (BrowserDataStore.getInstance().isBookmarked(item.url)) {
                ToastUtils.showToastResource(appContext, R.string.hint_bookmark_url_exist, Toast.LENGTH_SHORT);
            } else {
                BookmarkActions.addBookmark(appContext, -1L, item.title, item.url, item.favicon);
                ToastUtils.showToastResource(appContext, R.string.hint_bookmark_added, Toast.LENGTH_SHORT);
            }
        } else if (id == R.id.bookmark_menu_addto_speeddial) {
            // Same check by URL for the speed dial store before adding.
            if (DataManager.getInstance().getWebsiteStore().containsUrl(item.url)) {
                ToastUtils.showToastResource(appContext, R.string.hint_speeddial_url_exist, Toast.LENGTH_SHORT);
            } else {
                BookmarkActions.addSpeedDial(appContext, item.title, item.url, item.favicon);
                ToastUtils.showToastResource(appContext, R.string.hint_speeddial_added, Toast.LENGTH_SHORT);
            }
        }

        // The menu is dismissed after every choice, including ids that match no branch.
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }

    public void searchHistory(String query) {
        try {
            // An empty or null query brings back the grouped history; any other query hides it
            // behind the search results.
            if (TextUtils.isEmpty(query)) {
                historyList.setVisibility(View.VISIBLE);
                searchList.setVisibility(View.GONE);
            } else {
                historyList.setVisibility(View.GONE);
                searchList.setVisibility(View.VISIBLE);

                // Each call replaces the search adapter's rows with the new query results.
                List<Bookmark> histories = BrowserDataStore.getInstance().searchBookmarks(query, false);
                searchAdapter.setNewData(histories);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSearchItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            // Takes the row's Bookmark from the search adapter's data by position and opens its
            // URL; any exception, such as an out-of-range position, is swallowed.
            Bookmark bookmark = (Bookmark) searchAdapter.getData().get(position);
            UrlOpener.openUrl(activity, bookmark.getUrl(), false);
        } catch (Exception e) {

        }
    }
}
