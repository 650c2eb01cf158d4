/*
 * Robolectric tests of the home page's NewsPanel, built on a bare AppCompatActivity with a
 * QuietBrowser delegate and fed by a local NewsFeedServer that serves a JSON file. The server is
 * static and shared by all tests in the class. Its base URL reaches the app through the
 * "news.base.url" system property, and its port is kept so a test can stop it and start a new one
 * at the same address. Before each test, setUp re-initialises DataManager and UrlOpener; openHome
 * then builds a new activity and panel and keeps the NewsHomeView. The tests read tab names,
 * top-site tiles and story lists straight from that view's fields, and wait for asynchronous loads
 * with Waits.until or by idling the main looper.
 */
package homeview.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tellalin.browser.database.Website;
import com.tellalin.metabrowser.BrowserActivity;
import com.tellalin.metabrowser.StartApp;
import com.tellalin.metabrowser.homeview.NewsHomeView;
import com.tellalin.metabrowser.homeview.R;
import com.tellalin.metabrowser.homeview.Waits;
import com.tellalin.metabrowser.homeview.news.model.NewsCategoryModel;
import com.tellalin.metabrowser.homeview.news.model.NewsItemModel;
import com.tellalin.metabrowser.homeview.news.ui.NewsContentView;
import com.tellalin.metabrowser.homeview.topsite.TopsiteEditActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.common.util.StoragePaths;
import app.common.util.UrlOpener;
import app.core.data.settings.DataManager;
import app.news.ui.channel.ChannelDialog;
import standin.news.NewsFeedServer;

