/*
 * Lets the user pick a parent folder and returns it to the caller. loadFolders builds a list with
 * a root entry first, followed by the folders from BrowserDataStore, and hands it to
 * FolderAdapter, a BookmarkTreeAdapter given 10 as its maxLevel. Rows show a check mark on the
 * folder matching the id and name passed in. Choosing a row finishes with RESULT_OK and that
 * folder's id and title under "foldId" and "foldName", the keys AddBookmarkFolderActivity reads;
 * back finishes with no result.
 */
package com.tellalin.browser.bookmarkhistory.bookmark.choosefolder;

import app.bookmark.model.BookmarkNode;
import bookmark.tree.BookmarkTreeAdapter;
import app.database.session.BrowserDataStore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tellalin.browser.bookmarkhistory.R;
import com.tellalin.browser.core.db.Bookmark;
import com.tellalin.commonview.base.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class ChooseBookmarkFolderActivity extends BaseSwipeBackActivity implements View.OnClickListener {


    /**
     * Together with folderId, this identifies the row that gets the check mark. Both must match
     * the row.
     */
    public String folderName;
    public long folderId;
    public List<Bookmark> bookmarks;

    public AppCompatImageView backButton;
    public AppCompatTextView titleView;
    public ListView listView;

    public FolderAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_bookmark_folder;
    }


    public final void setTitle() {
        String title = getString(R.string.bookmark_addto);
        titleView.setText(title);
    }

    public final void findViews() {
        findViewById(R.id.toolbar);
        backButton = findViewById(R.id.back);
        titleView = findViewById(R.id.title);
        listView = (ListView) findViewById(android.R.id.list);
    }

    public final void loadFolders() {
        bookmarks = new ArrayList<>();

        //ROOT
        long now = System.currentTimeMillis();
        // The root entry exists only in this list and is never stored. Its 0L first argument lines
        // up with the folderId of 0 that onCreate uses for the root.
        Bookmark root = new Bookmark(Long.valueOf(0L),
                getResources().getString(R.string.bookmark_root_folder), null,
                0, now,
                now, true, null,
                -1L, 0, 1, 0, false, "", "", 0);
        bookmarks.add(root);

        //FOLDERS
        List<Bookmark> datas = BrowserDataStore.getInstance().getFolders();
        // A null result from getFolders leaves just the root in the list.
        if (datas != null) {
            bookmarks.addAll(datas);
        }

        adapter = new FolderAdapter(listView, ChooseBookmarkFolderActivity.this, bookmarks, 10);
        // A row tap reaches onFolderSelected with the tapped BookmarkNode.
        adapter.setListener((folder, position, view) -> onFolderSelected(folder, position, view));
        listView.setAdapter(adapter);
    }

    private void onFolderSelected(BookmarkNode folder, int position, View view) {
        // A null node is ignored, and the activity stays open.
        if (folder != null) {
            Intent intent = new Intent();
            // These keys match the ones AddBookmarkFolderActivity reads in onActivityResult.
            intent.putExtra("foldId", folder.getId());
            intent.putExtra("foldName", folder.getTitle());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public class FolderAdapter extends BookmarkTreeAdapter {

        public FolderAdapter(ListView listView, Context context, List<Bookmark> bookmarks, int maxLevel) {
            super(listView, context, bookmarks, maxLevel);
        }

        @Override
        public View createItemView(BookmarkNode bookmark, int position, View convertView, ViewGroup parent) {
            FolderViewHolder viewHolder;
            // A new row inflates its layout once and stores the holder in the tag, and recycled
            // rows get their holder back from that tag.
            if (convertView == null) {
                viewHolder = new FolderViewHolder();
                convertView = inflater.inflate(R.layout.item_bookmark_choose_folder, parent, false);
                viewHolder.titleView = convertView.findViewById(R.id.title);
                viewHolder.selectedIcon = convertView.findViewById(R.id.selected);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (FolderViewHolder) convertView.getTag();
            }
            if (bookmark != null) {
                String title = bookmark.getTitle();
                viewHolder.titleView.setText(title);
                // Both the id and the title must match. Example: launched with no extras, folderId
                // is 0 and folderName is the root string, so only the root row shows the mark.
                viewHolder.selectedIcon.setVisibility((folderId == bookmark.getId() && title != null
                        && title.equals(folderName)) ? View.VISIBLE : View.INVISIBLE);
            }

            return convertView;
        }
    }

    /**
     * Holds a row's view references so a recycled row skips findViewById.
     */
    public static class FolderViewHolder {
        public AppCompatTextView titleView;
        public AppCompatImageView selectedIcon;
    }


    @Override
    public void onClick(View view) {

        if (view == backButton) {
            finish();
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViews();
        setListeners();
        setTitle();
        loadFolders();
        // These fields are read only when rows are bound, which happens at layout after onCreate
        // returns. Setting them after loadFolders therefore still affects the first drawing.
        Intent intent = getIntent();
        folderId = intent.getLongExtra("foldId", -1);
        folderName = intent.getStringExtra("foldName");

        // A missing "foldId" extra defaults to -1, which is treated as the root so that the root
        // row gets the check mark.
        if (folderId == -1) {
            folderId = 0L;
            folderName = getString(R.string.bookmark_root_folder);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only back is wired here. Folder taps go through the adapter listener set in loadFolders.
     */
    public final void setListeners() {
        backButton.setOnClickListener(this);
    }
}
