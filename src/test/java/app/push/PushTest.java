/*
 * Checks that clicking a push message starts the browser on the message's URL once push
 * registration has installed the app's own click handler. nextOpenUrl drains the recorded activity
 * starts until it finds one with the package's OPENURL action, resolves it through StartApp and
 * checks that it lands on BrowserActivity. A message that carries no URL produces no such start.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tellalin.metabrowser.BrowserActivity;
import com.tellalin.metabrowser.StartApp;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import app.common.util.UrlOpener;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // MetaApplication joins the build with the app's start
public class PushTest {

    private static Intent nextOpenUrl(Application app) {
        // Starts with other actions are consumed and skipped; null means none are left.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if ((app.getPackageName() + ".intent.action.OPENURL").equals(intent.getAction())) {
                Intent resolved = StartApp.resolve(intent);
                assertEquals(BrowserActivity.class.getName(), resolved.getComponent().getClassName());
                return resolved;
            }
        }
        return null;
    }

    @Test
    public void clickedMessageOpensItsUrlInTheBrowser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UrlOpener.initAction(app);
        // The app's start after consent: registration runs on the background pool.
        PushLauncher.init(app);
        PushAgent agent = PushAgent.getInstance(app);
        // Polls up to 3000 times at 10 ms, about 30 seconds in all, until the click handler is no
        // longer the library's default class, which shows that the background registration has
        // installed its own.
        for (int i = 0; i < 3000 && agent.getNotificationClickHandler().getClass() == UmengNotificationClickHandler.class; i++) {
            Thread.sleep(10);
        }

        UMessage custom = new UMessage();
        custom.custom = "https://example.com/custom";
        // The custom field alone is enough to open a URL.
        agent.click(custom);
        Intent open = nextOpenUrl(app);
        assertEquals("https://example.com/custom", open.getDataString());
        assertFalse(open.getBooleanExtra("InNewTab", true));
        // The start must carry FLAG_ACTIVITY_NEW_TASK and must not ask for a new tab.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        UMessage withUrl = new UMessage();
        // With no custom field, the url key of extra supplies the page.
        withUrl.extra = Collections.singletonMap("url", "https://example.com/news");
        agent.click(withUrl);
        assertEquals("https://example.com/news", nextOpenUrl(app).getDataString());

        // A message with neither source gives no OPENURL start, so the helper returns null.
        agent.click(new UMessage());
        assertEquals(null, nextOpenUrl(app));
    }
}
