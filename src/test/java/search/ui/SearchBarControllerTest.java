/*
 * Robolectric tests of SearchBarController placed in a FrameLayout on a bare activity, with a
 * QuietBrowser delegate. The submit helper shows the overlay with text, presses the search button,
 * and returns the intent started for BrowserActivity. The test checks the search-engine URL for
 * words, the http URL made from a bare address, and that incognito mode keeps a search out of the
 * history. setUp re-initialises the DataManager and WebSettingsManager singletons so settings from
 * one test do not carry into the next.
 */
package search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.tellalin.metabrowser.BrowserActivity;
import com.tellalin.metabrowser.R;
import com.tellalin.metabrowser.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.common.util.UrlOpener;
import app.core.data.settings.DataManager;
import app.settings.WebSettingsManager;
import homeview.panel.QuietBrowser;

/**
 * The search overlay the home search bar opens: a submitted text is searched, an address opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // MetaApplication joins the build with the app's start
public class SearchBarControllerTest {
    private AppCompatActivity activity;
    private SearchBarController controller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        DataManager.instance = null;
        DataManager.init(app);
        UrlOpener.initAction(app);
        // With activity checking on, Robolectric fails startActivity for any activity the manifest
        // does not declare, so each captured intent must name a real activity.
        shadowOf(app).checkActivities(true);
        WebSettingsManager.instance = null;
        WebSettingsManager.init(app, 0);
        // The activity is built through its full setup, so the container gets attached to a
        // resumed window.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        controller = new SearchBarController(activity, container, new QuietBrowser());
    }

    private Intent submit(String text) {
        // Shown with the text already in the field (as from the toolbar), so no suggestion lookup starts.
        controller.show(text);
        controller.searchInput.findViewById(R.id.search).performClick();
        // Only the next started activity is read, so each submit consumes exactly one intent.
        Intent open = StartApp.resolve(shadowOf(activity).getNextStartedActivity());
        assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
        return open;
    }

    @Test
    public void wordsSearchWithTheChosenEngineAndAddressesOpenAsUrls() {
        // Choosing Bing here decides the search URL form expected in the assertions below.
        DataManager.getInstance().getUiSettings().setSearch("Bing");
        Intent search = submit("cats");
        assertEquals(UrlOpener.openUrlAction, search.getAction());
        assertEquals("https://www.bing.com/search?q=cats", search.getDataString());
        assertTrue(searched("cats"));

        Intent url = submit("example.com");
        assertEquals(UrlOpener.openUrlAction, url.getAction());
        assertEquals("http://example.com", url.getDataString());

        // incognito: the search opens but is not kept
        WebSettingsManager.getInstance().getWebSettings().setIncognitoMode(true);
        // In incognito the search URL is built the same way; only the history record is skipped.
        assertEquals("https://www.bing.com/search?q=dogs", submit("dogs").getDataString());
        assertFalse(searched("dogs"));
    }

    private static boolean searched(String keyword) {
        // The history check matches keywords exactly, so "cats" does not match a keyword such as
        // "cats video".
        return DataManager.getInstance().getConfigStore().getSearchHistory().stream()
                .anyMatch(h -> keyword.equals(h.getKeyword()));
    }
}
