package com.tellalin.tools.player;

import app.playinfo.db.PlayInfoManager;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video of extra "url" (a path or a stream URL) titled "title", starting where
 * {@link PlayInfoManager} last saved it; the position is saved again whenever playback leaves
 * the screen.
 */
public class PlayerActivity extends Activity {
    private VideoView videoView;
    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        setTitle(title);
        PlayInfoManager playInfo = PlayInfoManager.getInstance();
        playInfo.init(getApplicationContext());

        videoView = new VideoView(this);
        videoView.setMediaController(new MediaController(this));
        setContentView(videoView);
        videoView.setVideoPath(url);
        // VideoView keeps the position until the stream is prepared.
        videoView.seekTo((int) playInfo.getResumePosition(url));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            PlayInfoManager.getInstance().savePosition(title, url, videoView.getCurrentPosition());
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }
}
