/*
 * Shows bookmark search results as single-layout rows with title, URL and favicon, reusing the
 * history entry layout. Favicon bytes are decoded into a bitmap on first bind and cached on the
 * Bookmark, so later binds reuse it. When a bookmark has no icon bytes or decoding fails, the
 * default icon is shown instead.
 */
package com.tellalin.browser.bookmarkhistory.history;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellalin.browser.bookmarkhistory.R;
import com.tellalin.browser.core.db.Bookmark;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SearchHistoryAdapter extends BaseQuickAdapter<Bookmark, SearchHistoryAdapter.SearchHistoryViewHolder> {

  public  SearchHistoryAdapter(Context context) {
    super(R.layout.item_history_data);
  }

  @Override
  public void convert(SearchHistoryViewHolder holder, Bookmark bookmark) {
    holder.titleView.setText(bookmark.getTitle());
    holder.urlView.setText(bookmark.getUrl());
    byte[] iconArray = bookmark.getFavicon();
    if (iconArray != null) {
      // Decodes at most once per successful bind; decodeByteArray returns null for data it cannot
      // read, which leaves the cache empty so the decode is tried again on the next bind.
      if (bookmark.getFaviconBitmap() == null) {
        try {
          bookmark.setFaviconBitmap(BitmapFactory.decodeByteArray(iconArray, 0, iconArray.length));
        } catch (OutOfMemoryError | Exception e) {
          e.printStackTrace();
        }
      }
      if (bookmark.getFaviconBitmap() != null) {
        holder.faviconView.setImageBitmap(bookmark.getFaviconBitmap());
        // Returning here skips the default-icon fallback below.
        return;
      }
    }
    holder.faviconView.setImageResource(R.mipmap.ic_default_favicon);
  }

  public static class SearchHistoryViewHolder extends BaseViewHolder {

    public TextView titleView;
    public TextView urlView;
    public ImageView faviconView;

    public SearchHistoryViewHolder(View view) {
      super(view);
      faviconView = view.findViewById(R.id.favicon);
      ImageView controlView = view.findViewById(R.id.control);
      titleView = view.findViewById(R.id.title);
      urlView = view.findViewById(R.id.url);
    }
  }

}
