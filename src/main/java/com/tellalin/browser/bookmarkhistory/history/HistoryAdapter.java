/*
 * Binds a flat list of two row kinds for a RecyclerView through BaseMultiItemQuickAdapter: type 0
 * rows are collapsible section headers and type 1 rows are history entries showing title, URL and
 * favicon. Tapping a header collapses or expands it at its current adapter position. Tapping or
 * long-pressing an entry reads the entry back from the row's view tag and forwards it to the
 * single registered HistoryItemListener. The tag is only set when an entry row is bound, so the
 * two shared click listeners depend on convert having run for that row.
 */
package com.tellalin.browser.bookmarkhistory.history;

import history.view.HistoryHeader;
import history.view.HistoryItem;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tellalin.browser.bookmarkhistory.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HistoryAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, HistoryAdapter.HistoryViewHolder> {

  /**
   * Receives entry clicks and long-presses; while it is null, taps do nothing and long-presses
   * return false so they are not treated as consumed.
   */
  public HistoryItemListener itemListener;

  public interface HistoryItemListener {
    void onItemClick(HistoryItem item, boolean checked);
    void onItemLongClick(HistoryItem item, View view);
  }

  /**
   * The list starts with null data, and the two addItemType calls map view type 0 to the section
   * layout and type 1 to the entry layout, the same two numbers convert switches on.
   */
  public HistoryAdapter(Context context) {
    super(null);
    addItemType(0, R.layout.item_history_section);
    addItemType(1, R.layout.item_history_data);
  }

  /**
   * Returning true marks the long-press as consumed; a tag that is not a HistoryItem throws on the
   * cast, which is caught and reported as not consumed.
   */
  private boolean handleLongClick(View view) {
    try {
      HistoryItem data = (HistoryItem) view.getTag();
      if (itemListener != null) {
        itemListener.onItemLongClick(data, view);
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * The position is read when the header is tapped rather than when it was bound, because
   * expanding or collapsing earlier sections shifts the rows below them.
   */
  private void toggleSection(HistoryViewHolder holder, HistoryHeader header, View view) {
    int position = holder.getAdapterPosition();
    if (header.isExpanded()) {
      collapse(position);
    } else {
      expand(position);
    }
  }

  private void handleClick(View view) {
    try {
      HistoryItem data = (HistoryItem) view.getTag();
      if (itemListener != null) {
        // Entry taps always report checked as false.
        itemListener.onItemClick(data, false);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void convert(HistoryViewHolder holder, MultiItemEntity data) {
    switch (data.getItemType()) {
      case 0:
        final HistoryHeader header = (HistoryHeader)data;
        holder.setText(R.id.title, header.title);
        // The arrow icon is picked from the header's expanded state at the time it is bound.
        holder.setImageResource(R.id.value, header.isExpanded() ? R.mipmap.history_expand_white : R.mipmap.history_collapse_white);
        holder.itemView.setOnClickListener((view) -> this.toggleSection(holder, header, view));
        break;
      case 1:
        HistoryItem item = (HistoryItem)data;
        holder.titleView.setText(item.title);
        holder.urlView.setText(item.url);
        if (item.favicon == null) {
          holder.faviconView.setImageResource(R.mipmap.ic_default_favicon);
        } else {
          holder.faviconView.setImageBitmap(item.favicon);
        }
        // Stores the bind-time adapter position on the entry itself; it is only updated when the
        // row is bound again.
        item.position = holder.getAdapterPosition();
        // Both listeners are shared by every row, so the tag is how handleClick and
        // handleLongClick find which entry was touched.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(clickListener);
        holder.itemView.setOnLongClickListener(longClickListener);
        break;
    }
  }

  /**
   * Looks up the entry views once per row view so convert can set them without repeated
   * findViewById calls.
   */
  public static class HistoryViewHolder extends BaseViewHolder {

    public AppCompatTextView titleView;
    public AppCompatTextView urlView;
    public AppCompatImageView faviconView;

    public HistoryViewHolder(View view) {
      super(view);
      faviconView = view.findViewById(R.id.favicon);
      AppCompatImageView controlView = view.findViewById(R.id.control);
      titleView = view.findViewById(R.id.title);
      urlView = view.findViewById(R.id.url);
    }
  }

  public void setItemListener(HistoryItemListener itemListener) {
    this.itemListener = itemListener;
  }

  public final View.OnClickListener clickListener = (view) -> handleClick(view);

  public final View.OnLongClickListener longClickListener = (view) -> handleLongClick(view);
}
