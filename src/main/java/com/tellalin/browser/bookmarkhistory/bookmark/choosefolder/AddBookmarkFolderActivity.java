/*
 * Creates a new bookmark folder inside a chosen parent folder. onCreate binds views, wires clicks
 * and sets up the toolbar, then reads the parent from the "folderId" and "folderTitle" extras,
 * treating a missing id of -1 as the root with id 0. Tapping the location row opens
 * ChooseBookmarkFolderActivity with request code 2, and its result replaces the parent and its
 * label. Done validates the name, refuses a title already present in that parent, inserts the
 * folder, posts Envelope 513 through MainThreadRunner and finishes.
 */
package com.tellalin.browser.bookmarkhistory.bookmark.choosefolder;

import app.common.util.ToastUtils;
import app.dispatch.MainThreadRunner;
import app.dispatch.Envelope;
import app.database.session.BrowserDataStore;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tellalin.browser.bookmarkhistory.R;
import com.tellalin.browser.core.db.Bookmark;
import com.tellalin.commonview.base.BaseSwipeBackActivity;

public class AddBookmarkFolderActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    public String folderTitle;
    /**
     * The parent of the folder being created. It starts from the launch extras, and a chooser
     * result can replace it.
     */
    public long folderId;

    public AppCompatImageView backButton;
    public AppCompatTextView titleView;
    public AppCompatImageView doneButton;
    public AppCompatEditText nameEdit;
    public RelativeLayout newFolderLayout;
    public AppCompatTextView locationInfoView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_bookmark_folder;
    }

    public final void setListeners() {
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        newFolderLayout.setOnClickListener(this);
    }

    public final void findViews() {
        backButton = findViewById(R.id.back);
        titleView = findViewById(R.id.title);
        doneButton = findViewById(R.id.done);
        nameEdit = findViewById(R.id.edittext_name);
        newFolderLayout = findViewById(R.id.new_folder_layout);
        locationInfoView = findViewById(R.id.bookmark_location_info);
    }

    public final void showFolderLocation() {
        Intent intent = getIntent();
        folderId = intent.getLongExtra("folderId", -1);
        folderTitle = intent.getStringExtra("folderTitle");

        // Example: when no "folderId" extra is given the default is -1, so the parent becomes 0
        // and the label shows the root folder string.
        if (folderId == -1) {
            folderId = 0L;
            folderTitle = getString(R.string.bookmark_root_folder);
        }
        String location = getText(R.string.bookmark_folder_location) + folderTitle;
        locationInfoView.setText(location);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches startActivityForResult in onClick. ChooseBookmarkFolderActivity
        // sets RESULT_OK only together with an Intent, so data is read without a null check.
        if (resultCode == RESULT_OK && requestCode == 2) {
            long folderId = data.getLongExtra("foldId", -1);
            String folderName = data.getStringExtra("foldName");
            // The id and the name are updated separately. The label is redrawn only for a
            // non-empty name, so an empty name leaves the old label on screen even though
            // folderTitle becomes empty.
            if (folderId != -1) {
                this.folderId = folderId;
            }
            if (folderName != null) {
                folderTitle = folderName;
            }
            if (!TextUtils.isEmpty(folderName)) {
                String location = getText(R.string.bookmark_folder_location) + folderName;
                locationInfoView.setText(location);
            }
        }
    }

    @Override
    public void onClick(View view) {

        if (view == backButton) {
            finish();
            return;
        }

        if (view == newFolderLayout) {
            Intent intent = new Intent(AddBookmarkFolderActivity.this, ChooseBookmarkFolderActivity.class);
            // The chooser reads its extras under "foldId" and "foldName", not the keys this
            // activity was launched with, and uses them to mark the current folder.
            intent.putExtra("foldId", folderId);
            intent.putExtra("foldName", folderTitle);
            startActivityForResult(intent, 2);
            return;
        }

        if (view == doneButton) {
            saveFolder();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViews must run first because setListeners, setupToolbar and showFolderLocation all
        // use the views it assigns.
        findViews();
        setListeners();
        setupToolbar();
        showFolderLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void setupToolbar() {
        titleView.setText(R.string.bookmark_add_folder);
        doneButton.setVisibility(View.VISIBLE);
        doneButton.setImageResource(R.mipmap.ic_selected);

    }

    public final void saveFolder() {
        // The name is not trimmed, so only a zero-length name is rejected and a name of spaces is
        // accepted.
        String title = nameEdit.getText().toString();
        if (TextUtils.isEmpty(title)) {
            nameEdit.setError(getString(R.string.hint_bookmark_folder_empty));
            return;
        }

        BrowserDataStore store = BrowserDataStore.getInstance();
        // Names only need to be unique within the chosen parent; the same name under a different
        // parent passes this check.
        if (store.hasBookmarkTitleInFolder(folderId, title)) {
            ToastUtils.showToastResource(appContext, R.string.hint_bookmark_folder_exist, Toast.LENGTH_SHORT);
            return;
        }

        long now = System.currentTimeMillis();
        Bookmark folder = new Bookmark(null, title, "", 1, now, now, true, null,
                folderId, 0, 1, 0, false, "", "", 0);

        // The Envelope is posted after the insert, so whatever handles code 513 can see the new
        // row. Then the activity finishes without setting a result.
        store.insertBookmark(folder);
        MainThreadRunner.getInstance().post(new Envelope(513));
        finish();
    }
}
