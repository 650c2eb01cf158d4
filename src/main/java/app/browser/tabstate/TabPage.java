/*
 * Contract for one page held in a TabStack, covering lifecycle, navigation, page state,
 * find-in-page, scripts and cache. TabStack forwards its current-page calls through it. It reads
 * getType to tell the newtab page (1) from a web page (2), the same codes TabFactory.getTabType
 * gives.
 */
package app.browser.tabstate;

import app.settings.callback.FindResultListener;
import app.tab.core.LoadUrlParams;
import app.tab.model.MediaItem;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

public interface TabPage {

    void onPause();

    void stopLoading();

    void reloadPage();

    void pauseTimers();

    void resumeTimers();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void goForward();

    void goBack();

    void showSecurityInfo();

    int getSecurityLevel();

    String getTitle();

    Bitmap getFavicon();

    int getProgress();

    String getUrl();

    String getUserAgentString();

    /**
     * TabStack treats 1 as its home page, and when pruning in addTab it destroys only pages of
     * type 2.
     */
    int getType();

    boolean isMediaActive();

    /**
     * TabStack checks the page's own history first and moves to another stack entry only when
     * these return false.
     */
    boolean canGoBack();

    boolean canGoForward();

    List<MediaItem> getVideos();

    boolean isLoading();

    boolean isDesktopMode();

    void resumeWebView();

    void clearMatches();

    void extractVideoInfo();

    void findAll(String text);

    void setFindListener(FindResultListener findResultListener);

    void setResourcesShown(boolean shown);

    void clearFormData();

    void findNext(boolean forward);

    View getView();

    View getProviderWebView();

    /**
     * TabStack uses this to reload the current page when a request names the url that page already
     * shows.
     */
    void loadRequest(LoadUrlParams loadUrlParams);

    void destroy();

    Bitmap captureBitmap(Bitmap.Config config, int width, int height);

    void setDesktopMode(boolean desktop, boolean reload);

    void setSwipeRefresh(boolean enabled);

    void runScript(String script, boolean newThread);

    void clearCache(boolean includeDiskFiles);
}
