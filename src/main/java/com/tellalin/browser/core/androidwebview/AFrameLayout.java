/*
 * Hosts one WebView per browser tab inside a view pager whose swiping is turned off, so the shown
 * tab changes only through showPrevious, showNext and scrollToLast. The pages list is the caller's
 * own list, held by reference, and the adapter reads it directly, so any change to it has to be
 * followed by refreshPages or scrollToLast. Only the constructor that takes the list builds the
 * pager and adapter; the other constructors leave viewPager and pagesAdapter null.
 */
package com.tellalin.browser.core.androidwebview;

import app.browser.webview.tabs.WebViewTabManager.TabState;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.tellalin.commonview.viewpager.NoScrollViewPager;

import java.util.ArrayList;

public class AFrameLayout extends FrameLayout {

  public NoScrollViewPager viewPager;
  public PagesAdapter pagesAdapter;
  public ArrayList<TabState> pages;
  public Context context;

  public AFrameLayout(Context context) {
    this(context, null, 0);
  }

  public AFrameLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * context has to be set before initViewPager, which builds the pager with it, and the pager has
   * to exist before initAdapter attaches the adapter to it.
   */
  public AFrameLayout(Context context, ArrayList<TabState> pages) {
    this(context, null, 0);
    this.context = context;
    this.pages = pages;
    initViewPager();
    initAdapter();
  }

  public void setPageScrollListener(PageScrollListener scrollListener) {
  }

  public void release() {
  }

  /**
   * Notifies first so the pager sees the new page count, then jumps without animation to the last
   * index; with 3 pages it shows index 2.
   */
  public void scrollToLast() {
    int count = pages.size()-1;
    pagesAdapter.notifyDataSetChanged();
    viewPager.setCurrentItem(count, false);
  }

  public void showPrevious() {
    int index = viewPager.getCurrentItem();
    if (index > 0) {
      viewPager.setCurrentItem(index - 1);
    }
  }

  public void showNext() {
    int index = viewPager.getCurrentItem();
    if (index < pages.size()-1) {
      viewPager.setCurrentItem(index + 1);
    }
  }

  public void refreshPages() {
    pagesAdapter.notifyDataSetChanged();
  }

  public final void initAdapter() {
    pagesAdapter = new PagesAdapter();
    viewPager.setAdapter(pagesAdapter);
  }

  public final void initViewPager() {
    viewPager = new NoScrollViewPager(context);
    // Integer.MAX_VALUE keeps every tab's page in the pager instead of removing pages that are off
    // screen.
    viewPager.setOffscreenPageLimit(Integer.MAX_VALUE);
    ((NoScrollViewPager)viewPager).setCanScroll(false);
    addView(viewPager);
  }

  public interface PageScrollListener {
  }

  /**
   * Each page object is the TabState itself, and isViewFromObject ties it to that tab's WebView.
   */
  public class PagesAdapter extends PagerAdapter {
    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
      TabState tab = pages.get(position);
      WebView webView = tab.webView;
      if (webView != null) {
        // A WebView can only have one parent, so detach it first
        ViewGroup container = (ViewGroup) webView.getParent();
        if (container != null) {
          container.removeView(webView);
        }
        // A tab whose WebView is null adds no view but still counts as a page.
        parent.addView(webView);
      }
      return tab;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      TabState tab = (TabState) object;
      container.removeView(tab.webView);
    }

    @Override
    public int getCount() {
      return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == ((TabState) object).webView;
    }

    @Override
    public int getItemPosition(Object object) {
      // POSITION_NONE makes every notifyDataSetChanged remove and re-create all pages, so added,
      // removed or reordered tabs show up; instantiateItem then reattaches each tab's existing
      // WebView.
      return POSITION_NONE;
    }
  }

}
