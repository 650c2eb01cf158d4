/*
 * Supplies do-nothing versions of TabPage methods. Actions return at once, and queries describe a
 * tab that is idle, not loading and unable to go back or forward. Object getters return null,
 * except getUserAgentString, which returns an empty string. Being abstract, it is used only
 * through subclasses, which override just the members they need.
 */
package app.browser.tab.impl;

import app.browser.tabstate.TabPage;

import app.settings.callback.FindResultListener;
import app.tab.core.LoadUrlParams;
import app.tab.model.MediaItem;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

public abstract class NullBrowserTab implements TabPage {
    @Override
    public void clearCache(boolean includeDiskFiles) {
    }

    @Override
    public void clearFormData() {
    }

    @Override
    public void clearMatches() {
    }

    @Override
    public boolean canGoForward() {
        return false;
    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public void findAll(String text) {
    }

    @Override
    public void findNext(boolean forward) {
    }

    @Override
    public Bitmap getFavicon() {
        // Null rather than a placeholder image, so callers must check before drawing it.
        return null;
    }

    @Override
    public int getProgress() {
        return 0;
    }

    @Override
    public View getProviderWebView() {
        // No view is provided; callers must check for null before attaching the result anywhere.
        return null;
    }

    @Override
    public int getSecurityLevel() {
        return 0;
    }

    @Override
    public List<MediaItem> getVideos() {
        // Null rather than an empty list, so callers must check before iterating.
        return null;
    }

    @Override
    public void goBack() {
    }

    @Override
    public void goForward() {
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isDesktopMode() {
        return false;
    }

    @Override
    public boolean isMediaActive() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void pauseTimers() {
    }

    @Override
    public void loadRequest(LoadUrlParams loadUrlParams) {
    }

    @Override
    public void reloadPage() {
    }

    @Override
    public void showSecurityInfo() {
    }

    @Override
    public void resumeTimers() {
    }

    @Override
    public void resumeWebView() {
    }

    @Override
    public void runScript(String script, boolean force) {
    }

    @Override
    public void setFindListener(FindResultListener findResultListener) {
    }

    @Override
    public void setDesktopMode(boolean fullscreen, boolean force) {
    }

    @Override
    public void setSwipeRefresh(boolean enabled) {
    }

    @Override
    public void setResourcesShown(boolean enabled) {
    }

    @Override
    public void stopLoading() {
    }

    @Override
    public void extractVideoInfo() {
    }

    @Override
    public String getUserAgentString() {
        // Empty rather than null, unlike the other object getters here.
        return "";
    }
}
