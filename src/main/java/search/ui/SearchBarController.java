/*
 * Hosts a search input view inside a container and turns what the user submits into a page to
 * open. The constructor creates the input, registers itself as its callback and adds the input to
 * the container; show fills in the current URL and fades the container in. onSubmit opens text
 * that looks like a URL directly, offers other text to an app handler, and otherwise builds a URL
 * for the selected search engine. Submitted text is recorded unless incognito mode is on. Submit
 * and cancel both end in hide, which fades the bar out and then notifies the listener.
 */
package search.ui;

import app.analytics.AnalyticsHelper;
import app.common.util.AppResolver;
import app.common.util.UrlOpener;
import app.common.util.UrlUtils;
import app.core.data.settings.DataManager;
import app.settings.search.SearchEngineRepository;
import app.settings.WebSettingsManager;
import homeview.panel.BrowserDelegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tellalin.metabrowser.R;
import com.tellalin.metabrowser.searchinput.SearchInputView;

import java.net.URLEncoder;

public class SearchBarController implements SearchInputView.SearchInputCallback {

    public final Context context;

    public final ViewGroup container;

    public final BrowserDelegate listener;

    public final SearchInputView searchInput;

    public final Animation showAnimation;

    public final Animation hideAnimation;

    /**
     * Both fade animations are loaded once here, and hide reuses the same fade-out instance on
     * every call.
     */
    public SearchBarController(Context context, ViewGroup container, BrowserDelegate listener) {
        this.context = context;
        this.container = container;
        this.listener = listener;

        this.searchInput = new SearchInputView(context);
        this.searchInput.setCallback(this);

        container.addView(searchInput);

        this.showAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        this.hideAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
    }

    public void show(String url) {
        searchInput.setSearchUrl(url);

        container.startAnimation(showAnimation);
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSubmit(String content) {
        // Empty or null input does nothing and leaves the bar visible.
        if (!TextUtils.isEmpty(content)) {
            if (UrlUtils.isValidUrl(content)) {
                String url = UrlUtils.normalizeUrl(content);
                UrlOpener.openUrl(context, url, false);

                // Submissions are kept in history only outside incognito mode.
                if (!WebSettingsManager.getInstance().getWebSettings().isIncognitoMode()) {
                    DataManager.getInstance().getConfigStore().recordSearch(content);
                }
            } else {
                // If an app handles the text, nothing is opened or recorded here, but the bar
                // still hides.
                if (!AppResolver.tryHandle(context, content)) {
                    SearchEngineRepository engines = DataManager.getInstance().getSearchEngines();
                    String id = DataManager.getInstance().getUiSettings().getSearch();
                    String key = content;
                    // If encoding fails, the raw text is used as the key. Otherwise, for example,
                    // "a b" becomes "a+b" before it goes into the engine URL.
                    try {
                        key = URLEncoder.encode(key, "UTF-8");
                    } catch (Exception e) {}

                    String url = engines.buildSearchUrl(id, key);
                    // Records which engine id served the search.
                    AnalyticsHelper.onEventWithLabel("search_engine", id);
                    UrlOpener.openUrl(context, url, false);

                    if (!WebSettingsManager.getInstance().getWebSettings().isIncognitoMode()) {
                        DataManager.getInstance().getConfigStore().recordSearch(content);
                    }
                }
            }
            this.hide();
        }
    }

    @Override
    public void onCancel() {
        this.hide();
    }

    /**
     * isShown is true only when the container and all its ancestors are visible and attached to a
     * window.
     */
    public boolean isVisible() {
        return container.isShown();
    }

    public void hide() {
        // Each call replaces the previous listener. The container becomes GONE only after the fade
        // ends, so the fade stays visible, and the listener is told the page is ready at that
        // point.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                container.setVisibility(View.GONE);
                listener.onPageReady();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        container.startAnimation(hideAnimation);
    }

    public void clearSearch() {
        if (searchInput != null) {
            searchInput.reset();
        }
    }

    public void setHelperVisible(boolean visible) {
        searchInput.setInputHelperVisible(visible);
    }
}
