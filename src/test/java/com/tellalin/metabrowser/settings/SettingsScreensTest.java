/*
 * Opens each settings screen under Robolectric and performs the clicks and picks a user would. It
 * then checks the value stored in the web or UI settings, and for web settings also the value that
 * reached a WebView's own settings. Before each test the process-wide night mode is reset, and the
 * DataManager, shared web settings and web settings manager singletons are rebuilt. A real
 * WebView's settings are also registered with the shared web settings, so a change made on a
 * screen propagates to them. Choice dialogs are driven through the latest MaterialDialog, whose
 * list is laid out by hand before a row is clicked.
 */
package com.tellalin.metabrowser.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.settings.SharedWebSettings;
import app.browser.webview.tabs.WebSettingsAdapter;
import app.core.data.settings.DataManager;
import app.database.session.BrowserDataStore;
import app.download.settings.DownloadConfig;
import app.settings.WebSettingsManager;
import app.settings.ui.UiSettings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tellalin.browser.core.impl.settings.IWebSettings;
import com.tellalin.metabrowser.R;
import com.tellalin.metabrowser.settings.about.UserAgreementActivity;
import com.tellalin.metabrowser.settings.adblock.AdblockSettingsActivity;
import com.tellalin.metabrowser.settings.advanced.AdvancedSettingsActivity;
import com.tellalin.metabrowser.settings.browsing.BrowserSettingsActivity;
import com.tellalin.metabrowser.settings.font.FontSettingsActivity;
import com.tellalin.metabrowser.settings.privacy.PrivacySettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // MetaApplication joins the build with the app's start
public class SettingsScreensTest {
    private Context context;
    /**
     * The web settings the screens write to; its values are read back as what a screen stored.
     */
    private IWebSettings web;
    private UiSettings ui;
    /** The settings of a page's WebView, driven by the shared web settings. */
    private WebSettings page;

