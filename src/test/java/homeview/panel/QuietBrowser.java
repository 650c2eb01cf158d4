package homeview.panel;

/**
 * Stands where the browser screen takes the home page's calls; it does nothing with them.
 */
public class QuietBrowser implements BrowserDelegate {
    public void openUrl(String url) { }
    public void setNightMode(boolean isNightMode) { }
    public boolean canGoBack() { return false; }
    public void goBack() { }
    public void onRefresh() { }
    public void showHome() { }
    public void setFullScreen(boolean enable) { }
    public void setToolbarVisible(boolean visible) { }
    public void onPageReady() { }
    public void dismissPopups() { }
    public void showMenu() { }
    public void showMultiTabs() { }
    public void showNews(boolean show) { }
}
