/*
 * Drives the bookmark and history screen opened through BookmarkActions and checks folder
 * creation, adding, editing, deleting and drag-sorting bookmarks, and the history list's day
 * groups, search and clear-all. freshStores clears the BrowserDataStore and DataManager singletons
 * and initialises them again on the application before each test, so rows from one test never show
 * in another. Activities that the code under test starts are taken from the recorded starts,
 * checked for the expected class and built with Robolectric. Picker results are fed back with
 * receiveResult, and the main looper is idled after each step so posted work and list updates run
 * before the asserts.
 */
package com.tellalin.browser.bookmarkhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.bookmark.model.BookmarkFragment;
import app.browser.core.bookmark.BookmarkActions;
import app.common.util.UrlOpener;
import app.core.data.settings.DataManager;
import app.database.session.BrowserDataStore;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tellalin.browser.bookmarkhistory.add.EditBookmarkActivity;
import com.tellalin.browser.bookmarkhistory.bookmark.choosefolder.AddBookmarkFolderActivity;
import com.tellalin.browser.bookmarkhistory.bookmark.choosefolder.ChooseBookmarkFolderActivity;
import com.tellalin.browser.core.db.Bookmark;
import com.tellalin.metabrowser.BrowserActivity;
import com.tellalin.metabrowser.StartApp;

import history.view.HistoryFragment;
import history.view.HistoryHeader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // MetaApplication joins the build with the app's start
public class BookmarkHistoryTest {
    private Application app;
    private BrowserDataStore store;

