/*
 * Binds Website entries to top-site tiles and holds the edit-mode flag and the ordering rules used
 * by the grid and its editor. Each bound tile shows its title and an icon chosen by the form of
 * the icon URL, or a first-letter placeholder when there is no icon URL. A delete button appears
 * only for deletable sites in edit mode. setEditMode updates tiles already on screen, and canSwap
 * decides whether a drag may move two entries. saveSortOrder writes the current list order back to
 * the website store.
 */
package com.tellalin.metabrowser.homeview.topsite;

import app.core.data.settings.DataManager;
import app.common.util.DrawableLoader;
import app.common.util.DisplayUtils;
import app.common.util.ImageLoader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tellalin.browser.database.Website;
import com.tellalin.metabrowser.homeview.R;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TopsiteAdapter extends BaseItemDraggableAdapter<Website, TopsiteAdapter.TopsiteViewHolder> {

    public final Context context;

    /**
     * Read by convert on every bind, and by the host view to decide whether a tap opens a site.
     */
    public boolean editMode;
    /**
     * 24dp in pixels, the target size for icons loaded from files or over http.
     */
    public final int iconSize;

    public TopsiteAdapter(Context context, int layoutResId) {
        super(layoutResId, null);

        this.context = context;
        iconSize = DisplayUtils.dpToPx(context, 24f);
    }

    @Override
    public void convert(TopsiteViewHolder holder, Website site) {
        String title = site.getTitle();
        holder.titleView.setText(title);

        final String iconUrl = site.getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            holder.iconForegroundText.setVisibility(View.GONE);
            holder.iconForegroundIcon.setVisibility(View.VISIBLE);
            holder.iconForegroundText.setText("");
            holder.iconForegroundText.setBackground(null);
            // Checked before the general "website" prefix because the add icon also starts with it
            // and is centred rather than stretched.
            if ("website/add.png".equals(iconUrl)) {
                holder.iconForegroundIcon.setScaleType(ImageView.ScaleType.CENTER);
                holder.iconForegroundIcon.setImageDrawable(
                        DrawableLoader.loadDrawableAsset(context, iconUrl));
            } else if (iconUrl.startsWith("website")) {
                holder.iconForegroundIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.iconForegroundIcon.setImageDrawable(
                        DrawableLoader.loadDrawableAsset(context, iconUrl));
            } else if (iconUrl.startsWith("/data")) {
                holder.iconForegroundIcon.setScaleType(ImageView.ScaleType.CENTER);
                ImageLoader.loadUrlSized(context, iconUrl, iconSize, iconSize, holder.iconForegroundIcon);
            } else if (iconUrl.startsWith("http")) {
                holder.iconForegroundIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.loadUrlSized(context, iconUrl, iconSize, iconSize, holder.iconForegroundIcon);
            }
        } else {
            holder.iconForegroundText.setVisibility(View.VISIBLE);
            holder.iconForegroundIcon.setVisibility(View.GONE);
            holder.iconForegroundIcon.setImageDrawable(null);
            // With no icon URL, the first character of the title stands in, for example "M" for a
            // title "Maps"; an empty title leaves the text blank.
            if (!TextUtils.isEmpty(title)) {
                holder.iconForegroundText.setText(title.charAt(0) + "");
            } else {
                holder.iconForegroundText.setText("");
            }
            holder.iconForegroundText.setBackground(null);
        }

        if (editMode && site.getDeleteable()) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        // Routes delete taps to the adapter's child-click listener, which HorizontalTopsiteView
        // uses to remove the site.
        holder.addOnClickListener(R.id.delete);
    }

    /**
     * A move is allowed only if both entries are editable. An index outside the list counts as
     * editable, so a move between an editable entry and position -1 returns true.
     */
    public boolean canSwap(int from, int to) {
        boolean fromEdit = true;
        if (from >= 0 && from < mData.size()) {
            fromEdit = mData.get(from).getEditable();
        }
        boolean toEdit = true;
        if (to >= 0 && to < mData.size()) {
            toEdit = mData.get(to).getEditable();
        }
        return fromEdit && toEdit;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;

        // Only rows that have a bound view are updated here; the others pick up the new flag from
        // convert when they are bound.
        final int size = mData.size();
        for (int i = 0; i < size; i++) {
            if (mData.get(i).getDeleteable()) {
                View view = getViewByPosition(i, R.id.delete);
                if (view != null) {
                    view.setVisibility(editMode ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * Stores 1-based positions as the sort key, so a three-site list gets 1, 2 and 3 in its
     * current order, then saves all entries in one call.
     */
    public void saveSortOrder() {
        final int size = mData.size();
        for (int i = 0; i < size; i++) {
            mData.get(i).setSort(i + 1);
        }

        DataManager.getInstance().getWebsiteStore().updateAll(mData);
    }

    public static class TopsiteViewHolder extends BaseViewHolder {

        public AppCompatTextView titleView;
        public AppCompatImageView deleteButton;
        public AppCompatTextView iconForegroundText;
        public AppCompatImageView iconForegroundIcon;

        public TopsiteViewHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.title);
            deleteButton = view.findViewById(R.id.delete);
            view.findViewById(R.id.icon_background);
            iconForegroundText = view.findViewById(R.id.icon_foreground_text);
            iconForegroundIcon = view.findViewById(R.id.icon_foreground_icon);
        }
    }
}
