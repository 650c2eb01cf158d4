/*
 * Renames one bookmark folder. onCreate binds the toolbar and name box, then reads the folder id
 * and current title from the launching Intent's "id" and "title" extras and pre-fills the box.
 * Done trims the text, rejects an empty name with an inline error, otherwise writes the new title
 * through BrowserDataStore and finishes with RESULT_OK; back finishes without setting a result.
 */
package com.tellalin.browser.bookmarkhistory.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tellalin.browser.bookmarkhistory.R;
import app.database.session.BrowserDataStore;
import com.tellalin.commonview.base.BaseSwipeBackActivity;

public class EditBookmarkFolderActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    /**
     * Taken from the "id" extra, or -1 when that extra is absent; it is passed to
     * updateBookmarkTitle as it stands.
     */
    public long folderId;
    public String title;

    public AppCompatEditText nameEdit;
    public AppCompatTextView titleView;
    public AppCompatImageView backButton;
    public AppCompatImageView doneButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_bookmark_folder;
    }

    public final void setListeners() {
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
    }

    public final void initFromIntent(Intent intent) {
        folderId = intent.getLongExtra("id", -1L);
        title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            nameEdit.setText(title);
            // Puts the cursor after the last character so typing extends the existing name.
            nameEdit.setSelection(title.length());
        }
    }

    public final void findViews() {
        findViewById(R.id.toolbar);
        backButton = findViewById(R.id.back);
        titleView = findViewById(R.id.title);
        doneButton = findViewById(R.id.done);
        doneButton.setVisibility(View.VISIBLE);
        titleView.setText(R.string.edit);
        doneButton.setImageResource(R.mipmap.ic_selected);
        nameEdit = findViewById(R.id.edittext_name);

    }

    @Override
    public void onClick(View view) {

        if (view == backButton) {
            finish();
            return;
        }
        if (view == doneButton) {
            // Trimming means a name of only spaces becomes empty and is rejected below.
            String title = nameEdit.getEditableText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                nameEdit.setError(appContext.getString(R.string.hint_bookmark_folder_empty));
                return;
            }
            // Only reached with a non-empty trimmed title. RESULT_OK is set after the store call,
            // so a caller started for result can refresh its list.
            BrowserDataStore.getInstance().updateBookmarkTitle(folderId, title);
            setResult(RESULT_OK);
            finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: findViews assigns the views that setListeners and initFromIntent use,
        // and calling either one first would dereference null fields.
        findViews();
        setListeners();
        initFromIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
