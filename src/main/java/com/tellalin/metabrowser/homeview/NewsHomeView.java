/*
 * A home screen that stacks a search bar, horizontal top sites and a collapsible header above a
 * paged news feed with a tab strip. The constructor casts its context to an Activity, then sets
 * sizes, finds views, attaches listeners and loads categories, in that order. The shared
 * categories list is read by the tab strip's adapter and handed to the pager adapter, and
 * setCategories is the single point where both refresh. Header collapse and expand callbacks
 * switch the pages' edit mode and the browser's news mode, which reads browserDelegate.
 * setBrowserDelegate must therefore run before those callbacks or refreshNoImageMode.
 */
package com.tellalin.metabrowser.homeview;

import androidx.core.content.ContextCompat;

import app.common.util.DisplayUtils;
import app.common.util.MainThread;
import app.news.ui.adapter.NewsContentPagerAdapter;
import app.news.ui.channel.ChannelDialog;
import homeview.panel.BrowserDelegate;
import app.core.browser.home.PermissionHelper;
import news.feed.network.NewsCategoriesCallback;
import news.feed.network.NewsRepository;
import app.core.widget.tabs.NavigatorAdapter;
import app.core.widget.tabs.PagerIndicator;
import app.core.widget.tabs.PagerTitleView;
import app.core.widget.tabs.ViewPagerHelper;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.tellalin.commonview.tablayout.CommonNavigator;
import com.tellalin.commonview.tablayout.LinePagerIndicator;
import com.tellalin.commonview.tablayout.MagicIndicator;
import com.tellalin.commonview.tablayout.ScaleTransitionPagerTitleView;
import com.tellalin.metabrowser.homeview.behavior.ContentBehavior;
import com.tellalin.metabrowser.homeview.behavior.HeaderBehavior;
import com.tellalin.metabrowser.homeview.news.model.NewsCategoryModel;
import com.tellalin.metabrowser.homeview.news.ui.NewsContentView;
import com.tellalin.metabrowser.homeview.searchbar.SearchBar;
import com.tellalin.metabrowser.homeview.topsite.HorizontalTopsiteView;

import java.util.ArrayList;
import java.util.List;

public class NewsHomeView extends FrameLayout implements PermissionHelper {
    public BrowserDelegate browserDelegate;
    public HorizontalTopsiteView topsiteView;
    public SearchBar searchBar;
    public AppCompatImageView channelAddButton;
    public ViewPager viewPager;
    public NewsContentPagerAdapter pagerAdapter;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public MagicIndicator magicIndicator;
    public HeaderBehavior headerBehavior;
    public ContentBehavior contentBehavior;

    public int roundRadius;
    public int lineHeight;
    public int lineWidth;
    public long lastDialogTime = 0L;
    public final Activity activity;
    public NavigatorAdapter navigatorAdapter;
    public final List<NewsCategoryModel> categories = new ArrayList<>();

    public NewsHomeView(Context context) {
        this(context, null);
    }

