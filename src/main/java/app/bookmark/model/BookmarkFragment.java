/*
 * Shows the bookmarks and folders of one folder level in a list. From that list the user can open
 * pages, step into folders, select and delete items in an edit mode, reorder rows by dragging, and
 * act on a row through a long-press menu. folderStack holds the folder path; its last element is
 * the current folder, and an empty stack means the root with id 0. reloadCurrentFolder, addFolder
 * and editBookmark all take the parent id from that stack. onActivityCreated wires views, adapter
 * and drag handling, loads the root, then registers for Envelope events, where code 513 reloads
 * the current folder. selectedBookmarks mirrors the checked rows while edit mode is on and is
 * cleared on every mode switch.
 */
package app.bookmark.model;

import app.dispatch.Envelope;
import app.dispatch.MainThreadRunner;
import app.common.util.ToastUtils;
import app.common.util.UrlOpener;
import app.browser.core.bookmark.BookmarkActions;
import app.core.data.settings.DataManager;
import app.settings.WebSettingsManager;
import app.database.session.BrowserDataStore;
import app.tabs.observer.TabManager;
import app.ui.fragment.BaseFragment;
import app.events.annotation.Subscribe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellalin.browser.bookmarkhistory.BookmarkHistoryActivity;
import com.tellalin.browser.bookmarkhistory.R;
import com.tellalin.browser.bookmarkhistory.add.EditBookmarkFolderActivity;
import com.tellalin.browser.bookmarkhistory.bookmark.BookmarkAdapter;
import com.tellalin.browser.bookmarkhistory.bookmark.choosefolder.AddBookmarkFolderActivity;
import com.tellalin.browser.core.db.Bookmark;
import com.tellalin.browser.core.impl.tabmodel.TabModel;
import com.tellalin.commonview.popupmenu.ListPopupMenu;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class BookmarkFragment extends BaseFragment implements View.OnClickListener {

    public RecyclerView recyclerView;
    public BookmarkAdapter bookmarkAdapter;

    public View editLayout;        // 编辑模式下显示的按钮
    public View normalLayout;      // 普通模式下显示的按钮
    public Button editButton;
    public Button addFolderButton;

    public Button deleteButton;
    public Button cancelButton;
    public Button selectAllButton;
    public Button clearSelectAllButton;


    public boolean editMode;       // 是否为编辑模式

    public ListPopupMenu popupMenu;

    /**
     * Rows checked in edit mode. Checkbox and row clicks add or remove single items, select-all
     * rebuilds the list from scratch, and the delete button iterates it.
     */
    public ArrayList<Bookmark> selectedBookmarks = new ArrayList();

    /**
     * 保存从根目录到当前目录
     */
    public final Stack<Bookmark> folderStack = new Stack<>();

    /**
     * Read from the "night" argument and used only to pick the popup menu theme.
     */
    public boolean nightMode;

    /**
     * The flag is stored under "night", the key onCreate reads back; a fragment built without this
     * factory keeps nightMode false.
     */
    public static BookmarkFragment newInstance(boolean night) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("night", night);
        BookmarkFragment fragment = new BookmarkFragment();
        fragment.setArguments(bundle);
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
    public View createView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookmark, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The steps run in a fixed order: findViews fills the button fields that
        // setupBottomButtons dereferences, and setupRecyclerView creates bookmarkAdapter, which
        // setupDragSorting and loadChildren both use.
        super.onActivityCreated(savedInstanceState);

        // The bottom-bar buttons are looked up in the activity, so the activity's layout must
        // already be inflated by this point.
        findViews();

        setupBottomButtons();

        setupRecyclerView();

        setupDragSorting();

        // Id 0 is the root folder, the same value reloadCurrentFolder uses when the stack is
        // empty.
        loadChildren(0L);

        // 注册事件
        MainThreadRunner.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onActivityCreated; after this no Envelope
        // reaches the fragment.
        MainThreadRunner.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps the popup window from outliving the view; nulling the field makes
        // the dismiss at the end of onPopupItemSelected a no-op afterwards.
        super.onDestroyView();

        // 在fragment销毁时, 注销popupmenu
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
    }

    /**
     * All six buttons share onClick, which tells them apart by comparing view references.
     */
    public final void setupBottomButtons() {
        cancelButton.setOnClickListener(this);

        editButton.setOnClickListener(this);
        addFolderButton.setOnClickListener(this);

        deleteButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        clearSelectAllButton.setOnClickListener(this);
    }

    /**
     * 进入或退出编辑模式，切换底部遮罩
     */
    public void setEditMode(boolean editMode) {
        // 进入编辑模式UI
        if (editMode) {
            editLayout.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);

            // onItemClick and onItemLongClick read this flag to switch between selecting rows and
            // opening them.
            this.editMode = true;
            bookmarkAdapter.setEditMode(true);
            ((BookmarkHistoryActivity) activity).setTabsEnabled(false);
            selectedBookmarks.clear();

            // With no selection the delete button is disabled and its label shows a count of 0.
            updateDeleteButton(0);
        } else {
            // 退出编辑模式UI
            editLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);

            this.editMode = false;
            bookmarkAdapter.setEditMode(false);
            ((BookmarkHistoryActivity) activity).setTabsEnabled(true);
            selectedBookmarks.clear();

            updateDeleteButton(0);
            // On exit, the checked flag is reset on every loaded item, so rows come back unchecked
            // the next time edit mode is entered.
            List<Bookmark> bookmarks = bookmarkAdapter.getData();
            for (Bookmark bookmark : bookmarks) {
                bookmark.setChecked(false);
            }
        }
    }

    public final void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(appContext));
        bookmarkAdapter = new BookmarkAdapter(appContext, R.layout.item_bookmark);
        bookmarkAdapter.bindToRecyclerView(recyclerView);
        View emptyView = LayoutInflater.from(activity).inflate(R.layout.empty_bookmark, null);
        bookmarkAdapter.setEmptyView(emptyView);

        // Each of the three listeners forwards to a private handler that re-checks position
        // against the current data before using it.
        bookmarkAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        bookmarkAdapter.setOnItemLongClickListener((adapter, view, position) -> onItemLongClick(adapter, view, position)
        );
        bookmarkAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position)
        );

        recyclerView.setAdapter(bookmarkAdapter);
    }

    /*
     * 拖动排序
     */
    public final void setupDragSorting() {
        // Only the end of a drag matters here: it persists the new order through onDragFinished.
        OnItemDragListener listener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int from, RecyclerView.ViewHolder viewHolder1,
                                         int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                onDragFinished(BookmarkFragment.this);
            }
        };

        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(bookmarkAdapter);
        // 只允许上下拖动
        itemDragAndSwipeCallback.setDragMoveFlags(3);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Dragging is started from each row's R.id.drag handle view.
        bookmarkAdapter.enableDragItem(itemTouchHelper, R.id.drag, false);
        bookmarkAdapter.setOnItemDragListener(listener);
    }

    /**
     * The list comes from the fragment's own root view, while both button groups come from the
     * activity's bottombar. setEditMode toggles those two sibling groups.
     */
    public final void findViews() {
        recyclerView = rootView.findViewById(android.R.id.list);
        View bottomContainer = activity.findViewById(R.id.bottombar);
        editLayout = bottomContainer.findViewById(R.id.bookmark_edit_layout);
        selectAllButton = editLayout.findViewById(R.id.select_all);
        clearSelectAllButton = editLayout.findViewById(R.id.clear_select_all);
        deleteButton = editLayout.findViewById(R.id.delete);
        cancelButton = editLayout.findViewById(R.id.cancel);

        normalLayout = bottomContainer.findViewById(R.id.bookmark_normal_layout);
        addFolderButton = normalLayout.findViewById(R.id.left_button);
        editButton = normalLayout.findViewById(R.id.edit);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public boolean isRootFolder() {
        return folderStack.size() <= 0;
    }

    /**
     * A null result becomes an empty list, so the adapter shows its empty view and the edit button
     * is disabled. If the store throws, the exception is logged and the current list stays as it
     * was.
     */
    public final void loadChildren(long id) {
        try {
            List<Bookmark> bookmarks = BrowserDataStore.getInstance().getBookmarksInFolder(id);
            if (bookmarks == null) {
                bookmarks = new ArrayList<>();
            }
            bookmarkAdapter.setNewData(bookmarks);
            editButton.setEnabled(!bookmarks.isEmpty());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with Envelope events after registration in onActivityCreated; codes other than 513
     * are ignored.
     */
    @Subscribe
    public void onBookmarkEditChanged(Envelope bookmarkEditEvent) {
        // 513: 书签已修改
        if (bookmarkEditEvent.getCode() == 513) {
            reloadCurrentFolder();
        }
    }

    /**
     * 重新加载当前文件夹的所有书签
     */
    public void reloadCurrentFolder() {
        // The last stack element is the current folder; for example, with a stack of [A, B] this
        // reloads B's children.
        long id = folderStack.empty() ? 0L : folderStack
                .get(folderStack.size() - 1).getId();
        loadChildren(id);
    }

    /**
     * 跳转到上层文件夹
     */
    public void navigateUp() {
        // The parent folder comes from the popped folder's own folderId, not from the new stack
        // top. For example, with a stack of [A, B] where B sits inside A, B is popped and A's id
        // is loaded. At the root nothing happens.
        Bookmark bookmark = popFolder();
        if (bookmark != null) {
            loadChildren(bookmark.getFolderId());
        }
    }

    public final Bookmark popFolder() {
        // Returns null on an empty stack instead of letting Stack.pop throw EmptyStackException.
        return folderStack.empty() ? null : folderStack.pop();
    }

    public final void pushFolder(Bookmark bookmark) {
        folderStack.push(bookmark);
    }

    @Override
    public void onClick(View view) {
        if (view == editButton) {// 进入编辑状态
            setEditMode(true);
        } else if (view == deleteButton) {// 删除书签
            // bookmarks is the adapter's own data list, so each selected item is removed from both
            // the store and that list, followed by one refresh. setEditMode(false) then clears the
            // selection. If a delete throws part-way, the earlier deletions remain and edit mode
            // stays on.
            try {
                List<Bookmark> bookmarks = bookmarkAdapter.getData();
                BrowserDataStore dataStore = BrowserDataStore.getInstance();
                for (Bookmark bookmark : selectedBookmarks) {
                    dataStore.deleteBookmarkEntry(bookmark);
                    bookmarks.remove(bookmark);
                }
                bookmarkAdapter.notifyDataSetChanged();
                setEditMode(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == cancelButton) {// 取消
            setEditMode(false);
        } else if (view == addFolderButton) {// 添加文件夹
            addFolder();
        } else if (view == selectAllButton) {// 全选
            try {
                // Clearing first keeps the selection free of duplicates. The count then equals the
                // data size, so updateDeleteButton swaps in the clear-all button.
                selectedBookmarks.clear();
                for (Bookmark bookmark : bookmarkAdapter.getData()) {
                    bookmark.setChecked(true);
                    selectedBookmarks.add(bookmark);
                }

                updateDeleteButton(selectedBookmarks.size());
                bookmarkAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == clearSelectAllButton) {// 全不选
            try {
                // After this the count is 0, so delete is disabled and select-all shows again,
                // unless the list is empty.
                selectedBookmarks.clear();
                for (Bookmark bookmark : bookmarkAdapter.getData()) {
                    bookmark.setChecked(false);
                }

                updateDeleteButton(selectedBookmarks.size());
                bookmarkAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delete is enabled only for a positive count. Clear-all replaces select-all once count
     * reaches the list size: with 5 rows, 5 selected shows clear-all and 4 shows select-all. An
     * empty list with count 0 also shows clear-all, since 0 >= 0.
     */
    public final void updateDeleteButton(int count) {
        String s = String.format(getContext().getString(R.string.bookmark_delete), Integer.valueOf(count));
        deleteButton.setText(s);
        deleteButton.setEnabled(count <= 0 ? false : true);
        if (count >= bookmarkAdapter.getData().size()) {
            selectAllButton.setVisibility(View.GONE);
            clearSelectAllButton.setVisibility(View.VISIBLE);
        } else {
            selectAllButton.setVisibility(View.VISIBLE);
            clearSelectAllButton.setVisibility(View.GONE);
        }
    }

    /*
     * 条目子view的点击事件
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        try {
            List<Bookmark> bookmarks = bookmarkAdapter.getData();

            if (position < 0 || position >= bookmarks.size()) {
                return;
            }

            Bookmark bookmark = bookmarks.get(position);
            int resId = view.getId();
            // A CompoundButton toggles itself before its click is reported, so the box's new state
            // is read here rather than flipped.
            if (resId == R.id.checkbox) {
                final AppCompatCheckBox checkBox = (AppCompatCheckBox) adapter.getViewByPosition(position, R.id
                        .checkbox);
                boolean checked = checkBox.isChecked();
                bookmark.setChecked(checked);

                if (checked) {
                    selectedBookmarks.add(bookmark);
                } else {
                    selectedBookmarks.remove(bookmark);
                }
                updateDeleteButton(selectedBookmarks.size());
                return;
            } else if (resId == R.id.edit) {// 编辑书签
                editBookmark(bookmark);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 条目的点击事件
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
        try {
            List<Bookmark> bookmarks = bookmarkAdapter.getData();

            if (position < 0 || position >= bookmarks.size()) {
                return;
            }

            Bookmark bookmark = bookmarks.get(position);
            // A row click does not toggle the checkbox, so here the state is flipped by hand and
            // then copied to both the box and the bookmark.
            if (editMode) {// 编辑模式
                final AppCompatCheckBox checkBox = (AppCompatCheckBox) adapter.getViewByPosition(position, R.id
                        .checkbox);
                boolean checked = !checkBox.isChecked();
                checkBox.setChecked(checked);
                bookmark.setChecked(checked);

                if (checked) {
                    selectedBookmarks.add(bookmark);
                } else {
                    selectedBookmarks.remove(bookmark);
                }
                updateDeleteButton(selectedBookmarks.size());
            } else {
                // Type 1 is a folder: its children replace the list and it becomes the new stack
                // top, which later reloads and navigateUp rely on.
                if (bookmark.getType() == 1) {// 打开文件夹
                    long id = bookmark.getId();
                    loadChildren(id);
                    pushFolder(bookmark);
                } else {// 直接加载网页
                    String pageUrl = bookmark.getUrl();

                    if (TextUtils.isEmpty(pageUrl)) {
                        return;
                    }
                    if (pageUrl.startsWith("http")) {
                        // http链接直接打开
                    } else if (pageUrl.startsWith("file://") || pageUrl.startsWith("content://")) {
                        pageUrl = "meta://" + pageUrl;
                    } else {
                        return;
                    }
                    UrlOpener.openUrl(activity, pageUrl, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 条目的长按事件
     */
    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
        try {
            if (!editMode) {
                List<Bookmark> bookmarks = bookmarkAdapter.getData();
                if (position < bookmarks.size()) {
                    Bookmark bookmark = bookmarks.get(position);
                    showItemMenu(view, bookmark, position);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 编辑书签
     */
    public final void editBookmark(Bookmark bookmark) {
        // Type 0 is a bookmark: its editor is told the current folder as parent, meaning id 0 with
        // the localized root title when the stack is empty. Any other type opens the folder editor
        // with request code 3.
        int type = bookmark.getType();
        try {
            if (type == 0) {// 书签
                long folderId = -1;
                String folderTitle = "";
                if (folderStack.empty()) {
                    folderTitle = getString(R.string.bookmark_root_folder);
                    folderId = 0;
                } else {
                    Bookmark folder = folderStack.get(folderStack.size() - 1);
                    folderId = folder.getId();
                    folderTitle = folder.getTitle();
                }
                // 修改书签
                BookmarkActions.startEditBookmark(activity, bookmark.getId(), bookmark.getTitle(), bookmark
                        .getUrl(), null, folderId, folderTitle);
            } else {// 文件夹
                Intent intent = new Intent(activity, EditBookmarkFolderActivity.class);
                intent.putExtra("id", bookmark.getId());
                intent.putExtra("title", bookmark.getTitle());
                activity.startActivityForResult(intent, 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示条目菜单
     */
    public final void showItemMenu(View view, final Bookmark bookmark, final int position) {
        Activity activity = this.activity;

        // The popup needs a live activity window, so the menu is skipped while the activity is
        // finishing or destroyed.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        View anchor = view.findViewById(R.id.favicon);
        // Folders and bookmarks get different menu resources. The field is replaced on each call,
        // and the click listener captures this row's bookmark and position.
        popupMenu = new ListPopupMenu(activity, anchor, bookmark
                .isBookmarkFolder() ? R.menu.bookmark_folder_edit_menu : R.menu.bookmark_edit_menu);
        popupMenu.setShowIcons(false);
        popupMenu.setTheme(nightMode ? ListPopupMenu.Theme.DARK : ListPopupMenu.Theme.LIGHT);
        popupMenu.setItemClickListener((view1, resId, id) -> onPopupItemSelected(bookmark, position, view1, resId, id)
        );
        popupMenu.show();
    }

    private void onPopupItemSelected(Bookmark bookmark, int position, View View, int resId, long id) {
        // The choice is made on id, not resId.
        if (id == R.id.bookmark_menu_open_background) {
            try {
                TabManager tabManager = WebSettingsManager.getInstance().getVideoController();
                if (tabManager != null) {
                    // The new tab uses the current tab as its parent and keeps the current
                    // incognito state. The toast is shown only when a TabManager exists.
                    tabManager.createTab(bookmark.getUrl(), TabModel.TabLaunchType.FROM_LINK, tabManager.getCurrentTab(),
                            tabManager.isIncognito());
                    ToastUtils.showToastResource(appContext, R.string.bookmark_menu_open_background, Toast
                            .LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.bookmark_menu_delete) {
            BrowserDataStore.getInstance().deleteBookmarkEntry(bookmark);
            // Uses the position captured when the menu opened; the row is removed from the adapter
            // after the store deletion.
            bookmarkAdapter.remove(position);
        } else if (id == R.id.bookmark_menu_edit) {
            editBookmark(bookmark);
        } else if (id == R.id.bookmark_menu_addto_speeddial) {
            // A URL already in the website store is not added again; the user gets a hint toast
            // instead.
            if (DataManager.getInstance().getWebsiteStore().containsUrl(bookmark.getUrl())) {
                ToastUtils.showToastResource(appContext, R.string.hint_speeddial_url_exist, Toast.LENGTH_SHORT);
            } else {
                BookmarkActions.addSpeedDial(appContext, bookmark.getTitle(),
                        bookmark.getUrl(), bookmark.getFaviconBitmap());
                ToastUtils.showToastResource(appContext, R.string.hint_speeddial_added, Toast.LENGTH_SHORT);
            }
        }

        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }

    /**
     * 拖动确认后, 修改sortId值保存到数据库
     */

    public static void onDragFinished(BookmarkFragment bookmarkFragment) {
        // Called from the drag listener at the end of every drag.
        bookmarkFragment.saveSortOrder();
    }

    /*
     * 添加文件夹, 可以在任意层文件夹下添加
     */
    public final void addFolder() {
        Activity activity = this.activity;
        // The parent folder is taken from the stack in the same way as in editBookmark, and the
        // add-folder screen is started with request code 1.
        if (activity != null && !activity.isFinishing()) {
            long folderId = -1;
            String folderTitle = "";
            if (folderStack.empty()) {
                folderTitle = getString(R.string.bookmark_root_folder);
                folderId = 0;
            } else {
                Bookmark folder = folderStack.get(folderStack.size() - 1);
                folderId = folder.getId();
                folderTitle = folder.getTitle();
            }

            Intent intent = new Intent(activity, AddBookmarkFolderActivity.class);
            intent.putExtra("folderId", folderId);
            intent.putExtra("folderTitle", folderTitle);
            activity.startActivityForResult(intent, 1);
        }
    }

    /**
     * 按关键字过滤书签：1 还原当前文件夹，2 清空列表，其他值按关键字搜索。
     */
    public void filterBookmarks(String searchTerm, int searchRequestCode) {
        try {
            // Code 1 rebuilds the list from folderStack, which searching never changes, so the
            // user returns to the folder they were browsing.
            if (searchRequestCode == 1) {
                // 还原bookmark列表
                reloadCurrentFolder();
            } else if (searchRequestCode == 2) {
                // 清空bookmark列表
                bookmarkAdapter.setNewData(null);
            } else {
                BrowserDataStore db = BrowserDataStore.getInstance();
                List<Bookmark> bookmarks = db.searchBookmarks(searchTerm, true);
                bookmarkAdapter.setNewData(bookmarks);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存拖拽排序修改值
     */
    public final void saveSortOrder() {
        // Each item's sortId becomes its current list index; for example, after dragging the third
        // row to the top, [C, A, B] gets C=0, A=1, B=2. The whole list is then written in one
        // update, and an empty list returns early without writing anything.
        List<Bookmark> bookmarks = bookmarkAdapter.getData();
        int size = bookmarks.size();

        if (size <= 0) {
            return;
        }

        for (int i = 0; i < size; i++) {
            Bookmark b = bookmarks.get(i);
            b.setSortId(i);
        }
        BrowserDataStore.getInstance().updateBookmarks(bookmarks);
    }

}
