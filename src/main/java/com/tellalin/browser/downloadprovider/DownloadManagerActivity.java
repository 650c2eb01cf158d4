/*
 * Screen with two tabs, downloads and offline pages, shown in a swipe-back activity. onCreate
 * finds the views, wires the toolbar, then builds the pager. Only after that does it select the
 * tab given by the "index" intent extra. The toolbar title closes the screen and the done button
 * opens download settings. Other code can call setPagingEnabled to lock both swiping and tab taps.
 */
package com.tellalin.browser.downloadprovider;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import app.download.ui2.DownloadedFragment;
import app.download.offline.OfflinePageFragment;
import app.download.helper2.DownloadNavigator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.tellalin.commonview.base.BaseSwipeBackActivity;
import com.tellalin.commonview.viewpager.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;

public class DownloadManagerActivity extends BaseSwipeBackActivity implements ViewPager.OnPageChangeListener {
    public NoScrollViewPager viewPager;
    public TabLayout tabLayout;
    public PagerAdapter pagerAdapter;

    public AppCompatTextView titleView;
    public AppCompatImageView doneButton;

    /**
     * One listener serves both toolbar views and tells them apart by identity. A click from any
     * other view does nothing.
     */
    private void onToolbarClick(View v) {
        if (v == titleView) {
            finish();
        } else if (v == doneButton) {
            DownloadNavigator.openDownloadSettings(this);
        }
    }

    /**
     * The three page-change callbacks are empty. The activity still registers itself in
     * initViewPager and unregisters in onDestroy.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_manager;
    }

    /**
     * Must run after initViews, since viewPager and tabLayout are null until then. An offscreen
     * limit of 3 is above the adapter's 2 pages, so both tab fragments stay created once loaded.
     */
    public final void initViewPager() {
        // The adapter keeps the application context only to read tab titles.
        pagerAdapter = new DownloadPagerAdapter(getApplicationContext(), getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        viewPager.setOffscreenPageLimit(3);
    }

    public final void initToolbar() {
        // A single lambda instance is shared by the title and the done button.
        View.OnClickListener onToolbarClick = v -> onToolbarClick(v);
        titleView.setOnClickListener(onToolbarClick);

        doneButton.setVisibility(View.VISIBLE);
        doneButton.setImageResource(R.mipmap.ic_toolbar_more);
        doneButton.setOnClickListener(onToolbarClick);
    }

    /**
     * Locks or unlocks tab switching in both ways: swiping through NoScrollViewPager.setCanScroll
     * and tapping through the tab views. The code assumes the TabLayout's first child is a
     * LinearLayout holding one view per tab and disables each of those views. Any exception from
     * that cast or walk is printed and ignored, so swiping is still changed.
     */
    public void setPagingEnabled(boolean enabled) {
        viewPager.setCanScroll(enabled);
        tabLayout.setEnabled(enabled);
        try {
            LinearLayout layout = (LinearLayout) tabLayout.getChildAt(0);
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                if (child != null) {
                    child.setEnabled(enabled);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initViews() {
        titleView = findViewById(R.id.title);
        doneButton = findViewById(R.id.done);

        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
    }

    /**
     * Order matters: initToolbar and initViewPager dereference the views that initViews finds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        initToolbar();
        initViewPager();

        Intent intent = getIntent();
        // Default 0 opens the downloads tab; 1 opens the offline pages tab.
        int index = intent.getIntExtra("index", 0);
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewPager.removeOnPageChangeListener(this);
    }

    /**
     * Fixed two-page adapter. Position 0 is the downloads list, and every other position maps to
     * the offline page fragment in both getPageTitle and getItem.
     */
    public static class DownloadPagerAdapter extends FragmentPagerAdapter {
        public final Context context;

        public DownloadPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return context.getString(R.string.download);
            } else {
                return context.getString(R.string.offline_page);
            }
        }

        @Override
        public Fragment getItem(int i) {
            if (i == 0) {
                return DownloadedFragment.newInstance();
            } else {
                return OfflinePageFragment.newInstance();
            }
        }
    }
}
