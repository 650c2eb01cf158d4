/*
 * Hosts a two-page pager, bookmarks at position 0 and history at 1, that shares one search bar and
 * one bottom bar. Page changes arrive through onPageSelected, which swaps the bottom-bar layouts,
 * allows the swipe-back gesture only on bookmarks and drops search focus. Text typed in the search
 * bar goes to whichever fragment the adapter last recorded as primary. Back presses and returned
 * results go to the bookmark fragment found in the fragment manager, so edit mode and folder depth
 * are unwound before the activity closes.
 */
package com.tellalin.browser.bookmarkhistory;

import androidx.fragment.app.FragmentPagerAdapter;

import app.bookmark.model.BookmarkFragment;
import history.view.HistoryFragment;
import app.common.util.KeyboardUtils;
import app.core.data.settings.DataManager;
import app.ui.fragment.BaseFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.tellalin.commonview.base.BaseSwipeBackActivity;
import com.tellalin.commonview.viewpager.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class BookmarkHistoryActivity extends BaseSwipeBackActivity implements ViewPager.OnPageChangeListener {

    /**
     * A NoScrollViewPager, so that setTabsEnabled can switch swiping off through setCanScroll.
     */
    public NoScrollViewPager viewPager;
    public AppCompatTextView titleView;
    public View bottomBar;
    public Button deleteButton;
    public TabLayout tabLayout;

    public View bookmarkEditLayout;
    public View bookmarkNormalLayout;
    public View historyNormalLayout;

    public AppCompatImageView searchIcon;
    public AppCompatImageView searchBack;
    public AppCompatEditText searchInput;
    public AppCompatImageView searchClear;

    /**
     * Created in initPager. afterTextChanged reads its primary item, so text that arrives before
     * any page has been made primary finds null and is ignored.
     */
    public BookmarkHistoryPagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bookmark_history;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindListeners();
        initPager();
        // The "index" extra picks the starting tab: 0 is bookmarks and any other value shows
        // history. The adapter and listener are set in initPager first, so a change of page reaches
        // onPageSelected. Tab 0 is already current, so it is applied directly.
        int index = getIntent().getIntExtra("index", 0);
        viewPager.setCurrentItem(index);
        if (viewPager.getCurrentItem() == 0) {
            onPageSelected(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initPager, so the pager stops calling back into this
        // activity once it is destroyed.
        viewPager.removeOnPageChangeListener(this);
    }

    public final void initViews() {
        titleView = findViewById(R.id.title);
        AppCompatImageView done = findViewById(R.id.done);

        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);

        bottomBar = findViewById(R.id.bottombar);

        // The two bookmark layouts are looked up inside the bottom bar, so hiding bottomBar during
        // search hides them as well. historyNormalLayout is looked up from the whole activity
        // instead.
        bookmarkEditLayout = bottomBar.findViewById(R.id.bookmark_edit_layout);
        deleteButton = bookmarkEditLayout.findViewById(R.id.delete);
        Button inFolder = bookmarkEditLayout.findViewById(R.id.cancel);

        bookmarkNormalLayout = bottomBar.findViewById(R.id.bookmark_normal_layout);
        Button addFolder = bookmarkNormalLayout.findViewById(R.id.left_button);
        Button edit = bookmarkNormalLayout.findViewById(R.id.edit);

        // History
        historyNormalLayout = findViewById(R.id.history_normal_layout);
        // Bookmark and History
        LinearLayout searchBarLayout = findViewById(R.id.search_bar_layout);
        searchIcon = findViewById(R.id.search_icon);
        searchBack = findViewById(R.id.search_back);
        searchInput = findViewById(R.id.search_input);
        searchClear = findViewById(R.id.search_clear);
    }

    public final void bindListeners() {
        // Focus decides whether the bar is in search mode; onSearchFocusChanged swaps the views
        // each time focus comes or goes.
        searchInput.setOnFocusChangeListener((view,boo)->{ onSearchFocusChanged( view, boo ); } );
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 搜索筛选
                BaseFragment fragment = pagerAdapter.getPrimaryItem();
                if (fragment != null) {
                    boolean focus = searchInput.hasFocus();
                    String filter = searchInput.getText().toString();
                    // Trace of the mode: focused with the text "news" gives 0, focused and empty
                    // gives 2, and not focused gives 1, whatever the text.
                    int mode = focus ? (TextUtils.isEmpty(filter) ? 2 : 0) : 1;
                    // The bookmark page receives both the filter and the mode, while the history
                    // page receives only the text.
                    if (fragment instanceof BookmarkFragment) {
                        ((BookmarkFragment) fragment).filterBookmarks(filter, mode);
                    } else if (fragment instanceof HistoryFragment) {
                        ((HistoryFragment) fragment).searchHistory(filter);
                    }
                }
            }
        });
        // Every editor action, the keyboard's search key included, only hides the keyboard;
        // returning true marks the action as handled.
        searchInput.setOnEditorActionListener((view,i,keyEvent )-> onSearchEditorAction( view, i, keyEvent)
                );
        searchBack.setOnClickListener((v)-> onSearchBackClick( v ) );
        searchClear.setOnClickListener((v)-> onSearchClearClick( v ) );
        titleView.setOnClickListener((v)-> onTitleBackClick( v ) );
    }

    private void onTitleBackClick( View v ) {
        finish();
    }

    private void onSearchClearClick( View v ) {
        // Setting empty text fires afterTextChanged, which filters the current page again with an
        // empty filter.
        searchInput.setText("");
    }

    private boolean onSearchEditorAction( TextView v, int i, KeyEvent keyEvent ) {
        hideKeyboard();
        return true;
    }

    private void onSearchBackClick( View v ) {
        // Dropping focus is enough to leave search, because the focus listener then restores the
        // bars and hides the keyboard.
        searchInput.clearFocus();
    }

    private void onSearchFocusChanged( View v, boolean boo ) {
        // The text is cleared on every focus change. The view's focus flag is already updated when
        // this runs, so the resulting afterTextChanged uses mode 2 when search is entered and mode
        // 1 when it is left.
        searchInput.setText("");
        if ( boo ) {
            // Search mode swaps the search icon for the back and clear buttons and hides the
            // bottom bar; the else branch reverses each of these changes.
            bottomBar.setVisibility( View.GONE );
            searchIcon.setVisibility( View.GONE );
            searchBack.setVisibility( View.VISIBLE );
            searchClear.setVisibility( View.VISIBLE );
            KeyboardUtils.showKeyboard( searchInput );
        } else {
            bottomBar.setVisibility( View.VISIBLE );
            searchIcon.setVisibility( View.VISIBLE );
            searchBack.setVisibility( View.GONE );
            searchClear.setVisibility( View.GONE );
            KeyboardUtils.hideKeyboard( searchInput );
        }
    }

    public final void initPager() {
        // The night-mode setting is handed to both pages through the adapter.
        boolean selectMode = DataManager.getInstance().getUiSettings().isNightMode();
        pagerAdapter = new BookmarkHistoryPagerAdapter(getApplicationContext(), getSupportFragmentManager(), selectMode);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from getCount and getPageTitle, so the adapter has to
        // be set on the pager before this call.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipe-back stays off unless the bookmark page is shown.
        boolean gesture = false;
        if (position == 0) { // Show Bookmark
            bookmarkNormalLayout.setVisibility(View.VISIBLE);
            bookmarkEditLayout.setVisibility(View.GONE);
            historyNormalLayout.setVisibility(View.GONE);
            // Each time bookmarks is shown, the delete button is reset to enabled with its default
            // label.
            deleteButton.setEnabled(true);
            deleteButton.setText(R.string.delete);

            gesture = true;
        } else { // Show History
            bookmarkNormalLayout.setVisibility(View.GONE);
            bookmarkEditLayout.setVisibility(View.GONE);
            historyNormalLayout.setVisibility(View.VISIBLE);
        }
        setGestureEnabled(gesture);
        // If the search bar had focus, this ends search through onSearchFocusChanged, which clears
        // the text as well.
        searchInput.clearFocus();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Supplies the two fixed pages and records the fragment currently in front, so that the
     * activity can send search text to it.
     */
    public static class BookmarkHistoryPagerAdapter extends FragmentPagerAdapter {

        public final Context context;
        public boolean selectMode;
        public BaseFragment primaryItem;

        public BookmarkHistoryPagerAdapter(Context context, FragmentManager fm, boolean selectMode) {
            super(fm);
            this.context = context;
            this.selectMode = selectMode;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 gets the history title, matching the way getItem picks its
            // fragments.
            return context.getString(position == 0 ? R.string.bookmark : R.string.history);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                // FragmentPagerAdapter calls getItem only when the fragment manager has no
                // fragment for that position yet. The night-mode flag therefore reaches only newly
                // built instances.
                return BookmarkFragment.newInstance(selectMode);
            } else {
                return HistoryFragment.newInstance(selectMode);
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls this as the front page settles, so primaryItem tracks the visible
            // fragment. The cast requires both page fragments to extend BaseFragment.
            primaryItem = (BaseFragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public BaseFragment getPrimaryItem() {
            return primaryItem;
        }
    }

    /**
     * Locks or unlocks page switching: setCanScroll stops swiping, and each tab view in the strip
     * is disabled so that taps on it are ignored.
     */
    public void setTabsEnabled(boolean enabled) {
        viewPager.setCanScroll(enabled);
        tabLayout.setEnabled(enabled);
        try {
            // The tab strip is taken to be TabLayout's first child. If that lookup throws, it is
            // logged, and the pager and TabLayout flags set above still hold.
            LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View childView = tabStrip.getChildAt(i);
                if (childView != null) {
                    childView.setEnabled(enabled);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches the attached fragments rather than the adapter and returns the first
     * BookmarkFragment. It returns null when none is attached or the lookup throws.
     */
    public final BookmarkFragment findBookmarkFragment() {
        try {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment f : fragments) {
                    if (f instanceof BookmarkFragment) {
                        return (BookmarkFragment) f;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // On the bookmark page, back first leaves edit mode and then climbs one folder; the
        // activity closes only at the root outside edit mode. For example, in edit mode inside a
        // subfolder the first press ends edit mode, the second goes up, and the third closes.
        if (viewPager.getCurrentItem() == 0) {
            BookmarkFragment bookmarkFragment = findBookmarkFragment();
            if (bookmarkFragment != null) {
                if (bookmarkFragment.isEditMode()) {
                    bookmarkFragment.setEditMode(false);
                    return;
                }
                if (!bookmarkFragment.isRootFolder()) {
                    bookmarkFragment.navigateUp();
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Successful results with request codes 1 or 3 reload the open bookmark folder. Other
            // codes and cancelled results change nothing.
            if (requestCode == 1 || requestCode == 3) {
                try {
                    BookmarkFragment bookmarkFragment = findBookmarkFragment();
                    if (bookmarkFragment != null) {
                        bookmarkFragment.reloadCurrentFolder();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
