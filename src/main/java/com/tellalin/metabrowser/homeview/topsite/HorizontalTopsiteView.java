/*
 * Shows the saved top sites as a horizontally paged grid with a row of page indicators beneath it.
 * Sites are read from the website store into a TopsiteAdapter. The paging layout manager reports
 * page-count and page changes back to this view, which rebuilds the indicators each time. Tapping
 * an item opens a site, a market link, an app or a search, depending on its URL. In edit mode,
 * tapping a delete button removes the site, and a long press opens TopsiteEditActivity. The
 * edit-mode flag itself lives in the adapter.
 */
package com.tellalin.metabrowser.homeview.topsite;

import app.common.util.DisplayUtils;
import app.common.util.UrlOpener;
import app.common.util.FileUtils;
import app.common.util.UrlUtils;
import app.common.util.MarketLauncher;
import app.common.util.AppResolver;
import app.analytics.AnalyticsHelper;
import app.core.data.settings.DataManager;
import homeview.panel.BrowserDelegate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tellalin.browser.database.Website;
import com.tellalin.metabrowser.homeview.R;
import com.tellalin.metabrowser.homeview.topsite.gridLayoutManager.PagerGridLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class HorizontalTopsiteView extends LinearLayout implements PagerGridLayoutManager.OnPageChangeListener {

    public final Context context;
    public final RecyclerView recyclerView;
    public TopsiteAdapter adapter;
    public PagerGridLayoutManager layoutManager;
    public LinearLayout indicatorContainer;
    public int normalIndicatorWidth;
    public int indicatorHeight;
    public int selectedIndicatorWidth;
    public int indicatorMargin;
    /**
     * Index of the selected page, updated from onPageSelected; refreshIndicators widens the
     * indicator at this index.
     */
    public int currentPage = 0;

    public HorizontalTopsiteView(Context context) {
        this(context, null);
    }

    public HorizontalTopsiteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalTopsiteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.home_horizontal_topsite_layout, this);
        this.context = context;

        // Height and unselected width are both 5dp, so unselected indicators are square and the
        // selected one is a 15dp bar.
        indicatorHeight = normalIndicatorWidth = DisplayUtils.dpToPx(context, 5f);
        selectedIndicatorWidth = DisplayUtils.dpToPx(context, 15f);
        indicatorMargin = DisplayUtils.dpToPx(context, 3f);

        recyclerView = findViewById(android.R.id.list);
        indicatorContainer = findViewById(R.id.indicator_view);

        // The layout manager must exist before refreshIndicators reads its page count, and the
        // adapter must exist before loadSites hands it data.
        initLayoutManager();

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        refreshIndicators();
        initAdapter();
        loadSites();
    }

    public final void initLayoutManager() {
        layoutManager = new PagerGridLayoutManager(1, 5, 0);
        layoutManager.setScrollSpeed(70f);
        layoutManager.setFlingDuration(200);
        layoutManager.setPageChangeListener(this);
    }

    public final void initAdapter() {
        adapter = new TopsiteAdapter(getContext().getApplicationContext(), R.layout.item_horizontal_topsite);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                TopsiteEditActivity.start(context);
                return true;
            }
        });
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<Website> data = this.adapter.getData();
        // Out-of-range positions, and any tap while the adapter is in edit mode, open nothing and
        // log nothing.
        if (position < 0 || position >= data.size()) {
            return;
        }

        Website site = data.get(position);
        if (this.adapter.isEditMode()) {
            return;
        }

        String tag;
        // The add placeholder is only logged here, with the tag "add"; nothing is opened for it.
        if ("meta://add".equals(site.getUrl())) {
            tag = "add";
        } else {
            String url = site.getUrl();
            if (UrlUtils.isValidUrl(url)) {
                url = UrlUtils.normalizeUrl(url);
                if (site.getIsAd()) {
                    UrlOpener.openUrlWithAds(getContext(), url,
                            false, false, false);
                } else {
                    UrlOpener.openUrl(getContext(), url, false);
                }
            } else if (url.startsWith("market://")) {
                url = url.substring(9);
                MarketLauncher.openMarket(context, url);
                AnalyticsHelper.onEventWithLabel("website", "launch_market_" + url);
            } else if (!AppResolver.tryHandle(getContext(), url)) {
                // Not handled by an app: search for it with the configured engine
                url = DataManager.getInstance().getSearchEngines()
                        .buildSearchUrl(DataManager.getInstance().getUiSettings().getSearch(), url);
                UrlOpener.openUrl(getContext(), url, false);
            }

            // getReserved yields a String here, so this concatenates: position 2 with reserved "a"
            // gives the tag "2a".
            tag = position +  site.getReserved();
        }

        AnalyticsHelper.onEventWithLabel("website", tag);
    }

    /**
     * Handles taps on the delete button registered in TopsiteAdapter.convert. A site is removed
     * only in edit mode and only if it is deletable. It goes first from the adapter, then from the
     * store, and then its icon file is deleted when the icon path is a local /data file.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        List<Website> data = this.adapter.getData();
        if (position < 0 || position >= data.size()) {
            return;
        }

        Website site = data.get(position);
        if (this.adapter.isEditMode() && site.getDeleteable()){
            this.adapter.remove(position);
            DataManager.getInstance().getWebsiteStore().delete(site);

            String url = site.getIconUrl();
            if(url != null && url.startsWith("/data")){
                FileUtils.deleteFile(url);
            }
        }
    }

    /**
     * Rebuilds every indicator from scratch using the current page count and currentPage, and
     * hides the row for zero or one page. With three pages and currentPage 1, the widths are 5, 15
     * and 5dp and the left margins are 0, 3 and 3dp.
     */
    public final void refreshIndicators() {
        final int childCount = indicatorContainer.getChildCount();
        if (childCount > 0) {
            indicatorContainer.removeAllViews();
        }

        final int pageCount = layoutManager.getPageCount();
        indicatorContainer.setVisibility(pageCount > 1 ? View.VISIBLE : View.GONE);

        final int margin = indicatorMargin;
        for (int i = 0; i < pageCount; i++) {
            GuideIndicatorView view = new GuideIndicatorView(context);
            final LinearLayout.LayoutParams lp;
            if (i == currentPage) {
                view.setSelected(true);
                lp = new LinearLayout.LayoutParams(selectedIndicatorWidth, indicatorHeight);
            } else {
                view.setSelected(false);
                lp = new LinearLayout.LayoutParams(normalIndicatorWidth, indicatorHeight);
            }
            if (i != 0) {
                lp.leftMargin = margin;
            }
            view.setLayoutParams(lp);
            indicatorContainer.addView(view);
        }
    }

    @Override
    public void onPageCountChanged(int position) {
        // Rebuilds so that the number of indicators matches the layout manager's new page count.
        refreshIndicators();
    }

    @Override
    public void onPageSelected(int oldPosition, int newPosition) {
        // The new page is stored first because refreshIndicators reads currentPage to pick the
        // wide indicator.
        currentPage = newPosition;
        refreshIndicators();
    }

    public void onPagerReset() {

    }

    public boolean isEditMode() {
        return adapter.isEditMode();
    }

    public void setEditMode(boolean edit) {
        adapter.setEditMode(edit);
    }

    public final void loadSites() {
        // Replaces the adapter's whole list with every stored site, so a refresh also drops sites
        // that were deleted from the store elsewhere.
        ArrayList<Website> sites = DataManager.getInstance().getWebsiteStore().getAll();
        adapter.setNewData(sites);
    }

    public void refresh() {
        loadSites();
    }

    public void setDelegate(BrowserDelegate browserDelegate) {
    }
}
