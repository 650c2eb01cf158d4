/*
 * Drives a find-in-page bar: the query text is sent to the current tab as it changes, and the tab
 * reports counts back through a result listener that updates the status text and its accessibility
 * description. showBar registers observers on the tab manager, each model returned by getAllModels
 * and the current tab, and closeSearch removes the same set, with the searching flag keeping the
 * two paired. Tab visibility, URL, readiness, selection and model switches all close the bar.
 * Showing the keyboard waits until the window has focus. Inflation and setTabModelSelector must
 * come before showBar.
 */
package com.tellalin.metabrowser.findinpage;

import app.settings.callback.FindResultListener;
import app.tab.core.NoOpTabObserver;
import app.tab.core.Tab;
import app.tab.core.TabObserver;
import app.tabs.observer.NoOpTabModelObserver;
import app.tabs.observer.TabManager;
import app.tabs.observer.TabModelObserver;
import app.common.util.KeyboardUtils;
import app.findinpage.FindObserver;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellalin.browser.core.impl.tabmodel.TabModel;
import com.tellalin.commonview.tintview.TintedImageButton;
import com.tellalin.metabrowser.R;

/**
 * FindInPageToolbar is a plugin-like class governing the find in page view and interaction.
 */
public class FindToolbar extends LinearLayout implements View.OnClickListener {

    /**
     * True from a completed showBar until closeSearch; it stops observers from being added or
     * removed twice.
     */
    public boolean searching = false;
    /**
     * Tied to the looper of the creating thread and used to post the deferred focus work.
     */
    public Handler handler = new Handler(Looper.myLooper());
    /**
     * Set when focus was asked for before the window had focus; onWindowFocusChanged consumes it.
     */
    public boolean pendingFocus = false;

    public TabManager tabModelSelector;

    /**
     * The tab being searched, captured in showBar and nulled in closeSearch; while null, typing
     * and stepping do nothing.
     */
    public Tab currentTab;
    public Resources resources;

    public TextView resultCount;
    public FindQuery queryField;
    public TintedImageButton previousButton;
    public TintedImageButton nextButton;
    public TintedImageButton closeButton;

    public FindObserver observer;
    public final TabObserver tabObserverListener;
    public final TabModelObserver tabModelObserver;

    /**
     * Fully qualified because a different TabObserver type is imported; this one hears tab
     * selection from each model.
     */
    public final app.tabs.observer.TabObserver tabSelectionObserver;
    public final FindResultListener findResultListener;


    public FindToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        resources = context.getResources();

        tabObserverListener = new NoOpTabObserver() {
            @Override
            public void onVisibilityChanged(Tab tab, boolean visible) {
                // Only the tab becoming visible closes the bar; hiding it does not.
                if (visible) {
                    hideBar();
                }
            }

            @Override
            public void onUrlChanged(Tab tab, String url) {
                hideBar();
            }

            @Override
            public void onTabReady(Tab tab) {
                hideBar();
            }
        };

        tabModelObserver = new NoOpTabModelObserver() {
            @Override
            public void onModelSwitched(TabModel newModel, TabModel oldModel) {
                // The bar closes before the theme follows the new model's incognito state.
                hideBar();
                applyTheme(newModel.isIncognito());
            }
        };

        tabSelectionObserver = new app.tabs.observer.NoOpTabObserver() {
            @Override
            public void onTabSelected(Tab tab, TabModel.TabSelectionType type, int index) {
                hideBar();
            }

        };

