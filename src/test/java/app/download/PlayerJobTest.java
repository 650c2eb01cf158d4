/*
 * Checks that DownloadFileUtils.openMedia starts PlayerActivity, and that the player reads and
 * writes its place through PlayInfoManager. A saved 65 000 ms opens at 60 000, and leaving after a
 * seek stores the position, again 5 s earlier.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.VideoView;

import app.download.helper2.DownloadFileUtils;
import app.playinfo.db.PlayInfoManager;

import com.tellalin.tools.player.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A video opened from the downloads plays from where it was left, and leaving it saves the place. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerJobTest {

    @Test
    public void playerResumesAtTheSavedPositionAndSavesItOnLeaving() {
        Application app = RuntimeEnvironment.getApplication();
        // Port 1 serves nothing, so only the path handed to the VideoView is checked, not
        // playback.
        String url = "http://127.0.0.1:1/clip.mp4";
        // The singleton is cleared so that init sets it up for this test's application.
        PlayInfoManager.instance = null;
        PlayInfoManager.getInstance().init(app);
        PlayInfoManager.getInstance().savePosition("clip", url, 65_000);

        DownloadFileUtils.openMedia(app, "clip", url, false);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, intent).setup();

        // The VideoView is taken as the first child of the activity's content view.
        VideoView video = (VideoView) ((ViewGroup) player.get().findViewById(android.R.id.content)).getChildAt(0);
        // the saved place less the five seconds the player steps back
        assertEquals(60_000, video.getCurrentPosition());
        assertEquals(url, shadowOf(video).getVideoPath());

        video.seekTo(90_000);
        player.pause();
        // Pausing saves the place: 90 000 ms less 5 000 gives 85 000.
        assertEquals(85_000, PlayInfoManager.getInstance().getResumePosition(url));
    }
}
