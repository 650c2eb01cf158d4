/*
 * Shows one category's news feed inside a `FrameLayout` containing a loading view, a refresh
 * layout and a RecyclerView. `loadData` runs once per successful start and begins from the page
 * index that the news tracker stores for the category's scene id. Pull-to-refresh and load-more
 * both increment `page` and call `requestNews`. The `refreshing` flag then decides whether results
 * replace or extend the list, and which indicator `stopLoading` finishes. A failed first load
 * clears `loaded` so that a later call retries, while a failed later request rolls `page` back.
 */
package com.tellalin.metabrowser.homeview.news.ui;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import news.feed.network.NewsItemsCallback;
import news.feed.network.NewsRepository;
import app.core.data.settings.DataManager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellalin.metabrowser.homeview.R;
import com.tellalin.metabrowser.homeview.news.model.NewsCategoryModel;
import com.tellalin.metabrowser.homeview.refresh.water.WaterDropHeader;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;
import java.util.Objects;

public class NewsContentView extends FrameLayout {
    public final Context mHostContext;
    public final NewsCategoryModel mCategory;
    public RecyclerView newsRecyclerView;
    public NewsContentAdapter adapter;
    public boolean loaded = false;
    public SmartRefreshLayout refreshLayout;
    public WaterDropHeader refreshHeader;
    public View loadingView;

    /**
     * Only the starting value; `loadData` overwrites it with the tracker's index before the first
     * request.
     */
    public int page = 1;
    /**
     * True at start so that the first load replaces the adapter data and ends with
     * `finishRefresh`.
     */
    public boolean refreshing = true;
    public boolean noImageMode;


    public NewsContentView(Context context, NewsCategoryModel category, int pageNumber) {
        this(context, null, category, pageNumber);
    }

    public NewsContentView(Context context, AttributeSet attrs, NewsCategoryModel category, int pageNumber) {
        this(context, attrs, 0, category, pageNumber);
    }

    public NewsContentView(Context context, AttributeSet attrs, int defStyleAttr, NewsCategoryModel category, int pageNumber) {
        super(context, attrs, defStyleAttr);
        this.mCategory = category;
        this.mHostContext = context;
        // The layout must be inflated into this view before `initViews`, whose `findViewById`
        // calls would otherwise return null.
        LayoutInflater.from(context).inflate(R.layout.layout_news_content_view, this);
        initViews();
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        refreshing = true;
        // Refresh also moves forward a page instead of resetting. With `page` at 4, pulling down
        // requests page 5 and replaces the list with it.
        page++;
        requestNews();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // Stops any fling before the new items are appended.
        newsRecyclerView.stopScroll();
        refreshing = false;
        page++;
        requestNews();
    }

    public void loadData() {
        if (!loaded) {
            int pageNumber = DataManager.getInstance().getNewsTracker().getPageIndex(mCategory.getSceneId());
            page = pageNumber;
            // Set before the request is issued; a failed first load clears it so loadData can
            // request again.
            loaded = true;
            // Leaves `refreshing` untouched, so the result replaces the list only if the last
            // action was a refresh or nothing has run yet.
            requestNews();
        }
    }

    public final void requestNews() {
        NewsRepository.getInstance().fetchItems(mHostContext, mCategory.getSceneId(), page, new NewsItemsCallback() {
            @Override
            public void onItemsLoaded(List<MultiItemEntity> newsItems) {
                // Shows the number of items received in the header's finish text.
                refreshHeader.setFinishText(String.format(mHostContext.getString(R.string.news_refresh_count), newsItems.size()));
                stopLoading();
                loadingView.setVisibility(View.GONE);
                if (refreshing) {
                    adapter.setNewData(newsItems);
                } else {
                    adapter.addData(newsItems);
                }
            }

            @Override
            public void onError(String message, int code) {
                stopLoading();
                // A visible loading view means no load has succeeded yet, so it is hidden and
                // `loaded` is reset. Otherwise the increment is undone: a load-more from 5 to 6
                // that fails returns `page` to 5, so the next attempt asks for 6 again.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                    loaded = false;
                } else {
                    page--;
                }
            }
        });


    }

    /**
     * Depends on `refreshing` still holding the value set by the action that started this request.
     */
    public final void stopLoading() {
        if (refreshing) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    public final void initViews() {
        loadingView = findViewById(R.id.loading_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshHeader = (WaterDropHeader) findViewById(R.id.refresh_header);

        newsRecyclerView = (RecyclerView) findViewById(R.id.newsRecyclerView);
        newsRecyclerView.setLayoutManager(new LinearLayoutManager(mHostContext));
        // 1 is the vertical orientation, so dividers are drawn between rows.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mHostContext, 1);
        itemDecoration.setDrawable((Drawable) Objects.requireNonNull(ContextCompat.getDrawable(mHostContext, R.drawable.news_divider_shape)));
        newsRecyclerView.addItemDecoration(itemDecoration);
        newsRecyclerView.setHasFixedSize(true);
        adapter = new NewsContentAdapter(mHostContext);
        newsRecyclerView.setAdapter(adapter);


        // Pull-to-refresh starts off until `setRefreshEnabled` turns it on; load-more is left at
        // the layout's own setting.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnableRefresh(enabled);
    }

    public void scrollToTop() {
        if (newsRecyclerView != null) {
            newsRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Becoming visible triggers `loadData`, which does nothing once `loaded` is set, so repeated
     * visibility changes fetch only once.
     */
    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            loadData();
        }
    }

    /**
     * Rebinds all rows using the adapter's current no-image flag, and skips the call if no adapter
     * exists.
     */
    public void refreshAdapter(boolean isNoImageMode) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps a copy of the flag here and passes it to the adapter, which rebinds its rows.
     */
    public void setNoImageMode(boolean isNoImageMode) {
        noImageMode = isNoImageMode;
        adapter.setNoImageMode(isNoImageMode);
    }
}