        findResultListener = new FindResultListener() {
            @Override
            public void onFindResultReceived(int activeMatch, int totalMatches, boolean isFirstResult) {
                // Turns the reported index into a 1-based position when there are matches: index 2
                // of 5 shows 3 and 5. With no matches the index is kept, and Math.max shows an
                // index of -1 as 0.
                if (totalMatches > 0)
                    activeMatch++;

                // Both buttons are enabled on every result, including one with zero matches.
                setPrevNextEnabled(true);

                String result = FindToolbar.this.resources
                        .getString(2131820742, Math.max(activeMatch, 0), totalMatches);
                // The flag is true only for zero matches and picks the text color.
                setResultText(result, totalMatches == 0);
                String description = formatMatchCount(Math.max(activeMatch, 0), totalMatches);
                // Set after setResultText, which clears the description first.
                resultCount.setContentDescription(description);
            }
        };
    }

    public void showBar() {
        // The bar is made visible before the check, so it still shows when there is no current tab
        // or the tab is the homepage.
        setVisibility(VISIBLE);
        if (!canSearch()) return;
        // A repeat call while searching only refocuses the field and skips registration.
        if (searching) {
            queryField.requestFocus();
            focusQuery();
            return;
        }
        tabModelSelector.addObserver(tabModelObserver);
        for (TabModel model : tabModelSelector.getAllModels()) {
            model.addObserver(tabSelectionObserver);
        }
        // Not null here, since canSearch just checked the same current tab.
        currentTab = tabModelSelector.getCurrentTab();
        currentTab.addObserver(tabObserverListener);
        currentTab.setFindListener(findResultListener);

        setResultText("", false);

        queryField.requestFocus();
        focusQuery();
        // Set only after all observers and the find listener are in place.
        searching = true;

        this.applyTheme(tabModelSelector.isIncognito());

        if (observer != null) {
            observer.onFindShown();
        }
    }

    public void hideBar() {
        closeSearch(true);
        setVisibility(GONE);
    }

    public void closeSearch(boolean clearText) {
        // A second close returns here, so hideBar can run from several observers safely.
        if (!searching) return;
        if (observer != null) {
            observer.onFindHidden();
        }
        tabModelSelector.removeObserver(tabModelObserver);
        for (TabModel model : tabModelSelector.getAllModels()) {
            model.removeObserver(tabSelectionObserver);
        }
        currentTab.removeObserver(tabObserverListener);
        currentTab.setFindListener(null);
        KeyboardUtils.hideKeyboard(queryField);
        // The tab field is cleared before the text reset, so the text watcher fired by setText
        // sees no tab and calls neither clearMatches nor setResultText again.
        Tab tab = currentTab;
        currentTab = null;
        // Matches are cleared only when a query had been typed.
        if (queryField.getText().length() > 0) {
            tab.clearMatches();
            queryField.setText("");
        }
        searching = false;
    }

    /**
     * Finds matching queries
     *
     * @param findForward Whether to find next (true) or previous (false).
     */
    public void findMatch(boolean findForward) {
        // Empty queries and calls with no active search do nothing.
        if (queryField.getText().toString().length() > 0 && currentTab != null) {
            KeyboardUtils.hideKeyboard(queryField);
            currentTab.findNext(findForward);
        }
    }

    public final void bindViews() {
        resultCount = findViewById(R.id.find_status);
        queryField = findViewById(R.id.find_query);
        previousButton = findViewById(R.id.previous_button);
        nextButton = findViewById(R.id.next_button);
        closeButton = findViewById(R.id.close_button);
    }

    /**
     * Shows the result text.
     *
     * @param matches Whether the provided results indicate that there is no match for the query.
     *                表示是否没有找到匹配的内容
     */
    public final void setResultText(String result, boolean matches) {
        resultCount.setText(result);
        // The description is reset so stale counts are not announced; the result listener sets a
        // new one afterwards.
        resultCount.setContentDescription(null);
        boolean incognito = tabModelSelector != null && tabModelSelector.isIncognito();
        // resolveTextColor picks the color from the no-match flag alone.
        resultCount.setTextColor(resolveTextColor(matches, incognito));
    }


    public int resolveTextColor(boolean matches, boolean incognito) {
        final int color = matches ? 2131099793 : 2131099796;
        return ContextCompat.getColor(getContext(), color);
    }

    /**
     * @return The description for this current instance of find in page (used for Accessibility).
     */
    public final String formatMatchCount(int result, int matches) {
        // With matches the string resource is formatted with position and total; otherwise a fixed
        // string with no arguments is used.
        if (matches > 0) {
            return resources.getString(2131820578, result, matches);
        } else {
            return resources.getString(2131820579);
        }
    }

    /*是否可以查找*/
    public boolean canSearch() {
        // Needs tabModelSelector set; no tab or the homepage means nothing to search.
        Tab tab = tabModelSelector.getCurrentTab();
        return tab != null && !tab.isHomepage();
    }


    public void setPrevNextEnabled(boolean enabled) {
        previousButton.setEnabled(enabled);
        nextButton.setEnabled(enabled);
    }

    public final void focusQuery() {
        // Without window focus the keyboard can't be shown yet, so the request waits in
        // pendingFocus.
        if (!queryField.hasWindowFocus()) {
            pendingFocus = true;
        } else {
            KeyboardUtils.showKeyboard(queryField);
        }
    }

    /**
     * Sets the observer for the FindInPageBar to receive various events.
     *
     * @param observer A {@link FindObserver}.
     */
    public void setObserver(FindObserver observer) {
        this.observer = observer;
    }

    /**
     * Applies the theme for either incognito or normal mode.
     */
    public void applyTheme(boolean isIncognito) {
        // Text Views.
        queryField.setTextColor(ContextCompat.getColorStateList(getContext(),
                isIncognito ? 2131099795
                        : 2131099794));

        // Incognito uses a background resource and its own icon tint; normal mode uses white with
        // another tint.
        if (isIncognito) {
            setBackgroundResource(2131099814);

            // Icons.
            ColorStateList colorList = ContextCompat.getColorStateList(getContext(),
                    2131099816);
            nextButton.setTint(colorList);
            previousButton.setTint(colorList);
            closeButton.setTint(colorList);
        } else {
            setBackgroundColor(Color.WHITE);

            ColorStateList colorList = ContextCompat.getColorStateList(getContext(),
                    2131099731);
            nextButton.setTint(colorList);
            previousButton.setTint(colorList);
            closeButton.setTint(colorList);
        }
    }

    /**
     * Sets the Tab model to search.
     *
     * @param tabModelSelector The TabModelSelector for the application.
     */
    public void setTabModelSelector(TabManager tabModelSelector) {
        this.tabModelSelector = tabModelSelector;
        // A null selector gets the normal theme.
        applyTheme(tabModelSelector != null && tabModelSelector.isIncognito());
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            hideBar();
        } else if (v == nextButton || v == previousButton) {
            // Next searches forward, previous backward.
            findMatch(v == nextButton);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        bindViews();

        // Buttons stay disabled until query text is entered or a result arrives.
        setPrevNextEnabled(false);

        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        queryField.setFindToolbar(this);
        queryField.setInputType(InputType.TYPE_TEXT_VARIATION_FILTER);
        // Selecting all on focus lets new typing replace the old query.
        queryField.setSelectAllOnFocus(true);
        queryField.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the keyboard.
                if (!hasFocus) {
                    queryField.getText().length();
                    KeyboardUtils.hideKeyboard(queryField);
                }
            }
        });

        queryField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including the setText from closeSearch.
                setPrevNextEnabled(s.length() > 0);
                if (FindToolbar.this.currentTab != null) {
                    if (s.length() > 0) {
                        // Each change searches again for the whole text; counts come back through
                        // findResultListener.
                        FindToolbar.this.currentTab.findAll(s.toString());
                    } else {
                        setResultText("", false);
                        FindToolbar.this.currentTab.clearMatches();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        queryField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView t, int actionId, KeyEvent event) {
                // Returning false leaves editor actions to the default handling; Enter is taken by
                // FindQuery.onKeyDown.
                return false;
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (pendingFocus) {
            pendingFocus = false;
            // Posting with zero delay runs the work on a later pass of the looper, after this
            // focus change has been dispatched.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FindToolbar.this.focusQuery();
                    // These events move accessibility focus to the query field.
                    FindToolbar.this.queryField.sendAccessibilityEvent(
                            AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                    FindToolbar.this.queryField.sendAccessibilityEvent(
                            AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                }
            }, 0L);
        }
    }

    /**
     * Set ActionModeCallback Listener to EditText in FindInPageBar
     */
    public void setActionModeCallbackForTextEdit(ActionMode.Callback callback) {
        // Applies the callback to the text selection menu of the query field.
        queryField.setCustomSelectionActionModeCallback(callback);
    }
}