    @Before
    public void freshStores() {
        context = RuntimeEnvironment.getApplication();
        // Reset per test because the setting is static for the process and would otherwise carry
        // over from earlier tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM); // process-wide
        DataManager.instance = null;
        DataManager.init(context);
        // Both singletons are nulled before init, so the following WebSettingsManager.init starts
        // from no instance.
        SharedWebSettings.instance = null;
        WebSettingsManager.instance = null;
        WebSettingsManager.init(context, 0);
        DownloadConfig.getInstance().init(context); // as DownloadNavigator.init does at the app's start
        web = WebSettingsManager.getInstance().getWebSettings();
        ui = DataManager.getInstance().getUiSettings();
        page = new WebView(context).getSettings();
        // WebSettingsAdapter wraps the page's settings; the listener given here ignores its
        // callback.
        SharedWebSettings.peekInstance().addWebSettings(new WebSettingsAdapter(null, page, false), enabled -> { });
    }

    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Measuring at exactly 480 by 1600 and laying out makes the RecyclerView bind rows, so
     * findViewHolderForAdapterPosition returns a holder. A position beyond the rows that fit in
     * 1600 pixels would give null.
     */
    private static void choose(int position) {
        RecyclerView list = dialog().getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void browsingRowsStoreTheirSettings() {
        BrowserSettingsActivity screen = open(BrowserSettingsActivity.class);
        boolean hide = ui.isAutoHideToolbar();
        boolean restore = ui.isRestoreTabOnStart();
        screen.findViewById(R.id.first_switch_row).performClick();
        screen.findViewById(R.id.second_switch_row).performClick();
        screen.findViewById(R.id.third_switch_row).performClick();
        assertEquals(!hide, ui.isAutoHideToolbar());
        // The second switch row leaves pull to refresh off in the stored web settings.
        assertFalse(web.isPullRefresh()); // pull to refresh
        assertEquals(!restore, ui.isRestoreTabOnStart());

        screen.findViewById(R.id.search_engine_row).performClick();
        // Position 1 picks the second engine of the engine list, and that engine's name is what
        // the UI settings store as the search.
        choose(1);
        assertEquals(DataManager.getInstance().getSearchEngines().getEngines().get(1).getName(), ui.getSearch());

        screen.findViewById(R.id.font_family_row).performClick();
        // The font family row's dialog sets the user agent here: pick 3 is stored as index 3, and
        // the page's user agent becomes entry 3 of ua_value_array.
        choose(3);
        assertEquals(3, web.getUserAgentIndex()); // the user agent index
        assertEquals(context.getResources().getStringArray(R.array.ua_value_array)[3], page.getUserAgentString());

        screen.findViewById(R.id.theme_row).performClick();
        choose(2);
        // UI mode 2 counts as night mode.
        assertEquals(2, ui.getUiMode());
        assertTrue(ui.isNightMode());
        assertTrue(screen.isFinishing()); // the app restarts in the new mode
        assertTrue(shadowOf(screen).getNextStartedActivity().hasCategory("android.intent.category.LAUNCHER"));
    }

    @Test
    public void fontScreenSavesTextSizeAndForceZoomWhenLeft() {
        // The controller is kept so the screen can be paused later, which is when the font
        // settings reach the web settings and the page.
        ActivityController<FontSettingsActivity> controller = Robolectric.buildActivity(FontSettingsActivity.class).setup();
        SeekBar seek = controller.get().findViewById(R.id.text_size_seek);
        seek.setProgress(14);
        // The listener is called directly with fromUser true, as a user drag would call it;
        // progress 14 then shows as 120%.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 14, true);
        controller.get().findViewById(R.id.ll_full_extension_support).performClick();
        assertEquals("120%", ((TextView) controller.get().findViewById(R.id.text_size_value)).getText().toString());

        controller.pause();
        assertEquals(120, web.getTextZoom()); // text_size
        assertEquals(120, page.getTextZoom());
        assertTrue(web.isTextForceZoom()); // text_force_zoom
        // With forced zoom on, the page's layout algorithm is NORMAL.
        assertEquals(WebSettings.LayoutAlgorithm.NORMAL, page.getLayoutAlgorithm());
    }

    @Test
    public void defaultBrowserSwitchFollowsTheSystemWithoutReopeningIt() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        CompoundButton toggle = controller.get().findViewById(R.id.setting_set_default_browser_layout).findViewById(R.id.toggle);
        assertTrue(toggle.isChecked()); // the only browser here answers http links
        toggle.setChecked(false); // switching off opens nothing
        // Pausing and resuming makes the screen read the default browser state again, so the
        // switch returns to on after being switched off.
        controller.pause().resume();
        assertTrue(toggle.isChecked());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void adblockPrivacyAndAdvancedSwitchesStoreTheirSettings() {
        web.setAdBlockEnabled(false); // ad_block off: the strong blocking row waits for it
        AdblockSettingsActivity adblock = open(AdblockSettingsActivity.class);
        View power = adblock.findViewById(R.id.setting_powerful_adblock_layout);
        assertFalse(power.isEnabled());
        adblock.findViewById(R.id.setting_adblock_enable_layout).performClick();
        assertTrue(web.isAdBlockEnabled()); // ad_block
        // Enabling ad blocking enables the strong blocking row on the same screen, without
        // reopening it.
        assertTrue(power.isEnabled());
        power.performClick();
        assertTrue(web.isPowerAdblock()); // power_adblock

        PrivacySettingsActivity privacy = open(PrivacySettingsActivity.class);
        boolean blockThirdParty = web.isBlockThirdPartyCookies();
        // Each row is clicked once. Form data and cookies turn off, do-not-track turns on,
        // third-party cookie blocking inverts, and clearing history on exit turns on.
        for (int row : new int[] {R.id.setting_save_formdata_layout, R.id.setting_accept_cookies_layout,
                R.id.setting_do_not_track_layout, R.id.setting_block_3rdparty_cookies_layout,
                R.id.setting_clear_data_on_exit_layout}) {
            privacy.findViewById(row).performClick();
        }
        assertFalse(web.isSaveFormData()); // save_fromdata
        assertFalse(page.getSaveFormData());
        assertFalse(web.isAcceptCookies()); // accept_cookies
        assertTrue(web.isDoNotTrack()); // do_not_track
        assertEquals(!blockThirdParty, web.isBlockThirdPartyCookies()); // 3rdparty_cookies
        assertTrue(ui.isClearHistoryOnExit());

        AdvancedSettingsActivity advanced = open(AdvancedSettingsActivity.class);
        advanced.findViewById(R.id.setting_javascript_layout).performClick();
        advanced.findViewById(R.id.setting_open_third_app_layout).performClick();
        advanced.findViewById(R.id.setting_webview_cache_layout).performClick();
        advanced.findViewById(R.id.setting_ssl_warning_layout).performClick();
        // The SSL warning row opens a choice dialog; position 2 is stored as ssl_warning 2.
        choose(2);
        // The third-party app and WebView cache rows are checked only for having written their
        // keys into the webconfig preferences, not for the values.
        SharedPreferences stored = context.getSharedPreferences("webconfig", 0);
        assertFalse(web.isJavaScriptEnabled()); // enable_javascript
        assertFalse(page.getJavaScriptEnabled());
        assertTrue(stored.contains("third_app"));
        assertTrue(stored.contains("webview_cache"));
        assertEquals(2, web.getSslWarning()); // ssl_warning
    }

    @Test
    public void restoreDefaultsResetsWebAndUiSettings() {
        web.setJavaScriptEnabled(false);
        web.setTextZoom(150);
        ui.setAutoHideToolbar(false);
        SettingsActivity screen = open(SettingsActivity.class);
        // Night mode is set only after the screen is open; restoring defaults must still bring it
        // back to 0.
        ui.setUiMode(2);

        screen.findViewById(R.id.setting_restore_default).performClick();
        // Defaults are restored only after the confirmation dialog's positive button is pressed.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();

        SharedPreferences stored = context.getSharedPreferences("webconfig", 0);
        assertTrue(web.isJavaScriptEnabled());
        assertEquals(100, web.getTextZoom());
        assertTrue(ui.isAutoHideToolbar());
        assertEquals(0, ui.getUiMode());
        // Following the system again writes the resolved night flag, and no other setting.
        assertTrue(stored.contains("night_mode"));
        assertFalse(stored.contains("incognito_mode"));
        assertEquals(context.getString(R.string.setting_restore_default_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearDataClearsWhatEachLabelSays() {
        // One visit and one search give the clear steps something to remove.
        BrowserDataStore.getInstance().recordVisit("A page", "http://a.example/");
        DataManager.getInstance().getConfigStore().recordSearch("weather");
        PrivacySettingsActivity screen = open(PrivacySettingsActivity.class);

        // Clearing only the cache leaves both the visit and the search in place.
        clear(screen, R.string.setting_clear_cache);
        assertEquals(1, BrowserDataStore.getInstance().getHistory().size());
        assertEquals(1, DataManager.getInstance().getConfigStore().getSearchHistory().size());

        clear(screen, R.string.setting_clear_history, R.string.setting_clear_search_history);
        assertEquals(0, BrowserDataStore.getInstance().getHistory().size());
        assertEquals(0, DataManager.getInstance().getConfigStore().getSearchHistory().size());
        assertEquals(context.getString(R.string.setting_clear_data_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementPageLoadsFromThePolicySettingInTheCurrentMode() {
        System.setProperty("policy.base.url", "http://127.0.0.1:9/");
        try {
            // Extra index 1 selects the agreement page, which loads from the policy base URL as
            // protocol.html.
            Intent agreement = new Intent(context, UserAgreementActivity.class).putExtra("index", 1);
            UserAgreementActivity screen = Robolectric.buildActivity(UserAgreementActivity.class, agreement).setup().get();
            assertEquals("http://127.0.0.1:9/protocol.html", shadowOf(findWebView(screen.webView)).getLastLoadedUrl());
            assertFalse(context.getSharedPreferences("webconfig", 0).contains("incognito_mode"));
        } finally {
            // Cleared in finally, so other tests see no policy address even when an assertion
            // fails.
            System.clearProperty("policy.base.url");
        }
    }

    /**
     * Searches depth first in child order and returns the first WebView, or null if there is none.
     * The loop condition rechecks ViewGroup, so a leaf view ends the loop at once.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Opens the clear data dialog, selects the items whose text equals each label's string and
     * confirms. A label that is not among the items gives index -1.
     */
    private void clear(Activity screen, int... labels) {
        screen.findViewById(R.id.setting_clear_data_layout).performClick();
        List<Integer> picked = new ArrayList<>();
        for (int label : labels) {
            picked.add(dialog().getItems().indexOf(context.getString(label)));
        }
        // dialog() is called anew each time and returns the latest shown dialog, which is the
        // clear data dialog opened above.
        dialog().setSelectedIndices(picked.toArray(new Integer[0]));
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
    }
}
