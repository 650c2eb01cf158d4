/*
 * A form screen that saves a page as a bookmark, as a speed-dial entry, or as both. onCreate reads
 * the entry's id, title, URL and favicon, the preselected targets and the folder from the starting
 * intent, then fills the form. The folder row opens a folder chooser whose result updates folderId
 * and the location label. The done button validates the fields and saves to each ticked target,
 * closing the screen once any target was ticked.
 */
package com.tellalin.browser.bookmarkhistory.add;

import app.browser.core.bookmark.BookmarkActions;
import app.common.util.UrlUtils;
import app.common.util.ToastUtils;
import app.database.session.BrowserDataStore;
import app.core.data.settings.DataManager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tellalin.browser.bookmarkhistory.R;
import com.tellalin.browser.bookmarkhistory.bookmark.choosefolder.ChooseBookmarkFolderActivity;
import com.tellalin.commonview.base.BaseSwipeBackActivity;

public class EditBookmarkActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    public AppCompatImageView backButton;
    public AppCompatTextView titleView;
    public AppCompatImageView doneButton;

    public AppCompatEditText nameEdit;
    public AppCompatEditText urlEdit;

    public View addToBookmarkLayout;
    public View addToBookmarkSelected;
    public View addToSpeedDialLayout;
    public View addToSpeedDialSelected;
    public RelativeLayout newFolderLayout;
    public TextView locationInfo;

    /**
     * Is -1 when the intent carries no id. On save, only -1 triggers the duplicate-URL check, and
     * the value is passed to saveBookmark unchanged.
     */
    public long bookmarkId;
    public String title;
    public String url;
    /**
     * Taken from the intent and passed unchanged to both save calls.
     */
    public Bitmap favicon;

    // Folder Info
    public long folderId;
    /**
     * Shown after the location prefix. It is replaced by a non-null name returned from the folder
     * chooser.
     */
    public String folderTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_bookmark;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindClickListeners();
        readIntent(getIntent());
        showFolderLocation();
        if (!TextUtils.isEmpty(title)) {
            nameEdit.setText(title);
            // The cursor is placed at the end of the prefilled title, so typing appends to it.
            nameEdit.setSelection(title.length());
        }
        if (!TextUtils.isEmpty(url)) {
            urlEdit.setText(url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void initViews() {
        findViewById(R.id.toolbar);
        backButton = findViewById(R.id.back);
        titleView = findViewById(R.id.title);
        doneButton = findViewById(R.id.done);
        doneButton.setVisibility(View.VISIBLE);
        titleView.setText(R.string.edit);
        doneButton.setImageResource(R.mipmap.ic_selected);

        nameEdit = findViewById(R.id.edittext_name);
        urlEdit = findViewById(R.id.edittext_url);

        addToBookmarkLayout = findViewById(R.id.bookmark_addto_bookmark_layout);
        addToBookmarkSelected = findViewById(R.id.bookmark_addto_bookmark_selected);
        addToSpeedDialLayout = findViewById(R.id.bookmark_addto_speeddial_layout);
        addToSpeedDialSelected = findViewById(R.id.bookmark_addto_speeddial_selected);
        newFolderLayout = findViewById(R.id.new_folder_layout);

        locationInfo = findViewById(R.id.bookmark_location_info);
    }

    public final void bindClickListeners() {
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        addToBookmarkLayout.setOnClickListener(this);
        addToSpeedDialLayout.setOnClickListener(this);
        newFolderLayout.setOnClickListener(this);
    }

    public final void readIntent(Intent intent) {
        bookmarkId = intent.getLongExtra("id", -1);
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        favicon = intent.getParcelableExtra("favicon");
        int addType = intent.getIntExtra("addto", 0);
        // The addto extra picks the ticked targets: 0 ticks bookmark only, 1 ticks speed dial
        // only, and 2 ticks neither. Any other value returns early and leaves both marks as the
        // layout defines them.
        switch (addType) {
            case 0: // Bookmark
                addToBookmarkSelected.setVisibility(View.VISIBLE);
                break;
            case 1: // SpeedDial
                addToBookmarkSelected.setVisibility(View.GONE);
                addToSpeedDialSelected.setVisibility(View.VISIBLE);
                return;
            case 2: // None
                addToBookmarkSelected.setVisibility(View.GONE);
                break;
            default:
                return;
        }
        // Reached only from cases 0 and 2, and both of them untick speed dial.
        addToSpeedDialSelected.setVisibility(View.GONE);
    }

    public final void showFolderLocation() {
        Intent intent = getIntent();
        folderId = intent.getLongExtra("folderId", -1);
        folderTitle = intent.getStringExtra("folderTitle");
        // -1 means no folder was given, so the entry goes to folder 0 under the root-folder label.
        if (folderId == -1) {
            folderId = 0L;
            folderTitle = getString(R.string.bookmark_root_folder);
        }
        // The label is the location prefix with the folder title appended directly after it.
        String location = getText(R.string.bookmark_folder_location).toString() + folderTitle;
        locationInfo.setText(location);
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
            return;
        }
        if (view == addToBookmarkLayout) {
            // isShown reads the current mark, so each tap flips it. The folder row is then enabled
            // only while the bookmark mark is shown.
            addToBookmarkSelected.setVisibility(addToBookmarkSelected.isShown() ? View.GONE : View.VISIBLE);
            newFolderLayout.setEnabled(addToBookmarkSelected.isShown());
            return;
        }
        if (view == addToSpeedDialLayout) {
            addToSpeedDialSelected.setVisibility(addToSpeedDialSelected.isShown() ? View.GONE : View.VISIBLE);
            return;
        }
        if (view == newFolderLayout) {
            Intent intent = new Intent(this, ChooseBookmarkFolderActivity.class);
            // The chooser receives the current folder under the keys foldId and foldName. It
            // answers under the same keys with request code 2, which onActivityResult handles.
            intent.putExtra("foldId", folderId);
            intent.putExtra("foldName", folderTitle);
            startActivityForResult(intent, 2);
            return;
        }
        if (view == doneButton) {
            // Both fields are trimmed before the checks, so input made only of spaces counts as
            // empty.
            title = nameEdit.getEditableText().toString().trim();
            url = urlEdit.getEditableText().toString().trim();
            // The checks stop at the first failure and mark that field with an error: empty title
            // first, then empty URL, then a URL that UrlUtils rejects.
            if (TextUtils.isEmpty(title)) {
                nameEdit.setError(appContext.getString(R.string.hint_bookmark_title_empty));
                return;
            }
            if (TextUtils.isEmpty(url)) {
                urlEdit.setError(appContext.getString(R.string.hint_bookmark_url_empty));
                return;
            }
            if (!UrlUtils.isValidUrl(url)) {
                urlEdit.setError(appContext.getString(R.string.hint_invalid_url));
                return;
            }
            // The ticks are read from the marks' visibility at the moment done is pressed, so they
            // reflect the toggles made in onClick.
            boolean toAddToBookmk = addToBookmarkSelected.isShown();
            boolean toAddToSpeedDial = addToSpeedDialSelected.isShown();

            boolean addOrUpdate = false;
            if (toAddToBookmk) {
                // A new entry (id -1) whose URL is already in the chosen folder is only reported,
                // not saved. An existing entry is saved even when its URL repeats.
                if (bookmarkId == -1 && BrowserDataStore.getInstance().isBookmarkInFolder(url, folderId)) {
                    ToastUtils.showToastResource(appContext, R.string.hint_bookmark_url_exist, Toast.LENGTH_SHORT);
                } else {
                    BookmarkActions.saveBookmark(appContext, bookmarkId, title, url, favicon, folderId);
                    ToastUtils.showToastResource(appContext, R.string.hint_bookmark_added, Toast.LENGTH_SHORT);
                }
                // Set even when the save was skipped as a duplicate, so the screen still closes.
                addOrUpdate = true;
            }
            if (toAddToSpeedDial) {
                // Speed dial is checked against the whole website store, using no folder and no
                // id, so an existing tile with this URL is reported and never added again.
                boolean exist = DataManager.getInstance().getWebsiteStore().containsUrl(url);
                if (exist) {
                    ToastUtils.showToastResource(appContext, R.string.hint_speeddial_url_exist, Toast.LENGTH_SHORT);
                } else {
                    BookmarkActions.addSpeedDial(appContext, title, url, favicon);
                    ToastUtils.showToastResource(appContext, R.string.hint_speeddial_added, Toast.LENGTH_SHORT);
                }
                addOrUpdate = true;
            }
            // With neither target ticked, nothing is saved and the screen stays open.
            if (addOrUpdate) {
                finish();
            }
            return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 2) {
            // A returned id of -1 keeps the current folder, and a null name keeps the current
            // title. The label is redrawn only for a non-empty name, so an empty name changes
            // folderTitle but not what is shown.
            long folderId = data.getLongExtra("foldId", -1);
            String folderName = data.getStringExtra("foldName");
            if (folderId != -1) {
                this.folderId = folderId;
            }
            if (folderName != null) {
                this.folderTitle = folderName;
            }
            if (!TextUtils.isEmpty(folderName)) {
                String location = getText(R.string.bookmark_folder_location).toString() + folderName;
                locationInfo.setText(location);
            }
        }
    }
}
