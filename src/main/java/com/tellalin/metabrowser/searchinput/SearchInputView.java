/*
 * A search box panel that shows saved search history under an empty input and asks a suggestion
 * provider for completions once typing pauses. It hands the chosen text to a SearchInputCallback.
 * Text changes drive the flow: afterTextChanged switches the buttons, then either reloads history
 * or schedules a delayed message, which SuggestionHandler turns into performSuggestionQuery.
 * Results come back through onSuggestions. History loading, suggestion results, item clicks and
 * the delete popup all replace or edit the same adapter data list.
 */
package com.tellalin.metabrowser.searchinput;

import app.database.session.BrowserDataStore;
import app.core.data.settings.DataManager;
import app.common.util.ImageLoader;
import app.common.util.DrawableLoader;
import app.common.util.WeakHandler;
import search.ui.SearchQueryExtractor;
import search.suggest.BaiduSuggestProvider;
import search.suggest.SuggestCallback;
import search.suggest.SuggestItem;
import search.suggest.SuggestProvider;
import app.settings.ui.UiSettings;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.tellalin.browser.database.SearchHistory;
import com.tellalin.commonview.popupmenu.ListPopupMenu;
import com.tellalin.commonview.recyclerview.FixedLinearLayoutManager;
import com.tellalin.metabrowser.R;
import com.tellalin.metabrowser.searchinput.suggestion.UrlSuggestionAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchInputView extends RelativeLayout implements View.OnClickListener, SuggestCallback {

    private final Context context;
    private final UiSettings appConfig;
    private ListPopupMenu popupMenu;
    private UrlInputHelperView urlHelper;
    private AppCompatEditText inputEdit;
    private View clearButton;
    private AppCompatTextView searchButton;
    private AppCompatTextView cancelButton;
    private AppCompatImageView engineIcon;
    private RecyclerView suggestionList;
    private View footerView;
    private UrlSuggestionAdapter suggestionAdapter;
    private SuggestProvider suggestionProvider;
    private SearchInputCallback callback;
    // Skips the suggestion query for text that was set programmatically
    private boolean ignoreNextChange = false;
    /**
     * Debounces suggestion queries: every pending query is a message with what = 0 whose obj is
     * the trimmed text, so removeMessages(0) drops whatever was scheduled.
     */
    private final SuggestionHandler handler = new SuggestionHandler(this);

    /**
     * Looks up the owning view through getReference() and skips the message when that returns
     * null, so a query that fires after the view is gone does nothing.
     */
    private static class SuggestionHandler extends WeakHandler<SearchInputView> {
        public SuggestionHandler(SearchInputView owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SearchInputView searchInputView = getReference().get();
            if (searchInputView != null) {
                String query = (String) msg.obj;
                searchInputView.performSuggestionQuery(query);
            }
        }
    }


    public SearchInputView(Context context) {
        this(context, null);
    }

    public SearchInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: the layout must be inflated before findViews, and the adapter must be
     * created in initSuggestionList before loadHistorySuggestions fills it.
     */
    public SearchInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_search_input, this);
        this.context = context;
        this.appConfig = DataManager.getInstance().getUiSettings();
        setBackgroundResource(R.color.dialog_background);
        findViews();
        initListeners();
        initSuggestionList();
        loadHistorySuggestions();
        initSuggestionProvider();
    }

    /**
     * 重置状态
     */
    public void reset() {
        // With the callback cleared, later submit and cancel actions only hide the keyboard and
        // popup until setCallback is called again.
        callback = null;
        cancelPendingSuggestions();
    }

    private void initSuggestionList() {
        suggestionAdapter = new UrlSuggestionAdapter(context, R.layout.view_suggestion_item);
        suggestionList.setLayoutManager(new FixedLinearLayoutManager(context));
        suggestionList.setHasFixedSize(true);
        suggestionList.setAdapter(suggestionAdapter);
        // Both handlers read suggestionAdapter.getData() by position, so they act on whatever list
        // (history or suggestions) is currently shown.
        suggestionAdapter.setOnItemClickListener(this::onSuggestionItemClick);
        suggestionAdapter.setOnItemLongClickListener(this::onSuggestionItemLongClick);
        // The footer is only attached while history is listed, so this clear action is reachable
        // only from the history view.
        footerView.setOnClickListener(this::onClearHistoryClick);
    }

    public void initSuggestionProvider() {
        if ("Baidu".equals(appConfig.getSearch())) {
            suggestionProvider = new BaiduSuggestProvider();
        } else {
            suggestionProvider = new BaiduSuggestProvider();
        }
    }

    private void initListeners() {
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        engineIcon.setOnClickListener(this);
        urlHelper.setOnClickListener(this::insertSuggestionText);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means input made only of spaces counts as empty and shows history
                // instead of querying.
                String query = s.toString().trim();
                if (query.length() == 0) {
                    searchButton.setVisibility(GONE);
                    cancelButton.setVisibility(VISIBLE);
                    clearButton.setVisibility(GONE);
                    cancelPendingSuggestions();
                    loadHistorySuggestions();
                } else {
                    searchButton.setVisibility(VISIBLE);
                    cancelButton.setVisibility(GONE);
                    clearButton.setVisibility(VISIBLE);
                    // setSearchUrl sets this flag just before setText, so the programmatic text
                    // skips one query and the flag is consumed here.
                    if (ignoreNextChange) {
                        ignoreNextChange = false;
                    } else {
                        // Typing "a", "ab", "abc" within 500 ms leaves only the "abc" message
                        // queued, so one query runs 500 ms after the last keystroke.
                        handler.removeMessages(0);
                        Message message = handler.obtainMessage(0, query);
                        handler.sendMessageDelayed(message, 500L);
                    }
                }
            }
        });
        inputEdit.setOnEditorActionListener(this::onEditorAction);
    }

    /**
     * A missing or empty history clears the list and drops the footer; otherwise each keyword
     * becomes a SuggestItem with a null subtitle and type 3.
     */
    private void loadHistorySuggestions() {
        ArrayList<SearchHistory> searchHistories = DataManager.getInstance().getConfigStore().getSearchHistory();
        List<SuggestItem> items;
        if (searchHistories == null || searchHistories.isEmpty()) {
            suggestionAdapter.setNewData(null);
            suggestionAdapter.removeAllFooterView();
        } else {
            items = new ArrayList<>(searchHistories.size());
            for (SearchHistory item : searchHistories) {
                items.add(new SuggestItem(item.getKeyword(), null, 3));
            }
            // A null keyword tells the adapter there is no typed text to match against the history
            // rows.
            suggestionAdapter.setKeyword(null);
            suggestionAdapter.setNewData(items);
            suggestionAdapter.setFooterView(footerView);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == searchButton) {
            String text = inputEdit.getEditableText().toString().trim();
            submitSearch(text);
        } else if (v == cancelButton) {
            hideKeyboard();
            if (callback != null) {
                callback.onCancel();
            }
        } else if (v == clearButton) {
            // Clearing fires afterTextChanged with empty text, which cancels pending queries and
            // reloads history.
            inputEdit.getEditableText().clear();
        }
    }

    /**
     * Any editor action, whatever its actionId, submits the trimmed text; returning true marks the
     * event as consumed.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String text = inputEdit.getEditableText().toString().trim();
        submitSearch(text);
        return true;
    }

    private void onClearHistoryClick(View v) {
        DataManager.getInstance().getConfigStore().clearSearchHistory();
        suggestionAdapter.setNewData(null);
        suggestionAdapter.removeAllFooterView();
    }

    /**
     * Places the helper button's label into the input at the cursor or over the selection.
     */
    private void insertSuggestionText(View v) {
        TextView textView = (TextView) v;
        CharSequence text = textView.getText();
        Editable editable = inputEdit.getEditableText();
        int start = inputEdit.getSelectionStart();
        int end = inputEdit.getSelectionEnd();
        // With "abcd" and selection 1..3, the length is 2 and smaller than 4, so the label goes in
        // at offset 3 and then "bc" is deleted. Inserting after the selection first keeps the
        // start offset valid for the delete. An empty selection inserts at the cursor, and a
        // selection covering the whole text replaces all of it.
        int length = end - start;
        if (length <= 0) {
            editable.insert(start, text);
        } else if (length < editable.length()) {
            editable.insert(end, text);
            editable.delete(start, end);
        } else {
            editable.clear();
            editable.append(text);
        }
    }

    private void onSuggestionItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            List<SuggestItem> datas = suggestionAdapter.getData();
            if (position < datas.size()) {
                SuggestItem item = datas.get(position);
                // For special-type items the subtitle is submitted; for the others the visible
                // text is.
                String url = item.isSpecialType() ? item.getSubtitle() : item.getText();
                submitSearch(url);
            }
        } catch (Exception ignored) {
        }
    }

    private boolean onSuggestionItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            List<SuggestItem> datas = suggestionAdapter.getData();
            if (position < datas.size()) {
                SuggestItem item = datas.get(position);
                showItemPopupMenu(item, view, position);
            }
        } catch (Exception ignored) {
        }
        // Returning true consumes the long press, even when the position was out of range or an
        // exception was swallowed.
        return true;
    }

    private void onPopupMenuItemClick(int itemPosition, SuggestItem item, View anchor, int position,
                                      long id) {
        // Only the delete menu entry is handled. itemPosition is the adapter row captured at
        // long-press time, not the menu position.
        if (id == R.id.delete) {
            try {
                suggestionAdapter.remove(itemPosition);
                if (item.isSpecialType()) {
                    // The store is chosen by item type: special items are removed from browsing
                    // history by their subtitle, and other items from search history by their
                    // text.
                    BrowserDataStore.getInstance().deleteHistoryByUrl(item.getSubtitle());
                } else {
                    DataManager.getInstance().getConfigStore().deleteSearchHistory(item.getText());

                }
                popupMenu.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    public void setCallback(SearchInputCallback callback) {
        this.callback = callback;
    }

    public void setInputHelperVisible(boolean visible) {
        urlHelper.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Empty input clears the box. Otherwise the query extracted from the URL is shown fully
     * selected, so typing replaces it. Focus and the keyboard are requested in both cases.
     */
    public void setSearchUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            inputEdit.setText(null);
            clearButton.setVisibility(View.GONE);
        } else {
            String query = SearchQueryExtractor.extractQuery(url);
            ignoreNextChange = true;
            inputEdit.setText(query);
            inputEdit.selectAll();
        }
        inputEdit.requestFocus();
        showKeyboard();
    }

    /**
     * Runs on the handler's message. It cancels the provider's earlier request and empties the
     * list, so the results that arrive in onSuggestions start from a blank adapter.
     */
    public void performSuggestionQuery(String query) {
        cancelPendingSuggestions();
        suggestionAdapter.setNewData(null);
        suggestionProvider.requestSuggestions(query, this);
    }

    @Override
    public void onSuggestions(String keyword, List<SuggestItem> suggestions) {
        // Suggestion results never show the clear-history footer. addData appends to the list
        // emptied in performSuggestionQuery.
        suggestionAdapter.removeAllFooterView();
        suggestionAdapter.setKeyword(keyword);
        suggestionAdapter.addData(suggestions);
    }

    /**
     * The keyboard and any open popup are closed even when no callback is set.
     */
    private void submitSearch(String text) {
        if (callback != null) {
            callback.onSubmit(text);
        }

        hideKeyboard();
        dismissPopup();
    }

    private void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(inputEdit, 0);
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void findViews() {
        urlHelper = findViewById(R.id.urlHelper);
        inputEdit = findViewById(R.id.searchBoxInput);
        clearButton = findViewById(R.id.clearInput);
        searchButton = findViewById(R.id.search);
        cancelButton = findViewById(R.id.cancel);
        engineIcon = findViewById(R.id.engineIcon);
        suggestionList = findViewById(R.id.suggestionList);
        // The footer is inflated without a parent so the adapter can attach and detach it as its
        // own footer.
        footerView = LayoutInflater.from(context).inflate(R.layout.view_suggestion_footer_bar, null);
    }

    private void dismissPopup() {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }

    private void showItemPopupMenu(SuggestItem item, View view, int position) {
        try {
            // ListPopupMenu needs an Activity, so a non-Activity context makes the cast fail; the
            // exception is printed and no menu is shown.
            popupMenu = new ListPopupMenu((Activity) this.context, view, R.menu.menu_search_suggest);
            popupMenu.setAutoAdjust(false);
            popupMenu.setItemClickListener(
                    (anchor, pos, id) -> onPopupMenuItemClick(position, item, anchor, pos, id));
            popupMenu.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops both the debounced message that has not fired yet and any request already sent to the
     * provider.
     */
    public void cancelPendingSuggestions() {
        handler.removeMessages(0);
        suggestionProvider.cancel();
    }

    private void setSearchEngineIcon(String url) {
        if (url == null) {
            return;
        }

        if (url.startsWith("assets://")) {
            engineIcon.setImageBitmap(DrawableLoader.loadBitmapAsset(context, url.substring(9)));
        } else if (url.startsWith("http")) {
            ImageLoader.loadUrlDefault(context, url, engineIcon);
        }

    }

    /**
     * Receives the submitted text, or a cancel when the cancel button is pressed.
     */
    public interface SearchInputCallback {
        void onSubmit(String text);

        void onCancel();
    }
}
