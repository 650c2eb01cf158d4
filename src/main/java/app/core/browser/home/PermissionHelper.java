package app.core.browser.home;

import android.view.View;

import homeview.panel.BrowserDelegate;

/**
 * What the browser asks of a home page (HomeView, NewsHomeView): its view, the lifecycle calls
 * forwarded by NewsPanel, the edit and header states, and the delegate back to the browser.
 */
public interface PermissionHelper {
    void refresh();

    void setShowDelete(boolean isShowDelete);

    boolean isHeaderCollapsed();

    void onResume();

    void onPause();

    void refreshNoImageMode();

    void onStop();

    boolean isEditMode();

    void expandAndRefresh();

    void destroy();

    View getView();

    void setBrowserDelegate(BrowserDelegate browserDelegate);

    void setEditMode(boolean isEditMode);

    void setNewsExpand(boolean isExpand);
}
