/*
 * A home screen layout that inflates a search bar and a top-sites grid into itself and finds both
 * children in the constructor, so they exist before any other call. The PermissionHelper calls it
 * acts on are forwarded to those two children: the browser delegate, edit mode, refresh and
 * destroy. The lifecycle, news, no-image and night-mode calls do nothing, and the header is always
 * reported as expanded.
 */
package com.tellalin.metabrowser.homeview;

import homeview.panel.BrowserDelegate;
import app.core.browser.home.PermissionHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tellalin.metabrowser.homeview.searchbar.SearchBar;
import com.tellalin.metabrowser.homeview.topsite.TopsiteView;

public class HomeView extends RelativeLayout implements PermissionHelper {
    public SearchBar searchBar;
    public TopsiteView topsiteView;

    public HomeView(Context context) {
        this(context, null);
    }

    public HomeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout's children directly here, so
        // initViews can find them by id right after.
        LayoutInflater.from(context).inflate(R.layout.view_home, this);
        initViews();
    }

    @Override
    public void refresh() {
        topsiteView.refresh();
    }

    @Override
    public void setShowDelete(boolean isShowDelete) {
    }

    @Override
    public boolean isHeaderCollapsed() {
        // This layout has no collapsible header, so it never reports one as collapsed.
        return false;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void refreshNoImageMode() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public boolean isEditMode() {
        // Edit mode is held only by the top-sites view; this layout keeps no flag of its own.
        return topsiteView.isEditMode();
    }

    public final void initViews() {
        searchBar = findViewById(R.id.search_bar);
        topsiteView = findViewById(R.id.website_view);
    }

    public void setNightMode(boolean isNight) {
    }

    @Override
    public void destroy() {
        // Unhooks the same delegate that setBrowserDelegate handed to both children.
        topsiteView.clearDelegate();
        searchBar.clearBrowserDelegate();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setBrowserDelegate(BrowserDelegate browserDelegate) {
        // Both children get the same delegate, so search and top-site actions reach one browser.
        searchBar.setBrowserDelegate(browserDelegate);
        topsiteView.setDelegate(browserDelegate);
    }

    @Override
    public void setEditMode(boolean isEditMode) {
        topsiteView.setEditMode(isEditMode);
    }

    @Override
    public void setNewsExpand(boolean isExpand) {
    }

    @Override
    public void expandAndRefresh() {
    }
}
