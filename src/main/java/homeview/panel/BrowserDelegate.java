package homeview.panel;

/**
 * Callbacks from the home view to the hosting browser, installed through NewsPanel.setDelegate.
 */
public interface BrowserDelegate {
    void openUrl(String url);

    void setNightMode(boolean isNightMode);

    boolean isBlockingImages();

    void toggleTabOverview();

    void hideTabOverview();

    void showPopupMenu();

    // 设置全屏
    void setNewsMode(boolean enable);

    // 标题栏可见性
    void setToolbarVisible(boolean visible);

    // 首屏内容加载完毕
    void onPageReady();

    // Called by the bottom bar of the browser screen.
    void dismissPopups();

    void showMenu();

    void showMultiTabs();

    void showNews(boolean show);

}