    @Before
    public void freshStores() {
        app = RuntimeEnvironment.getApplication();
        // Cleared before init so that getInstance makes a new store rather than reusing the last
        // test's.
        BrowserDataStore.instance = null;
        DataManager.instance = null;
        DataManager.init(app);
        store = BrowserDataStore.getInstance();
        store.init(app);
        // The URL-opening action is set up before any row opens a URL.
        UrlOpener.initAction(app);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails early if the code started an activity other than the expected one.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen the way the menu does: bookmarks at tab 0, history at tab 1. */
    private ActivityController<BookmarkHistoryActivity> open(int tab) {
        // BookmarkActions only starts the screen; the started intent, carrying tab 0 or 1, is
        // taken and built here.
        BookmarkActions.open(app, tab);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<BookmarkHistoryActivity> controller =
                Robolectric.buildActivity(BookmarkHistoryActivity.class, intent).setup();
        idle();
        return controller;
    }

    private static <T extends Fragment> T page(BookmarkHistoryActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * Measures and lays out the list at 1080 by 1920 so view holders exist; a position outside
     * that area would give null.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Bookmark insert(String title, String url, long folderId, int type, boolean bookmark, long date) {
        // As the tests use it, type 1 with an empty URL is a folder, a page's folderId places it
        // under that folder, and bookmark false makes a history entry; date fills both date
        // fields.
        Bookmark b = new Bookmark(null, title, url, 1, date, date, bookmark, null, folderId, 0, type, 0, false, "", "", 0);
        store.insertBookmark(b);
        return b;
    }

    /** Adds a page from the browser menu, choosing the folder in the folder picker. */
    private void addBookmark(String title, String url, int folderRow) {
        BookmarkActions.addBookmark(app, title, url, null);
        // EditBookmarkActivity is built from the intent that addBookmark started on the
        // application.
        EditBookmarkActivity edit = start(EditBookmarkActivity.class, shadowOf(app).getNextStartedActivity());
        // Tapping the folder row starts the folder picker for a result.
        edit.findViewById(R.id.new_folder_layout).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        ChooseBookmarkFolderActivity chooser = start(ChooseBookmarkFolderActivity.class, pick);
        ListView folders = chooser.findViewById(android.R.id.list);
        // Clicking row folderRow is what sets the picker's result intent.
        folders.performItemClick(folders.getAdapter().getView(folderRow, null, folders), folderRow, folderRow);
        // The picker's result is handed back to the edit screen together with the intent that
        // started the picker.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        // Done saves the bookmark and finishes the screen.
        edit.findViewById(R.id.done).performClick();
        assertTrue(edit.isFinishing());
        idle();
    }

    @Test
    public void twoBookmarksAddedInANewFolderAreListedThereAndOpenTheirUrls() {
        BookmarkHistoryActivity screen = open(0).get();
        // The left button starts the add-folder screen from the bookmarks tab.
        screen.findViewById(R.id.left_button).performClick();
        AddBookmarkFolderActivity addFolder = start(AddBookmarkFolderActivity.class,
                shadowOf(screen).getNextStartedActivity());
        ((EditText) addFolder.findViewById(R.id.edittext_name)).setText("News");
        addFolder.findViewById(R.id.done).performClick();
        assertTrue(addFolder.isFinishing());
        // The list refresh after the new folder is posted, and idling lets it run.
        idle();

        BookmarkFragment bookmarks = page(screen, BookmarkFragment.class);
        assertEquals("News", bookmarks.bookmarkAdapter.getData().get(0).getTitle());
        // Enters the folder, so the bookmarks added to it show up in this list.
        row(bookmarks.recyclerView, 0).performClick();
        // The folder picker lists the root first and the new folder under it.
        addBookmark("Alpha", "https://alpha.example/", 1);
        addBookmark("Beta", "https://beta.example/", 1);

        List<Bookmark> shown = bookmarks.bookmarkAdapter.getData();
        Set<String> titles = new HashSet<>();
        for (Bookmark b : shown) {
            titles.add(b.getTitle());
        }
        // Titles are compared as a set, since their order inside the folder is not asserted.
        assertEquals(Set.of("Alpha", "Beta"), titles);
        for (int i = 0; i < 2; i++) {
            row(bookmarks.recyclerView, i).performClick();
            // Each row click starts an intent that StartApp resolves to BrowserActivity, with the
            // row's URL as data.
            Intent opened = StartApp.resolve(shadowOf(screen).getNextStartedActivity());
            assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(shown.get(i).getUrl(), opened.getDataString());
        }
        // Back leaves the folder for the root.
        screen.onBackPressed();
        // At the root only the News folder is listed.
        assertEquals(1, bookmarks.bookmarkAdapter.getData().size());
    }

    @Test
    public void deletingAFolderTakesItsBookmarks() {
        long now = System.currentTimeMillis();
        // The folder is newest at the root, and Other, a second older, sorts after it, so row 0
        // below is the folder.
        Bookmark folder = insert("News", "", 0, 1, true, now);
        Bookmark child = insert("Alpha", "https://alpha.example/", folder.getId(), 0, true, now);
        Bookmark other = insert("Other", "https://other.example/", 0, 0, true, now - 1000);
        BookmarkHistoryActivity screen = open(0).get();
        BookmarkFragment bookmarks = page(screen, BookmarkFragment.class);

        // Edit mode makes a row click select the row instead of opening it.
        screen.findViewById(R.id.bottombar).findViewById(R.id.edit).performClick();
        row(bookmarks.recyclerView, 0).performClick();
        screen.findViewById(R.id.delete).performClick();

        // Deleting the folder removes the child from the store as well.
        assertEquals(null, store.getBookmarkById(folder.getId()));
        assertEquals(null, store.getBookmarkById(child.getId()));
        assertEquals("Other", store.getBookmarkById(other.getId()).getTitle());
        assertEquals(1, bookmarks.bookmarkAdapter.getData().size());
    }

    @Test
    public void editingABookmarkUpdatesItsRowAndAddsItToSpeedDial() {
        Bookmark alpha = insert("Alpha", "https://alpha.example/", 0, 0, true, System.currentTimeMillis());
        BookmarkHistoryActivity screen = open(0).get();
        BookmarkFragment bookmarks = page(screen, BookmarkFragment.class);
        screen.findViewById(R.id.bottombar).findViewById(R.id.edit).performClick();
        // In edit mode each row has its own edit button, which starts EditBookmarkActivity for
        // that bookmark.
        row(bookmarks.recyclerView, 0).findViewById(R.id.edit).performClick();
        EditBookmarkActivity edit = start(EditBookmarkActivity.class, shadowOf(screen).getNextStartedActivity());
        edit.nameEdit.setText("Alpha news");
        // Toggling the speed-dial row makes done add the URL to the website store.
        edit.findViewById(R.id.bookmark_addto_speeddial_layout).performClick();
        edit.findViewById(R.id.done).performClick();
        idle();

        // Still one bookmark at the root: the edit updated the row rather than inserting a new
        // one.
        assertEquals(1, store.getBookmarksInFolder(0).size());
        assertEquals("Alpha news", store.getBookmarkById(alpha.getId()).getTitle());
        assertEquals("Alpha news", bookmarks.bookmarkAdapter.getData().get(0).getTitle());
        assertTrue(DataManager.getInstance().getWebsiteStore().containsUrl("https://alpha.example/"));
    }

    @Test
    public void dragSortedOrderSurvivesReopening() {
        long now = System.currentTimeMillis();
        // Dates a second apart, newest first, give the starting order A, B, C.
        insert("A", "https://a.example/", 0, 0, true, now);
        insert("B", "https://b.example/", 0, 0, true, now - 1000);
        insert("C", "https://c.example/", 0, 0, true, now - 2000);
        ActivityController<BookmarkHistoryActivity> first = open(0);
        BookmarkFragment bookmarks = page(first.get(), BookmarkFragment.class);
        first.get().findViewById(R.id.bottombar).findViewById(R.id.edit).performClick();
        // Called only for its measure and layout, so view holders for positions 0 and 2 exist.
        row(bookmarks.recyclerView, 0);
        RecyclerView.ViewHolder c = bookmarks.recyclerView.findViewHolderForAdapterPosition(2);
        RecyclerView.ViewHolder a = bookmarks.recyclerView.findViewHolderForAdapterPosition(0);
        // What the drag handle's ItemTouchHelper reports: C picked up, moved over A, dropped.
        bookmarks.bookmarkAdapter.onItemDragStart(c);
        bookmarks.bookmarkAdapter.onItemDragMoving(c, a);
        bookmarks.bookmarkAdapter.onItemDragEnd(c);
        // The screen is destroyed and a new one is opened, so the order has to come from the
        // store.
        first.pause().stop().destroy();

        BookmarkFragment reopened = page(open(0).get(), BookmarkFragment.class);
        StringBuilder order = new StringBuilder();
        for (Bookmark b : reopened.bookmarkAdapter.getData()) {
            order.append(b.getTitle());
        }
        // C moved to the top, with A and B after it in their old order.
        assertEquals("CAB", order.toString());
    }

    @Test
    public void historyIsGroupedByDayFoundBySearchAndClearedAll() throws Exception {
        // An unattached fragment, used only to compute the start of today the way the screen does.
        HistoryFragment probe = new HistoryFragment();
        long todayStart = probe.todayStartMillis();
        insert("Cats today", "https://cats.example/", 0, 0, false, todayStart + 1000);
        // An hour before today's start counts as yesterday; four days before falls under Earlier.
        insert("Dogs yesterday", "https://dogs.example/", 0, 0, false, todayStart - 3600_000);
        insert("Old news", "https://old.example/", 0, 0, false, todayStart - 4 * 86400_000L);
        BookmarkHistoryActivity screen = open(1).get();
        HistoryFragment history = page(screen, HistoryFragment.class);
        // History loads on a thread; join waits for it, and idle then runs the posted list update.
        history.loadThread.join();
        idle();

        List<?> rows = history.historyAdapter.getData();
        // Headers are expected in this order, each holding one entry whose URL is at the same
        // index in urls.
        String[] days = {"Today", "Yesterday", "Earlier"};
        String[] urls = {"https://cats.example/", "https://dogs.example/", "https://old.example/"};
        int header = 0;
        for (Object r : rows) {
            if (r instanceof HistoryHeader) {
                HistoryHeader h = (HistoryHeader) r;
                assertEquals(days[header], h.title);
                assertEquals(1, h.getSubItems().size());
                assertEquals(urls[header], h.getSubItems().get(0).url);
                header++;
            }
        }
        assertEquals(3, header);

        EditText search = screen.findViewById(R.id.search_input);
        // Search results show only while the field has focus; the text dogs matches one entry, and
        // clearing focus brings the history list back.
        search.requestFocus();
        search.setText("dogs");
        assertEquals(View.VISIBLE, history.searchList.getVisibility());
        assertEquals(1, history.searchAdapter.getData().size());
        assertEquals("https://dogs.example/", history.searchAdapter.getData().get(0).getUrl());
        search.clearFocus();
        assertEquals(View.VISIBLE, history.historyList.getVisibility());

        // Clear asks for confirmation; the positive button empties the store and the list and
        // disables the clear button.
        screen.findViewById(R.id.clear).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(store.getHistory().isEmpty());
        assertTrue(history.historyAdapter.getData().isEmpty());
        assertFalse(screen.findViewById(R.id.clear).isEnabled());
    }
}