/**
 * The home tab as the browser builds it: a NewsPanel on an activity, fed by the news stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // MetaApplication joins the build with the app's start
public class NewsPanelTest {
    private static NewsFeedServer server;
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new NewsFeedServer(Paths.get("stubs/standin/news/newsfeed.json"));
        server.start(0);
        port = Integer.parseInt(server.getBaseUrl().replaceAll(".*:(\\d+)/", "$1"));
        // A failing server is this one stopped, then started again on the same port.
        System.setProperty("news.base.url", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // This stops whichever instance the field holds, which is the replacement if the first
        // test restarted the server.
        server.stop();
    }

    private AppCompatActivity activity;
    private NewsPanel panel;
    private NewsHomeView home;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the shared instance before init makes each test start from a newly initialised
        // DataManager instead of one left by an earlier test.
        DataManager.instance = null;
        DataManager.init(app);
        UrlOpener.initAction(app);
    }

    private void openHome() {
        // setup() drives the activity through create, start and resume, so views added later are
        // attached to a running activity.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = controller.get();
        panel = new NewsPanel(activity);
        // The delegate ignores every call, so the tests can only observe what the panel itself
        // starts or changes.
        panel.setDelegate(new QuietBrowser());
        activity.setContentView(panel.getView());
        // The cast only succeeds if the panel's view is a NewsHomeView; the tests reach its tabs,
        // pager and tiles through that field.
        home = (NewsHomeView) panel.getView();
    }

    private File savedCategories() {
        // The two parts are joined by plain concatenation, so the file lands inside the directory
        // only if the directory path ends with a separator.
        return new File(StoragePaths.getNewsCategoryDir(activity) + "news_category.json");
    }

    private static void layOut(RecyclerView list) {
        // A RecyclerView binds no view holders until it has been measured and laid out, so
        // findViewHolderForAdapterPosition would return null without this fixed 1080 by 1920 pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private List<String> tileUrls() {
        List<String> urls = new ArrayList<>();
        // The tile adapter's data is read in display order, which lets the last test compare lists
        // positionally after a deletion.
        for (Website site : home.topsiteView.adapter.getData()) {
            urls.add(site.getUrl());
        }
        return urls;
    }

    private List<String> tabNames() {
        List<String> names = new ArrayList<>();
        for (NewsCategoryModel model : home.categories) {
            names.add(model.getName());
        }
        return names;
    }

    @Test
    public void tabsComeFromTheNewsServerElseFromTheBundledList() throws Exception {
        openHome();
        // "Travel" is only in the served list, never in the bundled one (checked further down), so
        // its presence shows that the fetch has arrived.
        Waits.until(() -> tabNames().contains("Travel"));
        File saved = savedCategories();
        // The fetched list is saved to disk separately from the tabs being shown, so the test
        // waits for both.
        Waits.until(saved::exists);
        // The recommend-tab channel waits in the channel editor.
        assertEquals(List.of("Top", "Tech", "Sports", "Travel"), tabNames());
        // The first tab, rebuilt for the fetched list, lists its stories without being switched to.
        Waits.until(() -> home.pagerAdapter.getContentView(0) != null
                && home.pagerAdapter.getContentView(0).adapter.getData().size() == 3);

        // A fresh install whose news server is down shows the bundled list.
        server.stop();
        // The finally block puts a server back on the same port even if an assertion fails, so the
        // later tests and the URL already in the system property still reach it.
        try {
            DataManager.instance = null;
            // Clearing the "new_settings" preferences and the saved files below, then re-creating
            // DataManager, gives the panel the state of a fresh install.
            RuntimeEnvironment.getApplication().getSharedPreferences("new_settings", 0).edit().clear().commit();
            saved.delete();
            for (File cached : new File(StoragePaths.getNewsContentDir(activity)).listFiles()) {
                cached.delete();
            }
            DataManager.init(RuntimeEnvironment.getApplication());
            openHome();
            // Advancing the main looper's clock by a second lets delayed tasks and the failed
            // fetch's callbacks run before the tabs are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(tabNames().isEmpty());
            assertFalse(tabNames().contains("Travel"));
            // With no stories cached, the first tab's failed load takes its spinner away.
            Waits.until(() -> home.pagerAdapter.getContentView(0) != null
                    && home.pagerAdapter.getContentView(0).loadingView.getVisibility() == View.GONE);
        } finally {
            // A stopped instance is not reused; a new one serves the same file.
            server = new NewsFeedServer(Paths.get("stubs/standin/news/newsfeed.json"));
            server.start(port);
        }
    }

    @Test
    public void aCategoryLoadsPageOneThenTwoATapOpensTheStoryAndPullDownLoadsTheNext() throws Exception {
        openHome();
        Waits.until(() -> tabNames().contains("Travel"));
        // Index 1 is "Tech" in the fetched order, and switching to it starts that tab's first page
        // load of three stories.
        home.viewPager.setCurrentItem(1);
        Waits.until(() -> home.pagerAdapter.getContentView(1) != null
                && home.pagerAdapter.getContentView(1).adapter.getData().size() == 3);
        NewsContentView tech = home.pagerAdapter.getContentView(1);
        // The adapter holds items of several row types, so the first row is cast to NewsItemModel
        // to read its title.
        assertEquals("Tech story 1", ((NewsItemModel) tech.adapter.getData().get(0)).getTitle());
        // Story 3 has three covers, so it is a three-image row.
        assertEquals(1, tech.adapter.getData().get(2).getItemType());

        // Loading more appends page two, so the list grows from 3 to 6 and row 3 is the first
        // story of the new page.
        tech.refreshLayout.autoLoadMore();
        Waits.until(() -> tech.adapter.getData().size() == 6);
        assertEquals("Tech story 4", ((NewsItemModel) tech.adapter.getData().get(3)).getTitle());

        tech.newsRecyclerView.scrollToPosition(0);
        // Idling after the scroll lets the RecyclerView bind row 0, so the view holder lookup
        // below finds it.
        shadowOf(Looper.getMainLooper()).idle();
        tech.newsRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // StartApp.resolve is applied to the captured intent before its target class, URL and
        // showAds extra are checked.
        Intent intent = StartApp.resolve(shadowOf(activity).getNextStartedActivity());
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://news.example/tech/1", intent.getDataString());
        assertTrue(intent.getBooleanExtra("showAds", false));

        // With the feed expanded over the header, a pull-down replaces the list with the next page.
        panel.setNewsExpanded(true);
        // Expansion is applied asynchronously, so the test waits for the panel to report it before
        // pulling down.
        Waits.until(panel::isNewsExpanded);
        // The pull-down starts once the collapsed header has settled and turned refreshing on.
        Waits.until(tech.refreshLayout::autoRefresh);
        // A refresh replaces the six stories rather than appending, leaving the single story of
        // the next page.
        Waits.until(() -> tech.adapter.getData().size() == 1);
        assertEquals("Tech story 7", ((NewsItemModel) tech.adapter.getData().get(0)).getTitle());
    }

    @Test
    public void theChannelEditorsChangeSurvivesARestart() throws Exception {
        openHome();
        Waits.until(() -> tabNames().contains("Travel"));
        Waits.until(savedCategories()::exists);
        home.findViewById(R.id.home_channel_add).performClick();
        // Idling lets the channel dialog appear, so ShadowDialog can return it as the latest
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ChannelDialog dialog = (ChannelDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.channelRecyclerView;
        layOut(list);
        // Title, four channels, the "more" header, then Science: tapping it adds it.
        list.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.channel_tvChannel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The tab list is checked only after the dismiss, because the edited channels are read
        // back once the dialog closes.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Top", "Tech", "Sports", "Travel", "Science"), tabNames());

        // Restart: the edited list is read back (the server is asked again only after a day).
        openHome();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("Top", "Tech", "Sports", "Travel", "Science"), tabNames());
    }

    @Test
    public void aTileOpensItsSiteAndADeletedTileIsGoneAfterTheEditor() throws Exception {
        openHome();
        // Idling binds the top-site rows, so row 0 has a view holder to click.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> before = tileUrls();
        assertFalse(before.isEmpty());
        RecyclerView tiles = home.topsiteView.recyclerView;
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = StartApp.resolve(shadowOf(activity).getNextStartedActivity());
        assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(before.get(0), open.getDataString());

        // A long click on a tile starts the top-site editor rather than the site.
        tiles.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopsiteEditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor is built from the captured intent, so it starts with the same extras the
        // panel gave it.
        ActivityController<TopsiteEditActivity> editor = Robolectric.buildActivity(TopsiteEditActivity.class, edit).setup();
        RecyclerView grid = editor.get().websiteView.recyclerView;
        layOut(grid);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        editor.get().findViewById(R.id.done).performClick();
        // Ending the editor's lifecycle stands in for the user leaving it after Done.
        editor.pause().stop().destroy();

        // The browser answers the editor's "top sites changed" message with resume.
        panel.resume();
        // Deleting the tile at position 0 should leave the earlier list minus its first entry, in
        // the same order.
        assertEquals(before.subList(1, before.size()), tileUrls());
    }
}
