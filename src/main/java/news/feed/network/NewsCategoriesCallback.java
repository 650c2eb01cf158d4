/*
 * Receives the list of news categories once NewsRepository has loaded them.
 */
package news.feed.network;

import com.tellalin.metabrowser.homeview.news.model.NewsCategoryModel;

import java.util.List;

public interface NewsCategoriesCallback {
    void onCategoriesLoaded(List<NewsCategoryModel> categories);
}
