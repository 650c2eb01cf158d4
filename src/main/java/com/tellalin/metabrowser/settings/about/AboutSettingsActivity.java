/*
 * About screen with a version label and rows for privacy policy, user agreement, feedback and
 * update check. onCreate fills the views and binds one click handler that dispatches by view
 * identity. The policy and agreement rows both open UserAgreementActivity, with index 0 or 1. The
 * update check posts signed app parameters to the config service asynchronously. On a valid answer
 * it compares the server version code with the installed one and shows either an update dialog or
 * a toast.
 */
package com.tellalin.metabrowser.settings.about;

import app.stats.LogHelper;
import app.common.util.AppInfo;
import app.common.util.ToastUtils;
import app.config.update.ConfigUpdater;
import app.network.config.ConfigClient;
import update.dialog.UpdateDialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tellalin.browser.dataprovider.serverconfig.model.AppUpdateConfig;
import com.tellalin.commonview.base.BaseSwipeBackActivity;

import com.tellalin.metabrowser.R;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutSettingsActivity extends BaseSwipeBackActivity implements View.OnClickListener {


    public AppCompatImageView backButton;
    public AppCompatTextView titleView;
    public AppCompatTextView versionText;
    public View privacyPolicyItem;
    public AppCompatTextView privacyPolicyTitle;
    public View feedbackItem;
    public AppCompatTextView feedbackTitle;
    public View checkUpdateItem;
    public TextView checkUpdateTitle;
    public TextView userAgreementTitle;
    public View userAgreementItem;

    public static void start(Context c) {
        Intent it = new Intent(c, AboutSettingsActivity.class);
        c.startActivity(it);
    }

    @Override
    public int getLayoutId() {
        return 2131492892;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        updateTitleText();
        bindClickListeners();
    }

    public final void initViews() {
        backButton = findViewById(2131296350);
        titleView = findViewById(R.id.title);
        titleView.setText(2131821072);
        versionText = findViewById(2131297123);
        // The label text is concatenated directly with the version name, so any separator must be
        // part of the label; a label "v" with version "2.0" gives "v2.0".
        String versionLabel = getText(2131821069) + AppInfo.getVersionName(this);
        versionText.setText(versionLabel);

        privacyPolicyItem = findViewById(2131296910);
        privacyPolicyTitle = privacyPolicyItem.findViewById(R.id.title);
        privacyPolicyTitle.setText(2131821020);

        feedbackItem = findViewById(2131296902);
        feedbackTitle = feedbackItem.findViewById(R.id.title);
        feedbackTitle.setText(2131820992);
        userAgreementItem = findViewById(2131296922);
        userAgreementTitle = userAgreementItem.findViewById(R.id.title);
        userAgreementTitle.setText(2131821067);

        checkUpdateItem = findViewById(2131296892);
        checkUpdateTitle = checkUpdateItem.findViewById(R.id.title);
        checkUpdateTitle.setText(2131820972);
    }

    public final void bindClickListeners() {
        backButton.setOnClickListener(this);
        privacyPolicyItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        userAgreementItem.setOnClickListener(this);
        checkUpdateItem.setOnClickListener(this);
    }

    public final void updateTitleText() {
        titleView.setText(2131821072);
    }

    public final void openFeedback() {
    }

    public final void openPrivacyPolicy() {
        // Index 0 selects the privacy policy page in UserAgreementActivity; any other value
        // selects the agreement page.
        UserAgreementActivity.start(this, 0);
    }

    public final void openUserAgreement() {
        UserAgreementActivity.start(this, 1);
    }

    /**
     * 检查更新
     */
    public final void checkForUpdate() {
        // The body is the string from buildSignedParams, sent as-is with a UTF-8 JSON media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                ConfigUpdater.buildSignedParams(getApplicationContext()));

        // enqueue returns immediately, and the outcome arrives later in exactly one of the two
        // callbacks below.
        ConfigClient.getInstance().getApi().getAppUpdateConfig(requestBody).enqueue(new Callback<AppUpdateConfig>() {
            @Override
            public void onFailure(Call<AppUpdateConfig> call, Throwable tr) {
                // A network or parsing failure is only logged; the user gets no message.
                LogHelper.logEvent("onFailure=%s", tr.toString());
            }

            @Override
            public void onResponse(Call<AppUpdateConfig> call, Response<AppUpdateConfig> result) {
                try {
                    AppUpdateConfig config = result.body();
                    Context context;
                    // A missing or invalid body shows the same toast message as the branch where
                    // no newer version exists.
                    if (config == null || !config.isValid()) {
                        context = appContext;
                        ToastUtils.showToastResource(context, 2131820967, Toast.LENGTH_SHORT);
                    } else {
                        AppUpdateConfig.NewAppVersion version = config.getResult();
                        int currVersion = AppInfo.getVersionCode(appContext);
                        // Only a strictly greater server code offers the update: server 12 against
                        // installed 10 opens the dialog, while 10 against 10 shows the toast.
                        if (version.versionCode > currVersion) {
                            UpdateDialog.show(AboutSettingsActivity.this, version);
                        } else {

                            context = appContext;

                            ToastUtils.showToastResource(context, 2131820967, Toast.LENGTH_SHORT);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while handling the response is printed, and the user sees
                    // nothing.
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == feedbackItem) {
            openFeedback();
        } else if (v == checkUpdateItem) {
            checkForUpdate();
        } else if (v == privacyPolicyItem) {
            openPrivacyPolicy();
        } else if (v == userAgreementItem) {
            openUserAgreement();
        }
    }
}
