/*
 * Runs the browser's tab manager on a themed AppCompatActivity and checks tab creation and
 * selection, per-tab page history, saving and restoring tabs, spreading of settings, the SSL
 * warning with a remembered choice, and the long-press link menu. startTabs clears four
 * process-wide singletons and the dialog records before each test, then start() initialises
 * WebSettingsManager, builds its controller for the activity and uses it as the TabManager;
 * stopTabs releases it. No page is fetched: Robolectric's shadow WebView records the loaded URLs
 * and hands back the page client, which the tests call directly.
 */
package app.tabs.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.browser.settings.SharedWebSettings;
import app.browser.tabstate.TabIdManager;
import app.database.session.BrowserDataStore;
import app.settings.WebSettingsManager;
import app.tab.core.Tab;
import app.tabs.observer.TabManager;
import app.tabs.observer.TabModelUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tellalin.browser.core.impl.settings.IWebSettings;
import com.tellalin.browser.core.impl.tabmodel.TabModel;
import com.tellalin.metabrowser.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.Date;
import java.util.stream.Collectors;

/**
 * Tabs started through the app's own tab manager, as the browser screen starts them
 * (WebSettingsManager.initVideoController on an activity), with page events fed to the
 * project's own web clients.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // MetaApplication joins the build with the app's start
public class WebTabsTest {
    private static final String A = "https://a.example/";
    private static final String B = "https://b.example/page";

    private ActivityController<AppCompatActivity> controller;
    private Activity activity;
    private TabManager tabs;

    @Before
    public void startTabs() {
        // Process singletons: each test gets a new application.
        WebSettingsManager.instance = null;
        SharedWebSettings.instance = null;
        TabIdManager.sInstance = null;
        BrowserDataStore.instance = null;
        // Clears recorded dialogs so getLatestDialog only sees this test's dialogs.
        ShadowDialog.reset();
        activity = start();
    }

    @After
    public void stopTabs() {
        WebSettingsManager.getInstance().releaseVideoController();
    }

    private Activity start() {
        controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme has to be set before setup runs onCreate, because the activity needs it from
        // the start.
        controller.get().setTheme(R.style.AppTheme);
        controller.setup();
        // The manager is initialised with the application context, while the controller is bound
        // to the activity in the next step.
        WebSettingsManager.init(controller.get().getApplicationContext(), 0);
        WebSettingsManager.getInstance().initVideoController(controller.get(), 0);
        tabs = WebSettingsManager.getInstance().getVideoController();
        // init runs before any tab is created.
        tabs.init();
        return controller.get();
    }

    private static WebView webViewOf(Tab tab) {
        // Here a tab's display view is the WebView itself.
        return (WebView) tab.getDisplayView();
    }

    private static String loaded(Tab tab) {
        // The last URL handed to loadUrl on the shadow, not a fetched page.
        return shadowOf(webViewOf(tab)).getLastLoadedUrl();
    }

    @Test
    public void urlsOpenInTabsAndBackForwardWalkThePages() {
        // Opened with no parent, the new tab becomes current.
        Tab first = tabs.createTab(A, TabModel.TabLaunchType.FROM_EXTERNAL_APP, null, false);
        assertEquals(A, loaded(first));
        assertSame(first, tabs.getCurrentTab());

        // A tab opened from a link in the first one goes to index 1 and is selected.
        Tab second = tabs.createTab(B, TabModel.TabLaunchType.FROM_LINK, first, false);
        assertEquals(2, tabs.getTabCount());
        assertSame(second, tabs.getCurrentTab());
        assertEquals(1, tabs.getSelectedIndex());
        assertEquals(B, loaded(second));

        // A second URL in the same tab goes on top of its page stack; back and forward walk it.
        first.loadUrl(B);
        assertEquals(B, first.getUrl());
        assertTrue(first.canGoBack());
        assertFalse(first.canGoForward());
        // close on a tab with back history steps back one page instead of closing the tab, leaving
        // A current and B forward.
        first.close();
        assertEquals(A, first.getUrl());
        assertTrue(first.canGoForward());
        first.goForward();
        assertEquals(B, first.getUrl());

        // Closing the selected tab selects its parent.
        assertTrue(tabs.closeTab(second));
        assertSame(first, tabs.getCurrentTab());
        assertEquals(1, tabs.getTabCount());
    }

    @Test
    public void savedTabsComeBackWithTheirPagesAndSelection() {
        Tab first = tabs.createTab(A, TabModel.TabLaunchType.FROM_EXTERNAL_APP, null, false);
        tabs.createTab(B, TabModel.TabLaunchType.FROM_LINK, first, false);
        // Index 0 is selected before saving, so the restore is shown to keep a selection other
        // than the last-created tab.
        TabModelUtils.selectTab(tabs.getCurrentModel(), 0);
        tabs.saveState();
        // The controller and activity are torn down so that start() builds everything anew and has
        // to read the saved state.
        WebSettingsManager.getInstance().releaseVideoController();
        controller.pause().stop().destroy();

        start();
        // restoreTabs and then setTabsReady(true); the counts and the selection are read only
        // after both.
        tabs.restoreTabs();
        tabs.setTabsReady(true);
        assertEquals(2, tabs.getInitialCount());
        assertEquals(2, tabs.getTabCount());
        assertEquals(0, tabs.getSelectedIndex());
        Tab restored = tabs.getCurrentTab();
        assertEquals(A, restored.getUrl());
        // The shown tab builds its WebView and loads its page again.
        assertEquals(A, loaded(restored));
        // The tab at index 1 keeps its saved URL.
        assertEquals(B, tabs.getCurrentModel().getTabAt(1).getUrl());
    }

    @Test
    public void displaySettingsReachEveryOpenWebView() {
        Tab first = tabs.createTab(A, TabModel.TabLaunchType.FROM_EXTERNAL_APP, null, false);
        Tab second = tabs.createTab(B, TabModel.TabLaunchType.FROM_LINK, first, false);
        IWebSettings settings = WebSettingsManager.getInstance().getWebSettings();
        // Entry 3 of the UA array is the string the WebView must report once user agent index 3 is
        // chosen.
        String desktop = activity.getResources().getStringArray(R.array.ua_value_array)[3];

        // Each setter has to reach every open tab's WebSettings and also be stored, so both tabs
        // and the stored values are checked.
        settings.setTextZoom(150);
        settings.setUserAgentIndex(3);
        settings.setJavaScriptEnabled(false);
        settings.setBlockImageMode(IWebSettings.BlockImageMode.BlockImage);
        for (Tab tab : new Tab[]{first, second}) {
            WebSettings web = webViewOf(tab).getSettings();
            assertEquals(150, web.getTextZoom());
            assertEquals(desktop, web.getUserAgentString());
            assertFalse(web.getJavaScriptEnabled());
            assertTrue(web.getBlockNetworkImage());
        }
        assertEquals(3, settings.getUserAgentIndex());
        assertEquals(150, settings.getTextZoom());
    }

    @Test
    public void sslErrorWarnsAndARememberedChoiceIsHonoured() {
        Tab tab = tabs.createTab(A, TabModel.TabLaunchType.FROM_EXTERNAL_APP, null, false);
        WebView webView = webViewOf(tab);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A certificate for a.example; the dates are only there because the constructor needs
        // them.
        SslCertificate cert = new SslCertificate("a.example", "Test CA", new Date(0), new Date(0));

        RecordingHandler first = new RecordingHandler();
        client.onReceivedSslError(webView, first, new SslError(SslError.SSL_UNTRUSTED, cert, A));
        // The warning dialog is posted to the main looper, so the looper is idled before looking
        // for it.
        ShadowLooper.idleMainLooper();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof MaterialDialog);
        MaterialDialog warning = (MaterialDialog) shown;
        assertTrue(warning.isShowing());
        TextView message = warning.getCustomView().findViewById(R.id.content);
        assertEquals(activity.getString(R.string.ssl_untrusted), message.getText().toString());
        ((CheckBox) warning.getCustomView().findViewById(R.id.remember_choice)).setChecked(true);
        warning.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("proceed", first.result);
        assertFalse(warning.isShowing());

        // The next error on that host proceeds at once, without a dialog.
        RecordingHandler second = new RecordingHandler();
        // Same host, different path: the error is handled at once, and the latest dialog is still
        // the first one, so no new dialog was shown.
        client.onReceivedSslError(webView, second, new SslError(SslError.SSL_UNTRUSTED, cert, A + "other"));
        assertEquals("proceed", second.result);
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    @Config(shadows = HrefReplyingWebView.class)
    public void longPressedLinkOpensInABackgroundTab() {
        Tab tab = tabs.createTab(A, TabModel.TabLaunchType.FROM_EXTERNAL_APP, null, false);
        WebView webView = webViewOf(tab);
        // The hit test reports an anchor pointing at B, which the reply below reads.
        shadowOf(webView).setHitTestResult(
                ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, B));
        // WebView hands long presses to its engine; the view's listener is what the page set.
        shadowOf(webView).getOnLongClickListener().onLongClick(webView);
        // Runs the posted href reply and the showing of the menu.
        ShadowLooper.idleMainLooper();

        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull(menu);
        // The row is found by its label, so the order of menu items can change without breaking
        // the test.
        int row = menu.getItems().stream().map(String::valueOf).collect(Collectors.toList()).indexOf("Open in background");
        assertTrue(row >= 0);
        // The RecyclerView creates view holders only after measure and layout; without them
        // findViewHolderForAdapterPosition returns null.
        menu.getRecyclerView().measure(0, 0);
        menu.getRecyclerView().layout(0, 0, 1000, 2000);
        menu.getRecyclerView().findViewHolderForAdapterPosition(row).itemView.performClick();

        assertEquals(2, tabs.getTabCount());
        // Opening in the background leaves the original tab current and puts the new tab at index
        // 1 with the original as its parent.
        assertSame(tab, tabs.getCurrentTab());
        Tab background = tabs.getCurrentModel().getTabAt(1);
        assertEquals(B, background.getUrl());
        assertEquals(tab.getTabId(), background.getParentId());
    }

    /** The engine's answer to requestFocusNodeHref: the link under the long press. */
    @Implements(WebView.class)
    public static class HrefReplyingWebView extends ShadowWebView {
        @Implementation
        protected void requestFocusNodeHref(Message reply) {
            // Puts the hit test's extra, B here, under url and sends the reply back to its
            // handler.
            reply.getData().putString("url", getHitTestResult().getExtra());
            reply.sendToTarget();
        }
    }

    /** Records what the page client decided for an SSL error. */
    static class RecordingHandler extends SslErrorHandler {
        /**
         * Stays null if neither proceed nor cancel is called.
         */
        String result;

        @Override
        public void proceed() {
            result = "proceed";
        }

        @Override
        public void cancel() {
            result = "cancel";
        }
    }
}
