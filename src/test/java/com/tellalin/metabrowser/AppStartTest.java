/*
 * Tests the launch activity's consent dialog and the crash handler and activity tracker set up on
 * start. Cancel finishes the app; OK stores the agreement and starts BrowserActivity, and later
 * launches skip the dialog. BrowserScreenTest reuses the static helpers openStores, launch and
 * answer to reach the browser as a user would. openStores has to run before launch because it
 * resets and reopens the singletons for the current Robolectric application. The @After method
 * puts back the handler CrashHandler replaced, so later tests do not run under it.
 */
package com.tellalin.metabrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import app.activity.ActivityTracker;
import app.browser.settings.SharedWebSettings;
import app.config.update.ConfigUpdater;
import app.core.data.settings.DataManager;
import app.crash.CrashHandler;
import app.database.session.BrowserDataStore;
import app.settings.WebSettingsManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The app's start from the launcher: the consent gate, and the crash handler and activity tracker
 * that the application starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The stores are singletons: the ones an earlier test's application opened belong to that
     * test's files, so this test's application gets its own.
     */
    @Before
    public void freshStores() {
        openStores();
    }

    static void openStores() {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.serversOnThisMachine();
        // With checkActivities on, starting an intent that no declared activity resolves throws,
        // so a wrong target fails the test instead of being quietly recorded.
        shadowOf(app).checkActivities(true);
        // Each instance is cleared before its init, so init builds it anew for this application;
        // BrowserDataStore and SharedWebSettings are only cleared here, not initialised.
        ConfigUpdater.instance = null;
        ConfigUpdater.init(app);
        DataManager.instance = null;
        DataManager.init(app);
        BrowserDataStore.instance = null;
        SharedWebSettings.instance = null;
        WebSettingsManager.instance = null;
        WebSettingsManager.init(app, 0);
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance().defaultHandler);
    }

    static MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Builds MainActivity from the package's launch intent, as the launcher would, and idles
        // the main looper so work posted during start-up has run before the caller checks
        // anything.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static void answer(DialogAction action) {
        // Expects the latest dialog to be a MaterialDialog that is still showing. After clicking
        // the button for the given action, it idles so the click's effects, such as finishing or
        // starting an activity, are in place for the caller's assertions.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getActionButton(action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void consentCancelClosesAndOkOpensTheBrowser() {
        // The first launch is cancelled: the activity finishes, starts nothing, and the agreement
        // stays false.
        MainActivity first = launch();
        answer(DialogAction.NEGATIVE);
        assertTrue(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());
        assertFalse(DataManager.getInstance().getUiSettings().isAgreeUseApp());

        MainActivity second = launch();
        answer(DialogAction.POSITIVE);
        assertTrue(DataManager.getInstance().getUiSettings().isAgreeUseApp());
        Intent next = shadowOf(second).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(second.isFinishing());

        // Agreed once: the next start goes straight on without asking.
        ShadowDialog.reset();
        // ShadowDialog.reset just before this clears the recorded dialogs, so a null latest dialog
        // means this launch showed none.
        MainActivity third = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(BrowserActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void crashesAreRecordedAndActivitiesTracked() throws Exception {
        MainActivity main = launch();
        // Launching runs the application's start, which installs CrashHandler as the default
        // handler and puts the launched activity at the head of the tracker's activities.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertSame(main, ActivityTracker.getInstance().activities.peek());

        // Without storage no report is written: the crash is logged and passed to the previous handler.
        CrashHandler crashes = CrashHandler.getInstance();
        // The previous handler is swapped for a collecting lambda for this one call and restored
        // at once, so the exception lands in the list instead of reaching a real handler.
        Thread.UncaughtExceptionHandler previous = crashes.defaultHandler;
        List<Throwable> passedOn = new ArrayList<>();
        crashes.defaultHandler = (thread, e) -> passedOn.add(e);
        crashes.uncaughtException(Thread.currentThread(), new IllegalStateException("tab lost"));
        crashes.defaultHandler = previous;
        assertEquals(1, passedOn.size());
        assertTrue(ShadowLog.getLogs().stream()
                .anyMatch(log -> log.msg.contains("uncaughtException java.lang.IllegalStateException: tab lost")));

        // With storage mounted, handleException returns true and writes exactly one report into
        // the crash folder under the package's path, and that report holds the exception text.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(CrashHandler.getInstance().handleException(new IllegalStateException("tab lost")));
        File dir = new File(Environment.getExternalStorageDirectory(), "android/data/" + main.getPackageName() + "/crash");
        File[] reports = Objects.requireNonNull(dir.listFiles());
        assertEquals(1, reports.length);
        String report = new String(java.nio.file.Files.readAllBytes(reports[0].toPath()));
        assertTrue(report.contains("java.lang.IllegalStateException: tab lost"));
    }
}
