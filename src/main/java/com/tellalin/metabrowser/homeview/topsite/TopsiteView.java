/*
 * Shows the stored websites as a five-column grid on the home screen and handles taps, drags and
 * deletes. The constructor builds the adapter before loading data, because loadWebsites writes
 * into that adapter, and refresh reloads the whole list from the website store. Starting a drag
 * puts the adapter into edit mode and asks the optional delegate to show its toolbar; ending a
 * drag saves the order. In edit mode, tapping a site does nothing, and a child click deletes a
 * deletable site from the adapter, the store and, for a local icon, the disk.
 */
package com.tellalin.metabrowser.homeview.topsite;

import app.core.data.settings.DataManager;
import app.analytics.AnalyticsHelper;
import app.common.util.AppResolver;
import app.common.util.UrlUtils;
import app.common.util.FileUtils;
import app.common.util.MarketLauncher;
import app.common.util.UrlOpener;
import homeview.panel.BrowserDelegate;
import app.modules.main.home.drag.ItemDragCallback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tellalin.browser.database.Website;
import com.tellalin.commonview.recyclerview.FixedGridLayoutManager;
import com.tellalin.metabrowser.homeview.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.List;

/**
 * Home grid of top sites, read from the website store. Dragging a site turns on edit mode, and
 * the new order is saved when the drag ends.
 */
public class TopsiteView extends LinearLayout {

    public final RecyclerView recyclerView;
    public final Context context;
    public TopsiteAdapter adapter;
    /**
     * Optional: it is null until setDelegate runs and again after clearDelegate, so every use
     * checks it first.
     */
    public BrowserDelegate delegate;

    public TopsiteView(Context context) {
        this(context, null);
    }

    public TopsiteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopsiteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.home_topsite_layout, this);
        this.context = context;
        recyclerView = findViewById(android.R.id.list);
        recyclerView.setLayoutManager(new FixedGridLayoutManager(context, 5));
        recyclerView.setHasFixedSize(true);
        // This must run before loadWebsites, which hands its data to the adapter created here.
        setupAdapter();
        loadWebsites();
    }

    public final void setupAdapter() {
        int resId = R.layout.item_topsite;
        adapter = new TopsiteAdapter(getContext().getApplicationContext(), resId);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);

        ItemDragCallback overViewItemDragCallback = new ItemDragCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(overViewItemDragCallback);
        // The touch helper handles gestures through ItemDragCallback, and enableDragItem lets the
        // adapter start drags with it and report them to the listener set below.
        itemTouchHelper.attachToRecyclerView(recyclerView);
        adapter.enableDragItem(itemTouchHelper);
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                // dragging a site switches the grid into edit mode
                adapter.setEditMode(true);
                if (delegate != null) {
                    delegate.setToolbarVisible(true);
                }
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // Saving here rather than on each move writes the store once per drag, with the
                // final order.
                adapter.saveSortOrder();
            }
        });
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        List<Website> websites = adapter.getData();
        // Positions outside the current list are ignored rather than read.
        if (position < 0 || position >= websites.size()) {
            return;
        }
        Website website = websites.get(position);
        // In edit mode a tap serves editing only, so the site is neither opened nor logged.
        if (adapter.isEditMode()) {
            return;
        }

        String tag;
        String url;
        // For the add placeholder nothing is opened here; only the tag add is logged.
        if ("meta://add".equals(website.getUrl())) {
            tag = "add";
        } else {
            url = website.getUrl();
            // A valid web address is normalized first, then opened through the ad-aware path or
            // the plain path, depending on the site's ad flag.
            if (UrlUtils.isValidUrl(url)) {
                url = UrlUtils.normalizeUrl(url);
                if (website.getIsAd()) {
                    UrlOpener.openUrlWithAds(getContext(), url, false, false, false);
                } else {
                    UrlOpener.openUrl(getContext(), url, false);
                }
            } else if (url.startsWith("market://")) {
                String app = url.substring(9);
                MarketLauncher.openMarket(context, app);
                AnalyticsHelper.onEventWithLabel("website", "launch_market_" + app);
            } else {
                // Anything else is offered to another app first. If no app takes it, the text is
                // searched with the engine chosen in the UI settings and opened as a normal page.
                if (!AppResolver.tryHandle(getContext(), url)) {
                    url = DataManager.getInstance().getSearchEngines()
                            .buildSearchUrl(DataManager.getInstance().getUiSettings().getSearch(), url);
                    UrlOpener.openUrl(getContext(), url, false);
                }
            }
            // The tag is assigned to a String, so getReserved returns text and this joins strings:
            // position 3 with reserved text ab gives the tag 3ab.
            tag = position + website.getReserved();
        }
        AnalyticsHelper.onEventWithLabel("website", tag);
    }

    private void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        List<Website> websites = adapter.getData();
        if (position < 0 || position >= websites.size()) {
            return;
        }
        Website website = websites.get(position);
        // Deleting needs both edit mode and a deletable site; other child clicks are ignored.
        if (adapter.isEditMode() && website.getDeleteable()) {
            // The row is dropped from the adapter and the record from the store, so a later
            // loadWebsites shows the same grid.
            adapter.remove(position);
            DataManager.getInstance().getWebsiteStore().delete(website);
            String iconUrl = website.getIconUrl();
            // icons stored locally are removed together with the site
            if (iconUrl != null && iconUrl.startsWith("/data")) {
                FileUtils.deleteFile(iconUrl);
            }
        }
    }


    public boolean isEditMode() {
        return adapter.isEditMode();
    }

    public void refresh() {
        loadWebsites();
    }

    /**
     * Replaces the adapter's whole data set with everything the website store returns; refresh
     * does only this.
     */
    public final void loadWebsites() {
        List<Website> list = DataManager.getInstance().getWebsiteStore().getAll();
        adapter.setNewData(list);
    }

    public void clearDelegate() {
        delegate = null;
    }

    public void setDelegate(BrowserDelegate delegate) {
        this.delegate = delegate;
    }

    public void setEditMode(boolean editMode) {
        adapter.setEditMode(editMode);
    }
}
