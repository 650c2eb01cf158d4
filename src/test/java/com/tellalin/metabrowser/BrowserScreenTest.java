/*
 * Tests BrowserActivity end to end under Robolectric, reaching it as a user does: openStores, a
 * launcher start of MainActivity, OK on the consent dialog, then the browser built from the intent
 * MainActivity started. The controller is kept so that restart can tear the browser down and
 * reopen it from a new launcher start. deliver, by contrast, hands later intents to the same
 * instance through newIntent. click, tap, menuItem and toolsItem press views, idle the main looper
 * and return any started intent, so each test reads as taps followed by checks. Page events are
 * raised by calling the WebView's shadowed clients and listeners directly.
 */
package com.tellalin.metabrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.core.data.settings.DataManager;
import app.crash.CrashHandler;
import app.tab.core.Tab;
import app.tabs.observer.TabModelUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.tellalin.browser.bookmarkhistory.BookmarkHistoryActivity;
import com.tellalin.browser.downloadprovider.DownloadManagerActivity;
import com.tellalin.metabrowser.findinpage.FindToolbar;
import com.tellalin.metabrowser.settings.SettingsActivity;
import com.tellalin.metabrowser.settings.adblock.AdblockSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The browser screen as the launcher opens it, after the user agreed to the terms.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserScreenTest {

    /**
     * Kept beside the activity so restart can run the lifecycle down and deliver can pass new
     * intents to the same instance.
     */
    ActivityController<BrowserActivity> controller;
    BrowserActivity browser;

    @Before
    public void openBrowser() {
        AppStartTest.openStores();
        MainActivity main = AppStartTest.launch();
        AppStartTest.answer(DialogAction.POSITIVE);
        openBrowserFrom(main);
    }

    void openBrowserFrom(MainActivity main) {
        // The intent MainActivity started goes through StartApp.resolve, as delivered intents do,
        // before the browser is built from it; idle then runs what the browser posted while
        // starting.
        controller = Robolectric.buildActivity(BrowserActivity.class, StartApp.resolve(shadowOf(main).getNextStartedActivity())).setup();
        browser = controller.get();
        idle();
    }

    /** Leaves the browser and starts the app again from the launcher. */
    void restart() {
        // The old browser is fully destroyed, so the new one has to rebuild its tabs from what was
        // stored. The launch after it shows no consent dialog, because consent was already given
        // in openBrowser.
        controller.pause().stop().destroy();
        openBrowserFrom(AppStartTest.launch());
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance().defaultHandler);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        browser.findViewById(id).performClick();
        idle();
    }

    String tabCount() {
        return ((TextView) browser.findViewById(R.id.tv_tab_count)).getText().toString();
    }

    String loadedUrl() {
        // Reads the last URL handed to the current tab's WebView, which is where a load or an
        // intent ends up.
        return shadowOf((WebView) browser.tab.getCurrentTab().getDisplayView()).getLastLoadedUrl();
    }

    /** Resolves an intent as a device does and hands it to the running browser, as singleTask does. */
    void deliver(Intent intent) {
        Intent resolved = StartApp.resolve(intent);
        assertOpens(BrowserActivity.class, resolved);
        // newIntent reuses the running activity instead of building another, so the tab count
        // carries over from one delivery to the next.
        controller.newIntent(resolved);
        idle();
    }

    @Test
    public void homeTabTypedUrlAndViewIntent() {
        assertEquals("1", tabCount());
        assertTrue(browser.tab.getCurrentTab().isHomepage());

        // The home page's search bar opens the search input; the typed address loads in the tab.
        browser.findViewById(R.id.compositor_view_holder).findViewById(R.id.url_bar).performClick();
        idle();
        EditText input = browser.findViewById(R.id.searchBoxInput);
        input.setText("example.org/typed");
        click(R.id.search);
        deliver(shadowOf(browser).getNextStartedActivity());
        assertEquals("1", tabCount());
        assertEquals("http://example.org/typed", loadedUrl());

        // A VIEW intent opens in a new tab, taking the count from 1 to 2.
        deliver(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/shared")));
        assertEquals("2", tabCount());
        assertEquals("https://example.org/shared", loadedUrl());

        // Shared text opens its first address; a web search opens the chosen engine's results.
        deliver(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "read https://example.org/sent now"));
        assertEquals("3", tabCount());
        assertEquals("https://example.org/sent", loadedUrl());
        deliver(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, "cats"));
        assertEquals("4", tabCount());
        // Only the query is checked, since the results address depends on which engine is chosen.
        assertTrue(loadedUrl().contains("cats"));
    }

    @Test
    public void openTabsComeBackAfterARestartOnlyWithTheRestoreSetting() {
        // Restore is on until it is set false below, so both tabs survive the restart and the
        // delivered page is still the selected one.
        deliver(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/kept")));
        assertEquals("2", tabCount());
        restart();
        assertEquals("2", tabCount());
        assertEquals("https://example.org/kept", browser.tab.getCurrentTab().getUrl());
        // With the first tab selected, the same two come back and no home tab is added.
        TabModelUtils.selectTab(browser.tab.getCurrentModel(), 0);
        restart();
        assertEquals("2", tabCount());

        DataManager.getInstance().getUiSettings().setRestoreTabOnStart(false);
        restart();
        // With restore off, the restart leaves a single tab.
        assertEquals("1", tabCount());
    }

    @Test
    public void scannedCodeOpensAsUrlOrSearches() {
        // A scan arrives as onActivityResult with the scan request code and the text under
        // SCAN_RESULT. Text that is an address loads as it is; other text becomes a search on the
        // chosen engine, here Bing. Both stay in the one existing tab.
        browser.onActivityResult(49374, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "https://example.com/qr"));
        idle();
        assertEquals("https://example.com/qr", loadedUrl());

        DataManager.getInstance().getUiSettings().setSearch("Bing");
        browser.onActivityResult(49374, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "garden plants"));
        idle();
        assertTrue(loadedUrl(), loadedUrl().startsWith("https://www.bing.com/search?q=garden"));
        assertEquals("1", tabCount());
    }

    @Test
    public void tabOverviewOpensSwitchesAndClosesTabs() {
        // The tab overview is shown inside the find_bar container; its new window button adds a
        // tab and selects it at index 1.
        click(R.id.ibtn_multi_tabs);
        assertTrue(browser.findViewById(R.id.find_bar).isShown());
        click(R.id.new_window_button);
        assertEquals("2", tabCount());
        assertEquals(1, browser.tab.getSelectedIndex());

        click(R.id.ibtn_multi_tabs);
        RecyclerView cards = browser.findViewById(R.id.find_bar).findViewById(android.R.id.list);
        // Nothing draws the view here, so the list is measured and laid out by hand; otherwise it
        // creates no view holders to click.
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 1920);
        assertEquals(2, cards.getAdapter().getItemCount());
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals(0, browser.tab.getSelectedIndex());

        // The close button inside card 1 removes that tab, leaving one.
        cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.close).performClick();
        idle();
        assertEquals("1", tabCount());
    }

    /** Taps the item of a shown menu: one of its buttons, or the grid row tagged with the id. */
    Intent tap(int container, int id) {
        // A direct child with the id is used if there is one. Otherwise the menu's grid is laid
        // out at 1080 by 600 so its rows exist, and the first row whose tag equals the id is
        // taken.
        View menu = browser.findViewById(container);
        assertTrue(menu.isShown());
        View item = menu.findViewById(id);
        if (item == null) {
            RecyclerView grid = menu.findViewById(android.R.id.list);
            grid.measure(0, 0);
            grid.layout(0, 0, 1080, 600);
            for (int i = 0; i < grid.getChildCount() && item == null; i++) {
                if ((int) grid.getChildAt(i).getTag() == id) {
                    item = grid.getChildAt(i);
                }
            }
        }
        item.performClick();
        idle();
        // Returns the next recorded started intent, or null when the tap started no screen.
        return shadowOf(browser).getNextStartedActivity();
    }

    /** Opens the main menu and taps one of its items. */
    Intent menuItem(int id) {
        click(R.id.btn_menu);
        return tap(R.id.root_container, id);
    }

    /** Opens the tools menu from the main menu and taps one of its items. */
    Intent toolsItem(int id) {
        // The tools menu opens from a main-menu item and shows in panel_container, so both taps
        // are needed.
        menuItem(R.id.action_toolbox);
        return tap(R.id.panel_container, id);
    }

    /**
     * Checks the latest dialog is showing, dismisses it and resets the record, so a later check
     * cannot find this dialog again.
     */
    static void dismissDialog() {
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        ShadowDialog.reset();
    }

    static void assertOpens(Class<? extends Activity> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void mainMenuItemsOpenTheirScreensOrAct() {
        // A page is loaded first, so the page items act on a real WebView.
        browser.tab.getCurrentTab().loadUrl("https://example.org/page");
        idle();
        assertOpens(SettingsActivity.class, menuItem(R.id.action_settings));
        Intent bookmarks = menuItem(R.id.action_bookmarks);
        assertOpens(BookmarkHistoryActivity.class, bookmarks);
        // Bookmarks and history open the same screen, told apart by the index extra, 0 for
        // bookmarks and 1 for history.
        assertEquals(0, bookmarks.getIntExtra("index", -1));
        assertEquals(1, menuItem(R.id.action_history).getIntExtra("index", -1));
        assertOpens(DownloadManagerActivity.class, menuItem(R.id.action_downloads));
        assertOpens(AdblockSettingsActivity.class, menuItem(R.id.action_manage_adblock));
        assertNotNull(menuItem(R.id.action_add_bookmark));

        // Items that open a dialog have it closed again, so the next menu tap starts with none
        // showing.
        menuItem(R.id.action_no_image);
        dismissDialog();
        menuItem(R.id.action_share);
        dismissDialog();
        WebView page = (WebView) browser.tab.getCurrentTab().getDisplayView();
        menuItem(R.id.action_page_refresh);
        // Refresh reloads the same WebView exactly once.
        assertEquals(1, shadowOf(page).getReloadInvocations());
        boolean desktop = browser.tab.getCurrentTab().isDesktopMode();
        menuItem(R.id.action_request_desktop_site);
        // Desktop mode and fullscreen are compared with their state before the tap, so the checks
        // hold whichever way each started.
        assertEquals(!desktop, browser.tab.getCurrentTab().isDesktopMode());

        toolsItem(R.id.action_incognito);
        assertEquals(browser.getString(R.string.enter_night_mode), ShadowToast.getTextOfLatestToast());
        toolsItem(R.id.action_useragent);
        dismissDialog();
        toolsItem(R.id.action_clearbrowser);
        dismissDialog();
        boolean fullscreen = DataManager.getInstance().getUiSettings().isFullscreen();
        toolsItem(R.id.action_fullscreen);
        assertEquals(!fullscreen, DataManager.getInstance().getUiSettings().isFullscreen());

        // Exit finishes at once and ends the process 200 ms later, so the clock stays here. The
        // clear-on-exit setting has cleared the chosen data by then.
        DataManager.getInstance().getUiSettings().setClearHistoryOnExit(true);
        // Only clear-data choice 1 is selected, and a search is recorded so its absence afterwards
        // shows that clearing ran before finish.
        DataManager.getInstance().getUiSettings().setClearDataSelects(new Integer[]{1});
        DataManager.getInstance().getConfigStore().recordSearch("garden plants");
        click(R.id.btn_menu);
        // The click is not followed by idle, so the delayed process end never runs in the test.
        browser.findViewById(R.id.action_exit).performClick();
        assertTrue(browser.isFinishing());
        assertTrue(DataManager.getInstance().getConfigStore().getSearchHistory().isEmpty());
    }

    @Test
    public void everyFailedPageLoadShowsTheErrorPage() {
        browser.tab.getCurrentTab().loadUrl("https://example.org/page");
        idle();
        WebView page = (WebView) browser.tab.getCurrentTab().getDisplayView();
        // Robolectric's WebView loads nothing, so the client the browser installed is called by
        // hand with a page start and a host-lookup error.
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Two links followed in the same page, and neither host is found.
        for (String url : new String[]{"https://example.org/gone", "https://example.org/gone-too"}) {
            page.loadUrl(url);
            client.onPageStarted(page, url, null);
            client.onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "host not found", url);
            idle();
            // Each failure loads an error page through loadDataWithBaseURL whose base URL is the
            // failed address, for the second link as well as the first.
            assertEquals(url, shadowOf(page).getLastLoadDataWithBaseURL().baseUrl);
        }
    }

    @Test
    public void aCancelledVideoPickerAnswersThePage() {
        browser.tab.getCurrentTab().loadUrl("https://example.org/upload");
        idle();
        shadowOf(browser.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the storage permission granted and activity checks off, the chooser's intent can be
        // started even though nothing resolves it.
        shadowOf(browser.getApplication()).checkActivities(false); // as if a picker app were installed
        WebView page = (WebView) browser.tab.getCurrentTab().getDisplayView();
        List<Uri[]> answers = new ArrayList<>();
        // The parameters ask for video with capture off. The browser starts its picker with
        // request code 11, and a cancelled result must still answer the page's callback once, with
        // an empty array.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, answers::add, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"video/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        });
        assertEquals(11, shadowOf(browser).getNextStartedActivityForResult().requestCode);
        browser.onActivityResult(11, Activity.RESULT_CANCELED, null);
        assertEquals(1, answers.size());
        assertEquals(0, answers.get(0).length);
    }

    @Test
    public void pageDownloadShowsTheAddedHintWhoseViewOpensTheManager() {
        browser.tab.getCurrentTab().loadUrl("https://example.org/page");
        idle();
        WebView page = (WebView) browser.tab.getCurrentTab().getDisplayView();
        // The download listener is called directly with a zip at a local address. The dialog's
        // download button adds the task and shows a snackbar whose action opens the download
        // manager.
        shadowOf(page).getDownloadListener().onDownloadStart("http://127.0.0.1:9/file.zip", "agent", "", "application/zip", 1000);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.download).performClick();
        idle();
        TextView hint = browser.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(browser.getString(R.string.download_hint_add_task), hint.getText().toString());
        browser.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertOpens(DownloadManagerActivity.class, shadowOf(browser).getNextStartedActivity());
    }

    @Test
    public void pageVideoGoesFullscreenOverThePageAndBack() {
        browser.tab.getCurrentTab().loadUrl("https://example.org/page");
        idle();
        WebChromeClient client = shadowOf((WebView) browser.tab.getCurrentTab().getDisplayView()).getWebChromeClient();
        // A bare FrameLayout is passed as the page's video view. Showing it must attach it visibly
        // and set the window's FULLSCREEN flag; hiding it must detach it and clear that flag.
        View video = new FrameLayout(browser);
        client.onShowCustomView(video, () -> { });
        assertTrue(video.isShown());
        assertTrue((browser.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        client.onHideCustomView();
        assertNull(video.getParent());
        assertEquals(0, browser.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void findInPageCountsAndStepsThroughMatches() {
        Tab tab = browser.tab.getCurrentTab();
        tab.loadUrl("https://example.org/page");
        idle();
        toolsItem(R.id.action_find_in_page);

        // The toolbar is reached as the parent of its query field.
        FindToolbar bar = (FindToolbar) browser.findViewById(R.id.find_query).getParent();
        assertTrue(bar.isShown());
        ((EditText) browser.findViewById(R.id.find_query)).setText("news");
        // The page reports its matches to the listener the bar gave the tab.
        bar.findResultListener.onFindResultReceived(0, 5, true);
        TextView status = browser.findViewById(R.id.find_status);
        // The status shows the match ordinal plus one over the total, so ordinal 0 of 5 reads 1/5.
        assertEquals("1/5", status.getText().toString());
        // Next and previous only ask the tab to move; the status changes once the listener reports
        // the new ordinal, which the test does by hand after each click.
        click(R.id.next_button);
        bar.findResultListener.onFindResultReceived(1, 5, true);
        assertEquals("2/5", status.getText().toString());
        click(R.id.previous_button);
        bar.findResultListener.onFindResultReceived(0, 5, true);
        assertEquals("1/5", status.getText().toString());

        click(R.id.close_button);
        // Closing hides the bar again.
        assertTrue(!bar.isShown());
    }
}
