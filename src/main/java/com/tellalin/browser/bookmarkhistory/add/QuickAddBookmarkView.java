/*
 * A panel that saves the current page either as a bookmark or as a speed-dial entry. The host
 * supplies page data through setBookmarkData and a DismissListener through setClickListener. Each
 * tap on one of the two rows checks the matching store for the URL, then shows an "exists" toast
 * or adds the entry and shows an "added" toast, and finally asks the listener to dismiss.
 */
package com.tellalin.browser.bookmarkhistory.add;

import app.browser.core.bookmark.BookmarkActions;
import app.core.data.settings.DataManager;
import app.database.session.BrowserDataStore;
import app.common.util.ToastUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.tellalin.browser.bookmarkhistory.R;

public class QuickAddBookmarkView extends LinearLayout implements View.OnClickListener {

    public final Context context;

    public String url;
    public String title;
    public Bitmap favicon;

    public final View addToBookmarkLayout;
    public final View addToSpeedDialLayout;
    public final AppCompatEditText titleEdit;

    public QuickAddBookmarkView(Context context) {
        this(context, null);
    }

    public QuickAddBookmarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickAddBookmarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        // The layout is inflated into this view itself, so the findViewById calls below only work
        // after this line.
        LayoutInflater.from(context).inflate(R.layout.view_quick_add_bookmark, this);
        setBackgroundResource(R.drawable.bg_bottom_dialog_shape);
        this.context = context;
        titleEdit = findViewById(R.id.edittext);
        addToBookmarkLayout = findViewById(R.id.bookmark_addto_bookmark_layout);
        addToSpeedDialLayout = findViewById(R.id.bookmark_addto_speeddial_layout);
        // These two rows are the only views that receive this click listener, and onClick tells
        // them apart by reference.
        addToBookmarkLayout.setOnClickListener(this);
        addToSpeedDialLayout.setOnClickListener(this);
    }

    /**
     * The host implements this to close the panel; onClick calls it after handling either row.
     */
    public interface DismissListener {
        void dismiss();
    }

    /**
     * Until this is called, url, title and favicon are null, and onClick passes url and favicon on
     * as they are and takes the title from the edit box.
     */
    public void setBookmarkData(String title, String url, Bitmap favicon) {
        this.title = title;
        this.url = url;
        this.favicon = favicon;
        // Only fills the edit box. onClick saves the text in titleEdit, which the user may edit.
        titleEdit.setText(title);
    }

    @Override
    public void onClick(View view) {
        // Prefers the edited text; the stored title is used only if the edit box returns null.
        String title = titleEdit.getText() != null ? titleEdit.getText().toString() : this.title;
        if (view == addToBookmarkLayout) {
            // A URL that is already bookmarked is not added a second time; only the toast is
            // shown.
            if (BrowserDataStore.getInstance().isBookmarked(url)) {
                ToastUtils.showToastResource(context, R.string.hint_bookmark_url_exist, Toast.LENGTH_SHORT);
            } else {
                BookmarkActions.addBookmark(context, -1L, title, url, favicon);
                ToastUtils.showToastResource(context, R.string.hint_bookmark_added, Toast.LENGTH_SHORT);
            }
        } else if (view == addToSpeedDialLayout) {
            // The speed-dial check uses the website store from DataManager, not BrowserDataStore,
            // so each target has its own duplicate check.
            if (DataManager.getInstance().getWebsiteStore().containsUrl(url)) {
                ToastUtils.showToastResource(context, R.string.hint_speeddial_url_exist, Toast.LENGTH_SHORT);
            } else {
                BookmarkActions.addSpeedDial(context, title, url, favicon);
                ToastUtils.showToastResource(context, R.string.hint_speeddial_added, Toast.LENGTH_SHORT);
            }
        }
        // Dismissal happens whether the entry was added or already existed.
        if (listener != null) {
            listener.dismiss();
        }
    }

    /**
     * Stays null until setClickListener is called, and while it is null onClick skips dismissal.
     */
    public DismissListener listener;

    public void setClickListener(DismissListener l) {
        listener = l;
    }

}
