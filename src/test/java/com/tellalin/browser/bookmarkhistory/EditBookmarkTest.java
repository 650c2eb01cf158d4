/*
 * Checks, under Robolectric, that the edit screen opened by BookmarkActions.addBookmark refuses to
 * save a bookmark whose title is only blanks. The DataManager and BrowserDataStore singletons are
 * cleared and opened for this test's application before anything reads them. The test then taps
 * done and checks three things: the title field shows its error, the screen stays open, and folder
 * 0 of the store is still empty.
 */
package com.tellalin.browser.bookmarkhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.browser.core.bookmark.BookmarkActions;
import app.core.data.settings.DataManager;
import app.database.session.BrowserDataStore;

import com.tellalin.browser.bookmarkhistory.add.EditBookmarkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // MetaApplication joins the build with the app's start
public class EditBookmarkTest {

    @Test
    public void savingABookmarkWithAnEmptyTitleIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        BrowserDataStore.instance = null;
        DataManager.instance = null;
        DataManager.init(app);
        BrowserDataStore store = BrowserDataStore.getInstance();
        store.init(app);

        // The browser menu's "add bookmark" with a page that has no title.
        BookmarkActions.addBookmark(app, "  ", "https://alpha.example/", null);
        // Robolectric records started intents instead of launching them, so the edit screen is
        // built here from the intent the add action started.
        EditBookmarkActivity edit = Robolectric.buildActivity(EditBookmarkActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Runs work posted during setup, so the screen is settled before done is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.done).performClick();

        assertEquals(app.getString(R.string.hint_bookmark_title_empty), edit.nameEdit.getError().toString());
        assertFalse(edit.isFinishing());
        assertTrue(store.getBookmarksInFolder(0).isEmpty());
    }
}
