/*
 * Backs a ViewPager with one NewsContentView page per news category. Each page's view is cached by
 * category name, so pages the pager drops are reused instead of rebuilt. Three flags (no-image,
 * edit, recommend) are applied to a view when it is first built, and setters push later changes to
 * views already cached. setCategories replaces the list and asks the pager to rebuild every page,
 * which goes back through instantiateItem and the cache.
 */
package app.news.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.tellalin.metabrowser.homeview.news.model.NewsCategoryModel;
import com.tellalin.metabrowser.homeview.news.ui.NewsContentView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsContentPagerAdapter extends PagerAdapter {

    public final List<NewsCategoryModel> categories = new ArrayList<>();
    /**
     * Views outlive their pages: destroyItem only detaches them and entries are never removed. A
     * category that leaves and later returns under the same name gets its old view back, and two
     * categories with the same name would share one view.
     */
    public final HashMap<String, NewsContentView> contentViews = new HashMap<>();
    public final Context context;
    public boolean recommendMode;

    public NewsContentPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as changed makes notifyDataSetChanged rebuild all pages; because
        // instantiateItem reads the cache, this re-attaches cached views rather than creating new
        // ones.
        return POSITION_NONE;
    }

    public boolean noImageMode;
    public boolean editMode;

    @Override
    public int getCount() {
        return categories.isEmpty() ? 0 : categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        NewsCategoryModel category = categories.get(position);
        NewsContentView contentView = contentViews.get(category.getName());
        if (contentView == null) {
            contentView = new NewsContentView(context, category, position);
            contentView.setNoImageMode(noImageMode);
            contentView.refreshAdapter(editMode);
            // Pull-down refresh is on while the news feed fills the screen (header collapsed).
            contentView.setRefreshEnabled(editMode);
            contentView.onVisibilityChanged(recommendMode);
            contentViews.put(category.getName(), contentView);
        }

        // 从父视图移除
        ViewGroup parent = (ViewGroup) contentView.getParent();
        // A cached view may still sit in an earlier container, and Android's addView throws if the
        // child already has a parent, so it is detached first.
        if (parent != null) {
            parent.removeView(contentView);
        }

        container.addView(contentView);
        return contentView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        for (NewsCategoryModel category : categories) {
            NewsContentView contentView = contentViews.get(category.getName());
            if (contentView != null) {
                contentView.refreshAdapter(editMode);
                contentView.setRefreshEnabled(editMode);
            }
        }
    }

    public String getCategoryName(int position) {
        return categories.get(position).getName();
    }

    public NewsContentView getContentView(int position) {
        // Returns null both for an out-of-range position and for a page whose view has not been
        // instantiated yet.
        if (position < 0 || position >= categories.size()) {
            return null;
        }
        return contentViews.get(categories.get(position).getName());
    }

    public void setActive(boolean active) {
        for (NewsCategoryModel category : categories) {
            NewsContentView contentView = contentViews.get(category.getName());
            if (contentView != null) {
                contentView.onVisibilityChanged(active);
            }
        }
    }

    public void refreshAll() {
        for (NewsCategoryModel category : categories) {
            NewsContentView contentView = contentViews.get(category.getName());
            if (contentView != null) {
                contentView.scrollToTop();
            }
        }
    }

    public void onVisibilityChanged(boolean visibility) {
        // Only records the flag for views created later; setActive is what notifies views that
        // already exist.
        this.recommendMode = visibility;
    }

    public void setCategories(List<NewsCategoryModel> newCategories) {
        if (categories == null) {
            return;
        }
        categories.clear();
        categories.addAll(newCategories);
        notifyDataSetChanged();
    }

    public void setNoImageMode(boolean noImageMode) {
        this.noImageMode = noImageMode;
        for (NewsContentView contentView : contentViews.values()) {
            contentView.setNoImageMode(this.noImageMode);
        }
    }
}
