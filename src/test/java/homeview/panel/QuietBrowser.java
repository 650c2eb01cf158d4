package homeview.panel;

/**
 * Stands where the browser screen takes the home page's calls; it does nothing with them.
 */
public class QuietBrowser implements BrowserDelegate {
    public void openUrl(String url) { }
    public void setNightMode(boolean isNightMode) { }
    public boolean isBlockingImages() { return false; }
    public void toggleTabOverview() { }
    public void hideTabOverview() { }
    public void showPopupMenu() { }
    public void setNewsMode(boolean enable) { }
    public void setToolbarVisible(boolean visible) { }
    public void onPageReady() { }
    public void dismissPopups() { }
    public void showMenu() { }
    public void showMultiTabs() { }
    public void showNews(boolean show) { }
}
