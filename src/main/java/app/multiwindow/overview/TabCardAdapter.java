/*
 * Binds each TabCardData to one card of a two-column tab grid. It sizes the card from the screen
 * width, fills in the title, favicon and thumbnail with fallbacks, and marks the selected card.
 * After layout it copies the selected card's on-screen bounds and adapter position into a single
 * shared ItemLocation, which callers read through getItemInfo to animate from that card. The close
 * button is registered as a child click so the adapter's child-click listener receives it.
 */
package app.multiwindow.overview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tellalin.metabrowser.multiwindow.MultiWindowView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;

import app.common.util.DisplayUtils;
import com.tellalin.metabrowser.R;

public class TabCardAdapter extends BaseQuickAdapter<TabCardData, TabCardAdapter.TabCardViewHolder> {

    public final Context context;

    public static class TabCardViewHolder extends BaseViewHolder {
        public AppCompatTextView titleView;
        public AppCompatImageView iconView;
        public ShapeableImageView thumbnailView;


        public TabCardViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            iconView = itemView.findViewById(R.id.icon);
            AppCompatImageView closeView = itemView.findViewById(R.id.close);
            thumbnailView = itemView.findViewById(R.id.thumbnail);
        }
    }

    /**
     * One record reused for every bind, so it holds the values from the most recent selected card
     * whose posted save has run.
     */
    public final MultiWindowView.ItemLocation itemInfo = new MultiWindowView.ItemLocation();

    public TabCardAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    /**
     * Reads the card's absolute screen coordinates and measured size, which are only meaningful
     * once the view has been laid out.
     */
    private void saveItemLocation(TabCardViewHolder holder) {
        int[] location = new int[2];
        holder.itemView.getLocationOnScreen(location);
        itemInfo.left = location[0];
        itemInfo.top = location[1];
        itemInfo.width = holder.itemView.getWidth();
        itemInfo.height = holder.itemView.getHeight();
        itemInfo.position = holder.getAdapterPosition();
    }

    @Override
    public void convert(TabCardViewHolder holder, TabCardData item) {
        int itemViewWidth = DisplayUtils.getScreenWidth(context);
        // Each card is half the screen minus 24dp; for example, a 1080px screen at density 3 gives
        // 540 - 72 = 468px.
        itemViewWidth = (itemViewWidth / 2 - DisplayUtils.dpToPx(context, 24));
        // Keeps a 3:2 height-to-width ratio, so a 468px-wide card gets 702px of height.
        int itemHeight = 3 * itemViewWidth / 2;
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.height = itemHeight;
        holder.itemView.setLayoutParams(params);
        // Restores full opacity on every bind so a reused view always starts opaque.
        holder.itemView.setAlpha(1.0f);
        String url = item.getUrl();
        String title = item.getTitle();
        Bitmap icon = item.getIcon();
        Bitmap thumbNail = item.getThumbnail();
        // A null or empty title falls back to the URL.
        if (TextUtils.isEmpty(title)) {
            title = url;
        }
        holder.titleView.setText(title);
        if (icon != null) {
            holder.iconView.setImageBitmap(icon);
        } else {
            holder.iconView.setImageResource(2131623963);
        }
        if (thumbNail == null) {
            holder.thumbnailView.setImageResource(2131099806);
        } else {
            holder.thumbnailView.setImageBitmap(thumbNail);
            holder.thumbnailView.invalidate();
        }
        holder.itemView.setSelected(item.isSelected());
        if (item.isSelected()) {
            // Posted rather than called directly so the location is read after this bind's layout
            // pass has settled the card's size and position.
            holder.itemView.post(() -> saveItemLocation(holder));
        }
        holder.addOnClickListener(R.id.close);
    }

    public MultiWindowView.ItemLocation getItemInfo() {
        return itemInfo;
    }
}
