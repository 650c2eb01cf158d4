/*
 * Shows the title, site icon, reload or stop button, and a page-load progress bar for a tab in a
 * custom view. The constructor inflates the layout into itself, finds the child views, hooks up
 * clicks and starts the progress bar. Callers push tab changes through setActiveTab or setTabInfo
 * and push load progress through onLoadStarted, setProgress and setProgressComplete. Clicks act on
 * whichever tab the data provider reports as current. setToolbarDataProvider must be called before
 * a tab is bound or a click is handled, since both read the provider without a null check.
 */
package com.tellalin.metabrowser.toolbar;

import app.tab.core.Tab;
import homeview.panel.BrowserDelegate;
import app.toolbar.tabs.CurrentTabSource;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tellalin.metabrowser.toolbar.progressbar.ToolbarProgressBar;

public class Toolbar extends FrameLayout implements View.OnClickListener {

    public View containerView;
    public AppCompatTextView titleView;
    public AppCompatImageButton reloadButton;
    public AppCompatImageView accentImage;
    public AppCompatImageButton stopButton;
    public AppCompatImageButton leftButton;
    public ToolbarProgressBar progressBar;

    public CurrentTabSource dataProvider;
    public BrowserDelegate delegate;

    public Toolbar(Context context) {
        this(context, null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(2131493099, this);

        setBackgroundResource(2131230818);

        initViews();
        bindClickListeners();
        initProgressBar();
    }

    /**
     * Ignores null and otherwise behaves the same as setTabInfo.
     */
    public void setActiveTab(Tab tab) {
        if (tab==null)
            return;

        bindTab(tab);
    }

    public final void initViews() {
        containerView = findViewById(2131297118);
        titleView = findViewById(2131297113);
        leftButton = findViewById(2131296875);
        reloadButton = findViewById(2131296385);
        stopButton = findViewById(2131296389);
        progressBar = findViewById(2131296818);
        accentImage = findViewById(2131296939);
    }

    /**
     * A load start switches to the stop button and hides the accent image.
     */
    public void onLoadStarted() {
        if (!progressBar.isRunning()) {
            progressBar.finish();
        }

        updateButtonState(2);
        accentImage.setVisibility(View.GONE);
    }

    public void setTabInfo(Tab tab) {
        if (tab==null)
            return;

        bindTab(tab);
    }

    public void onVisibilityChanged(boolean show) {

    }

    public final void bindClickListeners() {
        titleView.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }

    /**
     * The bar is offset by the difference between two dimension resources.
     */
    public void initProgressBar() {
        int offset = getResources().getDimensionPixelOffset(2131165843) -
                getResources().getDimensionPixelOffset(2131165844);

        progressBar.setBarOffset(offset);
        progressBar.setControlContainer(this);
        progressBar.start();
    }

    // 1 shows the reload button, 2 shows the stop button
    public final void updateButtonState(int state) {
        // Any state other than 1 or 2 leaves both buttons as they are.
        if (state==1) {
            stopButton.setVisibility(GONE);
            reloadButton.setVisibility(VISIBLE);
        }
        else if (state==2) {
            stopButton.setVisibility(VISIBLE);
            reloadButton.setVisibility(GONE);
        }
    }

    /**
     * The homepage hides the container and both buttons. The button state is then set again from
     * the provider's current tab, which may differ from the tab passed in, and a null current tab
     * keeps the buttons as set above.
     */
    public final void bindTab(Tab tab) {
        if (tab.isHomepage()) {
            containerView.setVisibility(View.INVISIBLE);
            stopButton.setVisibility(View.GONE);
            reloadButton.setVisibility(View.GONE);
        } else {
            containerView.setVisibility(View.VISIBLE);
        }
        setTitleText(tab.getTitle());
        updateSiteIcon(tab);

        Tab currentTab = dataProvider.getCurrentTab();
        if (currentTab!=null)
            updateButtonState(currentTab.isLoading() ? 2 : 1);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * Expects a percentage, and values below 5 are raised to 5 so the bar always shows some
     * progress. For example, 0 becomes 0.05 on the bar, while exactly 100 marks the bar complete
     * and swaps back to the reload button.
     */
    public void setProgress(int progress) {
        progress = Math.max(progress, 5);
        progressBar.setProgress(progress / 100.f);

        if (progress==100) {
            progressBar.setComplete(true);
            updateButtonState(1);
        }
    }

    public void setProgressComplete(boolean complete) {
        progressBar.setComplete(complete);
        updateButtonState(1);
    }


    /**
     * Maps a tab's security level to an icon. Only levels 1 and 3 have one, and 0 means there is
     * no level icon.
     */
    public static int getIconResource(int progress) {
        int res;

        switch (progress) {
            case 1:
                res = 2131231042;
                break;
            case 3:
                res = 2131231041;
                break;
            default:
                res = 0;
                break;
        }
        return res;
    }

    /**
     * When there is no level icon, the favicon is shown if present. Otherwise a default icon
     * resource is used instead.
     */
    public void updateSiteIcon(Tab tab) {
        if (tab==null)
            return;

        int resourceID = getIconResource(tab.getSecurityLevel());
        if (resourceID==0) {
            Bitmap bmp = tab.getFavicon();
            if (bmp!=null) {
                leftButton.setImageBitmap(bmp);
                leftButton.setVisibility(View.VISIBLE);
                return;
            }
            else {
                resourceID = 2131231043;
            }
        }
        else {
            leftButton.setVisibility(View.VISIBLE);
        }

        leftButton.setImageResource(resourceID);
    }

    /**
     * Does nothing when the provider reports no current tab. A title tap opens the tab's URL
     * through the delegate, but only if a delegate is set.
     */
    @Override
    public void onClick(View v) {
        Tab tab = dataProvider.getCurrentTab();
        if (tab==null)
            return;

        if (v == titleView) {
            if (delegate!=null)
                delegate.openUrl(tab.getUrl());
        }
        else if (v == reloadButton) {
            tab.reload();
        }
        else if (v==stopButton) {
            tab.stopLoading();
        }
        else if (v==leftButton) {
            tab.showSecurityInfo();
        }
    }

    /**
     * setBrowserDelegate and setDelegate write the same field, so the later call wins.
     */
    public void setBrowserDelegate(BrowserDelegate delegate) {
        this.delegate = delegate;
    }

    public void setDelegate(BrowserDelegate delegate) {
        this.delegate = delegate;
    }

    public void setToolbarDataProvider(CurrentTabSource dataProvider) {
        this.dataProvider = dataProvider;
    }


}
