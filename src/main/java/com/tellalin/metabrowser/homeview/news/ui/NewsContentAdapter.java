/*
 * Binds feed items to RecyclerView rows by item type: 0 becomes a single-thumbnail row and 1 a
 * three-thumbnail row, while 3 inflates the native ad layout and `convert` binds nothing to it.
 * For both article types it sets the title and the publisher id and loads thumbnails through
 * `ImageLoader`, or fixed placeholders when `noImageMode` is on. It then opens the article URL on
 * click and rounds and sizes the image area. `setNoImageMode` changes the flag and rebinds every
 * row, while `applyImageLayout` derives all thumbnail sizes from the screen width.
 */
package com.tellalin.metabrowser.homeview.news.ui;

import app.common.util.DisplayUtils;
import app.common.util.ImageLoader;
import app.common.util.UrlOpener;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.tellalin.metabrowser.homeview.R;
import com.tellalin.metabrowser.homeview.news.model.NewsItemModel;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class NewsContentAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, NewsContentAdapter.NewsAdapterViewHolder> {

    /**
     * Read on each bind, so assigning it directly only takes effect for rows bound afterwards;
     * `setNoImageMode` also rebinds the visible rows.
     */
    public boolean noImageMode;

    public NewsContentAdapter(Context context) {
        // Starts with no data; `NewsContentView` supplies items later through `setNewData` and
        // `addData`.
        super(null);
        // These ids must equal the values that items return from `getItemType`, otherwise the
        // adapter has no layout for the row.
        addItemType(0, R.layout.news_item_type_small_image);
        addItemType(1, R.layout.news_item_type_three_image);
        addItemType(3, R.layout.news_item_type_native_ad);
    }

    @Override
    public void convert(NewsAdapterViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 0:
                // Types 0 and 1 are cast to `NewsItemModel`, so any other entity reporting those
                // types throws `ClassCastException` here.
                NewsItemModel smallItem = (NewsItemModel) item;
                helper.setText(R.id.news_small_title, smallItem.getTitle());
                helper.setText(R.id.news_small_subtitle, smallItem.getPublisher_id());
                List<String> smallImageArray = smallItem.getThumbsUrlList();
                if (noImageMode) {
                    helper.setImageResource(R.id.news_small_thumbs, R.drawable.bg_news_no_image_default);
                } else {
                    // Needs at least one thumbnail URL. A null or empty list throws here, but not
                    // in no-image mode, which never touches the list.
                    ImageLoader.loadUrl(mContext, smallImageArray.get(0), R.color.color_news_default_bg, (ImageView) helper.getView(R.id.news_small_thumbs));
                }
                // Set on every bind because holders are recycled; the listener captures the item
                // currently bound to this row.
                helper.itemView.setOnClickListener(v -> onSmallItemClick(smallItem, v));
                applyRoundCorners(helper.getView(R.id.news_small_thumbs));
                // `false` gives this single view the width of one third of the row.
                applyImageLayout(helper.getView(R.id.news_small_thumbs), false);
                break;
            case 1:
                NewsItemModel threeImageItem = (NewsItemModel) item;
                helper.setText(R.id.news_three_title, threeImageItem.getTitle());
                helper.setText(R.id.news_three_subtitle, threeImageItem.getPublisher_id());
                List<String> thumbArray = threeImageItem.getThumbsUrlList();
                if (noImageMode) {
                    helper.setImageResource(R.id.news_three_thumb01, R.drawable.bg_news_no_image_default);
                    helper.setImageResource(R.id.news_three_thumb02, R.drawable.bg_news_no_image_default);
                    helper.setImageResource(R.id.news_three_thumb03, R.drawable.bg_news_no_image_default);
                } else {
                    // Needs three thumbnail URLs; a list with fewer than three throws on the
                    // missing index.
                    ImageLoader.loadUrl(mContext, thumbArray.get(0), R.color.color_news_default_bg, (ImageView) helper.getView(R.id.news_three_thumb01));
                    ImageLoader.loadUrl(mContext, thumbArray.get(1), R.color.color_news_default_bg, (ImageView) helper.getView(R.id.news_three_thumb02));
                    ImageLoader.loadUrl(mContext, thumbArray.get(2), R.color.color_news_default_bg, (ImageView) helper.getView(R.id.news_three_thumb03));
                }
                helper.itemView.setOnClickListener(v -> onThreeItemClick(threeImageItem, v));
                // Rounds and sizes the shared container rather than each image, so only the outer
                // corners of the strip are rounded.
                applyRoundCorners(helper.getView(R.id.image_container));
                applyImageLayout(helper.getView(R.id.image_container), true);
                break;
            case 3:
                break;
        }
    }

    private void onSmallItemClick(NewsItemModel data, View view) {
        Context context = this.mContext;
        // Opens the article URL through `UrlOpener` with fixed flags; the three-image handler does
        // the same.
        UrlOpener.openUrlWithAds(context, data.getUrl(), false, false, true);
    }

    private void onThreeItemClick(NewsItemModel data, View view) {
        Context context = this.mContext;
        UrlOpener.openUrlWithAds(context, data.getUrl(), false, false, true);
    }

    /**
     * The width is the screen width minus 32 dp, and a thumbnail is one third of that after 6 dp
     * of gaps. For example, a 1080 px screen at 3x density gives an itemWidth of 1080 − 96 = 984.
     * The thumbWidth is then (984 − 18) / 3 = 322, and the height is (int)(322 × 0.6769231) = 217.
     * The three-image container gets 984 × 217, and a single thumbnail gets 322 × 217.
     */
    public final void applyImageLayout(View imageView, boolean isThree) {
        int screenWidth = DisplayUtils.getScreenWidth(mContext);
        int itemWidth = screenWidth - DisplayUtils.dpToPx(mContext, 32.0F);
        // width of one of three thumbnails side by side; the height always follows it
        int thumbWidth = (itemWidth - DisplayUtils.dpToPx(mContext, 6.0F)) / 3;
        int itemHeight = (int) (thumbWidth * 0.6769231F);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = isThree ? itemWidth : thumbWidth;
        params.height = itemHeight;
        imageView.setLayoutParams(params);
    }

    public void setNoImageMode(boolean isNoImageMode) {
        noImageMode = isNoImageMode;
        // Rebinds every row so that images and placeholders switch at once.
        notifyDataSetChanged();
    }


    /**
     * Clips the view to a rounded outline on API 21 and above; older versions keep square corners.
     * A null view is ignored.
     */
    public void applyRoundCorners(View view) {
        if (view == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (view == null || outline == null) {
                        return;
                    }
                    // The outline takes the view's size at the time it is queried, so it follows
                    // the layout params set by `applyImageLayout`. The radius comes from a
                    // dimension resource, in pixels.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mContext.getResources().getDimension(R.dimen.news_image_corners));
                }
            });
            view.setClipToOutline(true);
        }
    }

    /**
     * Concrete holder type, named in the adapter's generic signature.
     */
    public static class NewsAdapterViewHolder extends BaseViewHolder {
        public NewsAdapterViewHolder(View view) {
            super(view);
        }
    }
}
