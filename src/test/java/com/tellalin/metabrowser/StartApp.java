package com.tellalin.metabrowser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.update.ConfigUpdater;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Paths;

import standin.news.NewsFeedServer;
import standin.suggest.SuggestServer;

/**
 * Starts the app as Android does: the application from the manifest, then the manifest's launcher
 * intent, then each activity the app opens. Prints what each screen shows; on a first start the
 * consent dialog is shown, printed and agreed to. The news feed and suggestions come from their
 * stand-in servers on this machine; the other servers point at a closed local port.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * The news, config, suggestion and policy servers are settings; a run points them at this
     * machine instead of the hosts written in the code.
     */
    static void serversOnThisMachine() {
        String local = System.getProperty("local.base.url", "http://127.0.0.1:9/");
        for (String server : new String[]{"news", "config", "suggest", "policy"}) {
            System.setProperty(server + ".base.url", local);
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        serversOnThisMachine();
        NewsFeedServer news = new NewsFeedServer(Paths.get("stubs/standin/news/newsfeed.json"));
        news.start(0);
        System.setProperty("news.base.url", news.getBaseUrl());
        SuggestServer suggest = new SuggestServer(Paths.get("stubs/standin/suggest/words.txt"));
        suggest.start(0);
        System.setProperty("suggest.base.url", suggest.getBaseUrl());
        ConfigUpdater.instance = null;
        ConfigUpdater.init(app);
        // As on a device: started intents go through the manifest's filters, and storage is mounted.
        shadowOf(app).checkActivities(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        System.out.println("== application " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Activity activity = launch(intent);
            System.out.println(screen(activity.getClass().getSimpleName() + " " + intent, activity.getWindow().getDecorView()));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof MaterialDialog && dialog.isShowing()) {
                System.out.println(screen("dialog", dialog.getWindow().getDecorView()));
                System.out.println("== tap OK");
                ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
        news.stop();
        suggest.stop();
    }

    /**
     * Resolves an intent as a device does: the package manager matches it against the manifest's
     * filters and names the activity that takes it. Throws when none does.
     */
    public static Intent resolve(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new ActivityNotFoundException("No activity takes " + intent);
        }
        return new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /**
     * Builds the activity that takes the intent, takes it to the resumed state and lets its loads answer.
     */
    static Activity launch(Intent intent) throws Exception {
        intent = resolve(intent);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Pages and feeds load on background threads and answer on the main thread.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The texts, hints, button labels and page addresses of the shown views, in layout order.
     */
    static String screen(String title, View root) {
        StringBuilder out = new StringBuilder("== " + title + "\n");
        collect(root, out);
        return out.toString();
    }

    static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = null;
        if (view instanceof WebView) {
            line = "[page " + shadowOf((WebView) view).getLastLoadedUrl() + "]";
        } else if (view instanceof EditText) {
            line = "[input " + ((EditText) view).getText() + " | " + ((EditText) view).getHint() + "]";
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line = ((TextView) view).getText().toString();
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            line = "[" + view.getContentDescription() + "]";
        }
        if (line != null) {
            out.append("  ").append(line).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