    public NewsHomeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must itself be an Activity; any other Context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
        LayoutInflater.from(context).inflate(R.layout.view_home_news, this);
        // The order matters: initViews creates the pager adapter and navigator adapter that
        // initListeners and loadCategories use, and the tab indicator reads the sizes initSizes
        // sets.
        initSizes();
        initViews();
        initListeners();
        loadCategories();
    }

    @Override
    public void refresh() {
        topsiteView.refresh();
    }

    @Override
    public void setShowDelete(boolean isShowDelete) {
        // The news pages have no delete state.
    }

    @Override
    public boolean isHeaderCollapsed() {
        // The null check makes a header without a behavior read as expanded.
        return headerBehavior != null && headerBehavior.isHeaderCollapsed();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void refreshNoImageMode() {
        // Reads the image-blocking flag from the delegate given to setBrowserDelegate and applies
        // it to the pager adapter.
        pagerAdapter.setNoImageMode(browserDelegate.isBlockingImages());
    }

    @Override
    public void onStop() {

    }

    @Override
    public boolean isEditMode() {
        return topsiteView.isEditMode();
    }

    @Override
    public void expandAndRefresh() {
        // Brings the header fully back and reloads every news page.
        headerBehavior.expand();
        pagerAdapter.refreshAll();
    }

    /**
     * Takes the CoordinatorLayout behaviors attached in the layout to the header and content
     * views, then configures them before any other view setup runs.
     */
    public final void initBehaviors() {
        int headerId = R.id.id_uc_news_header_pager;
        CoordinatorLayout.LayoutParams headerParams = (CoordinatorLayout.LayoutParams) findViewById(headerId).getLayoutParams();
        headerBehavior = (HeaderBehavior) headerParams.getBehavior();
        headerBehavior.setListener(new HeaderBehavior.HeaderScrollListener() {
            @Override
            public void onExpanded() {
                // An expanded header means home mode: the pages leave edit mode and the browser
                // leaves news mode. onCollapsed does the reverse.
                pagerAdapter.setEditMode(false);
                browserDelegate.setNewsMode(false);
            }

            @Override
            public void onCollapsed() {
                pagerAdapter.setEditMode(true);
                browserDelegate.setNewsMode(true);
            }

            @Override
            public void onScrollChanged(boolean isScrolledUp, int offset,
                    int newOffSet) {
            }
        });
        // The collapsed offset is the negative header height; for example, a header_height of 200
        // px gives -200.
        headerBehavior.setCollapsedOffset(-activity.getResources().getDimensionPixelOffset(
                R.dimen.header_height));
        headerBehavior.setHeaderScrollEnabled(false);
        int contentId = R.id.behavior_content;
        CoordinatorLayout.LayoutParams contentParams = (CoordinatorLayout.LayoutParams) findViewById(contentId).getLayoutParams();
        contentBehavior = (ContentBehavior) contentParams.getBehavior();
        // The content behavior is given the header's id and the title height, which it uses
        // together with the header behavior.
        contentBehavior.setHeaderViewId(headerId);
        contentBehavior.setPinnedHeight(
                activity.getResources().getDimensionPixelOffset(R.dimen.header_title_height));
    }

    public final void initViews() {
        // initBehaviors runs first so headerBehavior exists for every later step.
        // initMagicIndicator runs last because it binds the indicator to a pager that already has
        // its adapter.
        initBehaviors();
        searchBar = findViewById(R.id.search_bar);
        topsiteView = findViewById(R.id.website_view);
        channelAddButton = findViewById(R.id.home_channel_add);
        viewPager = findViewById(R.id.hone_view_pager);
        pagerAdapter = new NewsContentPagerAdapter(activity);
        viewPager.setAdapter(pagerAdapter);
        initMagicIndicator();
    }

    public final void initSizes() {
        // Line height and corner radius share one 2 dp value; the line width is 16 dp.
        lineHeight = roundRadius = DisplayUtils.dpToPx(activity, 2.0f);
        lineWidth = DisplayUtils.dpToPx(activity, 16.0f);
    }

    /**
     * Cached categories give tabs at once, and a later network result replaces them. Both paths
     * drop recommend-tab entries and select the first tab.
     */
    public final void loadCategories() {
        // Show cached categories first, without the recommend tab
        List<NewsCategoryModel> cachedList = NewsRepository.getInstance().loadCachedCategories(activity);
        if (cachedList != null && pagerAdapter != null) {
            List<NewsCategoryModel> categories = new ArrayList<>();
            for (NewsCategoryModel model : cachedList) {
                if (!model.isRecommendTab()) {
                    categories.add(model);
                }
            }
            setCategories(categories, 0);
        }
        NewsRepository.getInstance().fetchCategories(activity, new NewsCategoriesCallback() {
            @Override
            public void onCategoriesLoaded(List<NewsCategoryModel> categories) {
                if (categories != null && categories.size() > 0) {
                    // Only a non-empty network result replaces the shown tabs; null or empty keeps
                    // the cached ones. The update reaches setCategories through MainThread after
                    // 100 ms.
                    MainThread.postDelayed(() -> showCategories(categories), 100L);
                }
            }

            private void showCategories(List<NewsCategoryModel> categories) {
                // As with the cached list, recommend-tab channels wait in the channel editor.
                List<NewsCategoryModel> shown = new ArrayList<>();
                for (NewsCategoryModel model : categories) {
                    if (!model.isRecommendTab()) {
                        shown.add(model);
                    }
                }
                setCategories(shown, 0);
            }
        });
    }

    private void onChannelAddClick(View v) {
        showCategoryDialog();
    }

    public final void initListeners() {
        channelAddButton.setOnClickListener(this::onChannelAddClick);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A page that already has its content view loads its data. Otherwise the adapter
                // is told the pages became visible.
                NewsContentView contentView = pagerAdapter.getContentView(position);
                if (contentView != null) {
                    contentView.loadData();
                } else if (pagerAdapter != null) {
                    pagerAdapter.onVisibilityChanged(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // ViewPager does not report the page it starts on, so this posted call reports it once the
        // pager has been laid out.
        viewPager.post(this::notifyPageSelected);
    }

    private void notifyPageSelected() {
        pageChangeListener.onPageSelected(viewPager.getCurrentItem());
    }

    public final void initMagicIndicator() {
        magicIndicator = (MagicIndicator) findViewById(R.id.home_magicIndicator);
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        navigatorAdapter = new NavigatorAdapter() {

            @Override
            public int getCount() {
                // The count is read live from the shared list, so any change to the list must be
                // followed by notifyDataSetChanged, as setCategories does.
                return categories.size();
            }

            @Override
            public PagerTitleView getTitleView(Context context, int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(categories.get(index).getName());
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(activity, R.color.color_text_title));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(activity, R.color.color_tab_indicator));
                // A tab tap only moves the pager; ViewPagerHelper.bind then keeps the indicator in
                // step with the pager.
                simplePagerTitleView.setOnClickListener(v -> selectPage(index, v));
                return simplePagerTitleView;
            }

            private void selectPage(int index, View v) {
                viewPager.setCurrentItem(index);
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                indicator.setMode(2);
                indicator.setLineHeight(lineHeight);
                indicator.setLineWidth(lineWidth);
                indicator.setRoundRadius(roundRadius);
                indicator.setColors(ContextCompat.getColor(activity, R.color.color_tab_indicator));
                return indicator;
            }
        };
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Marks the first tab as selected before the pager has reported any page.
        magicIndicator.onPageSelected(0);
        commonNavigator.setLeftPadding(DisplayUtils.dpToPx(activity, 8.0f));
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    public final void showCategoryDialog() {
        // Ignore repeated taps within one second
        if (System.currentTimeMillis() - lastDialogTime < 1000L) {
            return;
        }
        lastDialogTime = System.currentTimeMillis();
        // The dialog is shown only while the activity is neither finishing nor destroyed.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            ChannelDialog dialog = new ChannelDialog(activity);
            dialog.show();
            // Whatever list the dialog reports becomes the new tab set through applyCategories.
            dialog.setChangeListener(list -> applyCategories(list));
        }
    }

    private void applyCategories(List<NewsCategoryModel> list) {
        // Keep the currently shown category selected if it is still present
        String name = pagerAdapter.getCategoryName(viewPager.getCurrentItem());
        int selectIndex = 0;
        for (int i = 0, length = list.size(); i < length; i++) {
            if (name.equals(list.get(i).getName())) {
                selectIndex = i;
                break;
            }
        }
        setCategories(list, selectIndex);
    }

    public final void setCategories(List<NewsCategoryModel> categories, int selectIndex) {
        // The field's contents are replaced while the list object stays the same, so the navigator
        // adapter and pager adapter keep reading one list.
        this.categories.clear();
        this.categories.addAll(categories);
        pagerAdapter.setCategories(this.categories);
        navigatorAdapter.notifyDataSetChanged();
        // The page is selected only after the adapter holds the new categories, so the index
        // refers to the new list. ViewPager reports no selection of the index already current, so
        // the rebuilt page is reported once it is laid out.
        viewPager.setCurrentItem(selectIndex);
        viewPager.post(this::notifyPageSelected);
    }

    @Override
    public void destroy() {
        // After this, anything that reads browserDelegate, such as refreshNoImageMode or the
        // header callbacks, needs setBrowserDelegate to run again first.
        topsiteView.onPagerReset();
        searchBar.clearBrowserDelegate();
        browserDelegate = null;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setBrowserDelegate(BrowserDelegate browserDelegate) {
        this.browserDelegate = browserDelegate;
        searchBar.setBrowserDelegate(browserDelegate);
        topsiteView.setDelegate(browserDelegate);
        // The pages take their no-image setting from each new delegate as soon as it is set.
        pagerAdapter.setNoImageMode(this.browserDelegate.isBlockingImages());
    }

    @Override
    public void setEditMode(boolean isEditMode) {
        topsiteView.setEditMode(isEditMode);
    }

    public void setNightMode(boolean isNight) {

    }

    @Override
    public void setNewsExpand(boolean isExpand) {
        // true collapses the header, which through onCollapsed puts the pages in edit mode and the
        // browser in news mode. false expands the header and reloads every page.
        if (isExpand) {
            headerBehavior.collapse();
        } else {
            headerBehavior.expand();
            pagerAdapter.refreshAll();
        }
    }

}
