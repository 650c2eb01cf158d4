/*
 * Builds the search input view inside a bare AppCompatActivity, types a prefix and checks the
 * suggestions its adapter fills from a local suggestion server. The server starts once per class,
 * and its address goes into the suggest.base.url property before any view is made. Each test then
 * gets a freshly initialized DataManager. Answers come in on another thread, so the check keeps
 * running the main looper until the adapter has data.
 */
package com.tellalin.metabrowser.searchinput;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tellalin.metabrowser.R;
import com.tellalin.metabrowser.homeview.Waits;
import com.tellalin.metabrowser.searchinput.suggestion.UrlSuggestionAdapter;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import app.core.data.settings.DataManager;
import search.suggest.SuggestItem;
import standin.suggest.SuggestServer;

/**
 * The search input the home search bar opens, with the suggestion stand-in behind it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // MetaApplication joins the build with the app's start
public class SearchInputTest {
    /**
     * Shared by every test in the class; it is started in startServer and stopped in stopServer.
     */
    private static SuggestServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SuggestServer(Paths.get("stubs/standin/suggest/words.txt"));
        server.start(0);
        System.setProperty("suggest.base.url", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private SearchInputView input;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the singleton first lets init build a new DataManager for this test's
        // application.
        DataManager.instance = null;
        DataManager.init(app);
        // A plain AppCompatActivity is enough as host; the view is made and set as its content by
        // hand.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        input = new SearchInputView(activity);
        activity.setContentView(input);
    }

    @Test
    public void typingListsTheServersSuggestions() throws Exception {
        ((EditText) input.findViewById(R.id.searchBoxInput)).setText("ne");
        RecyclerView list = input.findViewById(R.id.suggestionList);
        UrlSuggestionAdapter adapter = (UrlSuggestionAdapter) list.getAdapter();
        // Fails once Waits.until runs out of retries while the adapter is still empty.
        Waits.until(() -> !adapter.getData().isEmpty());
        List<String> texts = new ArrayList<>();
        for (SuggestItem item : adapter.getData()) {
            texts.add(item.getText());
        }
        // At most eight, in the word list's order; a ")" inside a suggestion keeps the rest.
        assertEquals(List.of("news", "netherlands", "nested (data) structures", "Network", "new york",
                "neon", "nebula", "nectarine"), texts);
    }
}
