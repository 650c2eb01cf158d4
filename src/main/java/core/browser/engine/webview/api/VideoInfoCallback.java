package core.browser.engine.webview.api;

/**
 * Gives the title and URL of a video, and is told when a video is selected or its info arrives.
 */
public interface VideoInfoCallback {
    String getVideoTitle();

    String getVideoUrl();

    void onVideoSelected();

    void onVideoInfo(String videoUrl, String videoTitle);
}
