/*
 * Binds Bookmark rows, both folders and links, for a draggable list built on
 * BaseItemDraggableAdapter. BookmarkViewHolder looks up each row's views once. convert then sets
 * every visibility on each bind because holders are recycled, and it shows the checkbox, edit and
 * drag controls only in edit mode. Type 1 rows show a folder title and folder icon; other rows
 * show title, URL and favicon. A decoded favicon is cached on the Bookmark itself, so its bytes
 * are decoded again only while decoding keeps returning null. setEditMode changes the flag and
 * redraws every row.
 */
package com.tellalin.browser.bookmarkhistory.bookmark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tellalin.browser.bookmarkhistory.R;
import com.tellalin.browser.core.db.Bookmark;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.checkbox.MaterialCheckBox;

public class BookmarkAdapter extends BaseItemDraggableAdapter<Bookmark, BookmarkAdapter.BookmarkViewHolder> {

    /**
     * Read by convert on every bind, so it only takes effect on screen after the rows are redrawn,
     * as setEditMode does.
     */
    public boolean editMode = false;

    public BookmarkAdapter(Context context, int layoutResourceId) {
        super(layoutResourceId, null);
    }

    public static class BookmarkViewHolder extends BaseViewHolder {
        public MaterialCheckBox checkBox;
        public AppCompatImageView favicon;

        public AppCompatImageView editButton;
        public AppCompatImageView dragHandle;

        public AppCompatTextView titleView;
        public AppCompatTextView urlView;
        public AppCompatTextView folderTitleView;

        public BookmarkViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            favicon = itemView.findViewById(R.id.favicon);
            editButton = itemView.findViewById(R.id.edit);
            dragHandle = itemView.findViewById(R.id.drag);
            titleView = itemView.findViewById(R.id.title);
            urlView = itemView.findViewById(R.id.url);
            folderTitleView = itemView.findViewById(R.id.folder_title);
        }
    }

    @Override
    public void convert(BookmarkViewHolder holder, Bookmark bookmark) {
        // Both branches set all three controls because a recycled holder keeps whatever visibility
        // the previous row left.
        if (editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.editButton.setVisibility(View.VISIBLE);
            holder.dragHandle.setVisibility(View.VISIBLE);
            // The checkbox state comes from the model, so checks survive scrolling; outside edit
            // mode it is hidden and not updated.
            holder.checkBox.setChecked(bookmark.isChecked());
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.GONE);
            holder.dragHandle.setVisibility(View.GONE);
        }

        // type 1 is a folder
        if (bookmark.getType() == 1) {
            holder.titleView.setVisibility(View.GONE);
            holder.urlView.setVisibility(View.GONE);
            holder.folderTitleView.setVisibility(View.VISIBLE);
            holder.folderTitleView.setText(bookmark.getTitle());
            holder.favicon.setImageResource(R.drawable.bookmark_folder);
        } else {
            holder.folderTitleView.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.urlView.setVisibility(View.VISIBLE);

            holder.titleView.setText(bookmark.getTitle());
            holder.urlView.setText(bookmark.getUrl());

            // The default icon is set before any decoding, so a recycled row does not keep another
            // bookmark's favicon if a later step fails.
            holder.favicon.setImageResource(R.mipmap.ic_default_favicon);
            byte[] icon = bookmark.getFavicon();
            if (icon == null) {
                holder.favicon.setImageResource(R.mipmap.ic_default_favicon);
            } else {
                // A bitmap cached on the Bookmark by an earlier bind is reused, so each row is
                // decoded at most once per successful decode.
                Bitmap favicon = bookmark.getFaviconBitmap();
                if (favicon == null) {
                    try {
                        // OutOfMemoryError is an Error, not an Exception, so it needs its own
                        // catch. On any failure the cache stays null and the default icon shows
                        // below.
                        favicon = BitmapFactory.decodeByteArray(icon, 0,
                                icon.length);
                        bookmark.setFaviconBitmap(favicon);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    if (bookmark.getFaviconBitmap() == null) {
                        holder.favicon.setImageResource(R.mipmap.ic_default_favicon);
                    } else {
                        holder.favicon.setImageBitmap(bookmark.getFaviconBitmap());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        // Registers the edit button and checkbox as child clicks, so taps on them go to the
        // adapter's item-child click listener rather than the row click.
        holder.addOnClickListener(R.id.edit);
        holder.addOnClickListener(R.id.checkbox);
    }

    /**
     * notifyDataSetChanged rebinds every visible row, which shows or hides the edit controls
     * across the list at once.
     */
    public void setEditMode(boolean mode) {
        editMode = mode;
        notifyDataSetChanged();
    }

}
