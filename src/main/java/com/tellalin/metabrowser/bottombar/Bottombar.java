/*
 * Horizontal bottom navigation bar that inflates its buttons, sends each tap to the current tab or
 * to a BrowserDelegate, and reports the tapped button to analytics. Outside code refreshes it
 * through onTabChanged, onTabUpdated and the refresh methods. These enable forward and back from
 * the tab's state and swap which buttons are visible: on the homepage the bookmark button replaces
 * home, and in news mode the news button replaces forward. setToolbarDataProvider must be called
 * before any method that reads the current tab.
 */
package com.tellalin.metabrowser.bottombar;

import app.browser.core.bookmark.BookmarkActions;
import app.tab.core.Tab;
import app.analytics.AnalyticsHelper;
import homeview.panel.BrowserDelegate;
import app.toolbar.tabs.CurrentTabSource;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.tellalin.metabrowser.R;

public class Bottombar extends LinearLayout implements View.OnClickListener,
        View.OnLongClickListener {

    public Context context;
    /**
     * Remembered so that updateToolbar can reapply the last news-mode choice after it changes the
     * other buttons.
     */
    public boolean newsMode;
    /**
     * Optional: every use is null-checked, so taps still act on the tab when no delegate is set.
     */
    public BrowserDelegate browserDelegate;
    public CurrentTabSource toolbarDataProvider;

    public AppCompatImageButton forwardButton;
    public AppCompatImageButton bookmarkButton;
    public AppCompatImageButton backButton;
    public AppCompatImageButton menuButton;
    public AppCompatImageButton homeButton;
    public AppCompatImageButton newsButton;
    public View multitabsButton;
    public AppCompatTextView tabCountText;

    public Bottombar(Context context) {
        this(context, null);
    }

    public Bottombar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Bottombar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflates the bar layout with this view as its parent, so findViews can locate the
        // children.
        LayoutInflater.from(this.context).inflate(R.layout.ly_bottom_bar, this);
        // 0 is LinearLayout.HORIZONTAL.
        this.setOrientation(0);
        setBackgroundResource(R.drawable.ic_bottom_bar_bg_light);
        findViews();
        bindListeners();
    }

    public void updateNewsMode(boolean newsMode) {
        this.newsMode = newsMode;
        // Reads the current tab without a null check, so both the provider and a current tab must
        // exist here.
        boolean homepage = toolbarDataProvider.getCurrentTab().isHomepage();
        // Example: newsMode true on the homepage shows news and hides forward. newsMode true on
        // any other page, or false anywhere, shows forward and hides news.
        if (this.newsMode && homepage) {
            newsButton.setVisibility(View.VISIBLE);
            forwardButton.setVisibility(View.GONE);
        } else {
            newsButton.setVisibility(View.GONE);
            forwardButton.setVisibility(View.VISIBLE);
        }
    }

    public void refreshButtons() {
        updateNavEnabled(toolbarDataProvider.getCurrentTab());
    }

    public final void bindListeners() {
        newsButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        multitabsButton.setOnClickListener(this);
        bookmarkButton.setOnClickListener(this);
        menuButton.setOnLongClickListener(this);
        multitabsButton.setOnLongClickListener(this);
    }

    public final void findViews() {
        newsButton = findViewById(R.id.btn_news);
        forwardButton = findViewById(R.id.btn_forward);
        backButton = findViewById(R.id.btn_back);
        menuButton = findViewById(R.id.btn_menu);
        multitabsButton = findViewById(R.id.ibtn_multi_tabs);
        tabCountText = findViewById(R.id.tv_tab_count);
        bookmarkButton = findViewById(R.id.btn_bookmarks);
        homeButton = findViewById(R.id.btn_home);
    }

    public void onTabChanged(Tab tab) {
        if (null != tab) {
            updateToolbar(tab);
        }
    }

    public void refreshButtonsState() {
        updateNavEnabled(toolbarDataProvider.getCurrentTab());
    }

    public void onTabUpdated(Tab tab) {
        if (null != tab) {
            updateToolbar(tab);
        }
    }

    /**
     * Does nothing for a null tab. Forward follows canGoForward, and back follows canClose, which
     * matches the back tap closing the tab.
     */
    public final void updateNavEnabled(Tab tab) {
        if (tab != null) {
            forwardButton.setEnabled(tab.canGoForward());
            backButton.setEnabled(tab.canClose());
        }
    }

    public void setTabCountActivated(boolean isInMultiWindow) {
        tabCountText.setActivated(isInMultiWindow);
    }

    public void setTabCount(boolean isInMultiWindow, int tabCount) {
        // The count is shown as plain decimal text, so 3 becomes "3".
        tabCountText.setText("" + tabCount);
    }

    public final void updateToolbar(Tab tab) {
        updateNavEnabled(tab);
        if (tab.isHomepage()) {
            bookmarkButton.setVisibility(View.VISIBLE);
            homeButton.setVisibility(View.GONE);
        } else {
            bookmarkButton.setVisibility(View.GONE);
            homeButton.setVisibility(View.VISIBLE);
        }

        // Reapplies news mode last, because its visibility choice depends on whether this tab is
        // the homepage.
        updateNewsMode(newsMode);
    }

    @Override
    public void onClick(View v) {
        Tab tab = toolbarDataProvider.getCurrentTab();
        // Taps are ignored while there is no current tab, and no event is logged.
        if (null == tab) return;

        String action = null;

        // Each button except multitabs dismisses open popups before acting.
        if (v == forwardButton) {
            action = "forward";
            if (browserDelegate != null) {
                browserDelegate.dismissPopups();
            }
            tab.goForward();
        } else if (v == backButton) {
            if (browserDelegate != null) {
                browserDelegate.dismissPopups();
            }
            tab.close();
            action = "goback";
        } else if (v == menuButton) {
            if (browserDelegate != null) {
                browserDelegate.dismissPopups();
                browserDelegate.showMenu();
            }
            action = "menu";
        } else if (v == multitabsButton) {
            // Multitabs calls showMultiTabs without dismissing popups first.
            if (browserDelegate != null)
                browserDelegate.showMultiTabs();
            action = "multitabs";
        } else if (v == homeButton) {
            if (browserDelegate != null) {
                browserDelegate.dismissPopups();
            }
            tab.goHome();
            action = "gohome";
        } else if (v == bookmarkButton) {
            if (browserDelegate != null) {
                browserDelegate.dismissPopups();
            }
            BookmarkActions.open(context, 0);
            action = "bookmark";
        }else if (v == newsButton) {
            if (browserDelegate != null) {
                browserDelegate.dismissPopups();
                browserDelegate.showNews(false);
            }
            action = "news";
        }

        // Only a recognized button logs an event, and the event is labelled with its action name.
        if (action != null)
            AnalyticsHelper.onEventWithLabel("bottombar", action);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves long presses unconsumed, so the views' normal handling continues.
        return false;
    }

    public void setBrowserDelegate(BrowserDelegate delegate) {
        // Stored as given; null is allowed, since each use checks it.
        this.browserDelegate = delegate;
    }

    public void setToolbarDataProvider(CurrentTabSource provider) {
        this.toolbarDataProvider = provider;
    }
}
