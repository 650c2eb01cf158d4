/*
 * Hosts a TopsiteView in edit mode so the user can edit the top sites, and the done button simply
 * finishes the activity. Whenever the activity is destroyed, whatever the route, it posts an
 * Envelope through MainThreadRunner.
 */
package com.tellalin.metabrowser.homeview.topsite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.dispatch.MainThreadRunner;
import app.dispatch.Envelope;

import com.tellalin.commonview.base.BaseActivity;
import com.tellalin.metabrowser.homeview.R;
import com.google.android.material.button.MaterialButton;

public class TopsiteEditActivity extends BaseActivity {

    public TopsiteView websiteView;
    public MaterialButton doneButton;

    /**
     * Starts from a plain Context; HorizontalTopsiteView passes its own context on a long press.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TopsiteEditActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_topsite_edit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        websiteView = findViewById(R.id.website_view);
        doneButton = findViewById(R.id.done);

        websiteView.setEditMode(true);
        doneButton.setOnClickListener(this::onDoneClick);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This is posted after super.onDestroy, so it goes out on every exit, not only through the
        // done button.
        MainThreadRunner.getInstance().post(new Envelope(514, null));
    }

    private void onDoneClick(View v) {
        finish();
    }
}
