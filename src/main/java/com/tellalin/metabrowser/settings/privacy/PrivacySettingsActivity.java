/*
 * Shows a settings screen of five switch rows and one action row, where each switch mirrors a flag
 * read from the shared web settings or UI settings. onCreate fetches both settings objects, finds
 * the views, fills in titles and initial switch states, and only then attaches listeners. Tapping
 * a row flips its switch, and every switch change is written back through onCheckedChanged, so
 * rows and switches share one write path. The action row opens a multi-choice dialog whose chosen
 * indices are stored and passed to clearBrowsingData, which maps each index to a clearing call.
 */
package com.tellalin.metabrowser.settings.privacy;

import app.common.util.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tellalin.browser.core.impl.settings.IWebSettings;
import com.tellalin.commonview.base.BaseSwipeBackActivity;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.settings.WebSettingsManager;
import app.settings.callback.BrowsingDataClearer;
import app.core.data.settings.DataManager;
import app.settings.ui.UiSettings;
import app.database.session.BrowserDataStore;
import app.tabs.observer.TabManager;
import app.tab.core.Tab;

import com.tellalin.metabrowser.R;

public class PrivacySettingsActivity extends BaseSwipeBackActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener
{
    public AppCompatImageView backButton;
    public AppCompatTextView headerTitle;
    public View firstItem; public AppCompatTextView firstItemTitle; public SwitchMaterial firstItemSwitch;
    public View secondItem; public AppCompatTextView secondItemTitle; public SwitchMaterial secondItemSwitch;
    public View thirdItem; public AppCompatTextView thirdItemTitle; public SwitchMaterial thirdItemSwitch;
    public View fourthItem; public AppCompatTextView fourthItemTitle; public SwitchMaterial fourthItemSwitch;
    public View fifthItem; public AppCompatTextView fifthItemTitle;
    public View sixthItem; public AppCompatTextView sixthItemTitle; public SwitchMaterial sixthItemSwitch;

    /**
     * Web-level flags for form data, cookies, do-not-track and third-party cookies, fetched in
     * onCreate before any bind method reads them.
     */
    public IWebSettings webSettings;
    /**
     * UI settings that back the clear-on-exit switch and the remembered selection of the
     * clear-data dialog.
     */
    public UiSettings browsingDataManager;

    /**
     * Launches this screen with an explicit intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PrivacySettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return 2131492910;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both settings objects must be set before initViews and the bind calls, because
        // bindFirstItem through bindSixthItem read from them.
        browsingDataManager = DataManager.getInstance().getUiSettings();
        webSettings = WebSettingsManager.getInstance().getWebSettings();

        initViews();
        bindHeaderTitle();
        bindFirstItem();
        bindSecondItem();
        bindThirdItem();
        bindFourthItem();
        bindFifthItem();
        bindSixthItem();
        // Listeners are attached last so that the setChecked calls in the bind methods do not fire
        // onCheckedChanged and write the same values back.
        bindClickListeners();
    }

    /**
     * Each row shares the same title and switch child IDs, so the children are looked up inside
     * their own row rather than in the activity. The fifth row has no switch.
     */
    public final void initViews() {
        backButton = findViewById(2131296350);
        headerTitle = findViewById(R.id.title);
        firstItem = findViewById(2131296915); firstItemTitle = firstItem.findViewById(R.id.title); firstItemSwitch=firstItem.findViewById(2131297026);
        secondItem = findViewById(2131296884); secondItemTitle = secondItem.findViewById(R.id.title); secondItemSwitch=secondItem.findViewById(2131297026);
        thirdItem = findViewById(2131296895); thirdItemTitle = thirdItem.findViewById(R.id.title); thirdItemSwitch=thirdItem.findViewById(2131297026);
        fourthItem= findViewById(2131296890); fourthItemTitle = fourthItem.findViewById(R.id.title); fourthItemSwitch=fourthItem.findViewById(2131297026);
        fifthItem = findViewById(2131296893); fifthItemTitle = fifthItem.findViewById(R.id.title);
                                                   AppCompatTextView fifthItemSummary = fifthItem.findViewById(2131297122);
        sixthItem = findViewById(2131296894); sixthItemTitle = sixthItem.findViewById(R.id.title); sixthItemSwitch=sixthItem.findViewById(2131297026);
    }

    public final void bindHeaderTitle() {
        headerTitle.setText(2131821021);
    }

    public final void bindFirstItem() {
        firstItemTitle.setText(2131821032);
        firstItemSwitch.setChecked(webSettings.isSaveFormData());
    }

    public final void bindSecondItem() {
        secondItemTitle.setText(2131820952);
        secondItemSwitch.setChecked(webSettings.isAcceptCookies());
    }

    public final void bindThirdItem() {
        thirdItemTitle.setText(2131820988);
        thirdItemSwitch.setChecked(webSettings.isDoNotTrack());
    }

    public final void bindFourthItem() {
        fourthItemTitle.setText(2131820969);
        fourthItemSwitch.setChecked(webSettings.isBlockThirdPartyCookies());
    }

    /**
     * The fifth row only gets a title, because it acts as a button that opens the clear-data
     * dialog from onClick.
     */
    public final void bindFifthItem() {
        fifthItemTitle.setText(2131820982);
    }

    public final void bindSixthItem() {
        sixthItemTitle.setText(2131820975);
        sixthItemSwitch.setChecked(browsingDataManager.isClearHistoryOnExit());
    }

    public final void bindClickListeners() {
        backButton.setOnClickListener(this);
        firstItem.setOnClickListener(this);
        firstItemSwitch.setOnCheckedChangeListener(this);
        secondItem.setOnClickListener(this);
        secondItemSwitch.setOnCheckedChangeListener(this);
        thirdItem.setOnClickListener(this);
        thirdItemSwitch.setOnCheckedChangeListener(this);
        fourthItem.setOnClickListener(this);
        fourthItemSwitch.setOnCheckedChangeListener(this);
        fifthItem.setOnClickListener(this);
        sixthItem.setOnClickListener(this);
        sixthItemSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Matches the switch by identity and writes its new state to the setting it was loaded from.
     * Any other button is ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView==firstItemSwitch) {
            webSettings.setSaveFormData(isChecked);
        }
        else if (buttonView==secondItemSwitch) {
            webSettings.setAcceptCookies(isChecked);
        }
        else if (buttonView==thirdItemSwitch) {
            webSettings.setDoNotTrack(isChecked);
        }
        else if (buttonView==fourthItemSwitch) {
            webSettings.setBlockThirdPartyCookies(isChecked);
        }
        else if (buttonView==sixthItemSwitch) {
            browsingDataManager.setClearHistoryOnExit(isChecked);
        }
    }

    /**
     * Row taps are turned into switch toggles, so the setting change still goes through
     * onCheckedChanged. For example, tapping the second row while its switch is off turns the
     * switch on, which then calls setAcceptCookies(true).
     */
    @Override
    public void onClick(View view) {
        if (view==backButton) {
            onBackPressed();
        }
        else if (view == fifthItem) {
            showClearDataDialog(this, browsingDataManager);
        }
        else {
            SwitchMaterial theSwitch = null;
            if (view==firstItem) {
                theSwitch = firstItemSwitch;
            }
            else if (view==secondItem) {
                theSwitch = secondItemSwitch;
            }
            else if (view==thirdItem) {
                theSwitch = thirdItemSwitch;
            }
            else if (view==fourthItem) {
                theSwitch = fourthItemSwitch;
            }
            else if (view==sixthItem) {
                theSwitch = sixthItemSwitch;
            }

            // switch states.
            if (theSwitch!=null)
                theSwitch.setChecked(!theSwitch.isChecked());
        }
    }

    /**
     * Show clear browsing data dialog
     */
    public static void showClearDataDialog(Context context, UiSettings browsingDataManager) {
        // Does nothing unless the context is an Activity that is not finishing, so the dialog is
        // only built on a context that can show it.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            // The order of these six labels defines the indices 0 to 5 that clearBrowsingData
            // interprets.
            String[] items = new String[] {
                    context.getString(2131820973),
                    context.getString(2131820981),
                    context.getString(2131820977),
                    context.getString(2131820979),
                    context.getString(2131820980),
                    context.getString(2131820974) };

            // Previously saved indices preselect the matching checkboxes.
            Integer[] selectedIndices = browsingDataManager.getClearDataSelects();
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.title(2131820982);
            builder.items(items);
            builder.positiveText(2131820637);
            builder.negativeText(2131820622);
            // Makes the selection callback run on every checkbox toggle rather than only on
            // confirm, so the positive button can follow the current selection.
            builder.alwaysCallMultiChoiceCallback();
            builder.itemsCallbackMultiChoice(selectedIndices, new MaterialDialog.ListCallbackMultiChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                    // With nothing checked, the positive button is disabled, which blocks
                    // confirming an empty selection. Returning true accepts every toggle.
                    if (which == null || which.length == 0) {
                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                    } else {
                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                    }

                    return true;
                }
            });
            // Only the positive action saves the selection and clears data. Any other dismissal
            // leaves the stored selection unchanged.
            builder.onAny((dialog, which) -> {
                if (which==DialogAction.POSITIVE) {
                    Integer[] selects = dialog.getSelectedIndices();
                    if (selects != null) {
                        browsingDataManager.setClearDataSelects(selects);
                        clearBrowsingData(context, selects, true);
                    }
                }
            });
            builder.show();
        }
    }

    /**
     * Clear browsing data items
     *
     * @param context      The context instance
     * @param types        The type of delete items
     * @param showFeedback Whether show the feedback after finish clearing items
     */
    public static void clearBrowsingData(Context context, Integer[] types, boolean showFeedback) {

        // A null or empty array does nothing and shows no toast.
        if (types != null && types.length > 0) {

            try {
                BrowsingDataClearer contentBlocker = WebSettingsManager.getInstance()
                        .getContentBlocker();
                // Indices are handled in array order, values outside 0 to 5 are skipped, and a
                // repeated index runs its clearing again. For example, {0, 2} clears the cache,
                // then the history, then shows the toast. Unboxing a null element throws inside
                // the try, which stops the loop.
                for (Integer type : types) {
                    if (type == 0) {
                        // 清除缓存
                        contentBlocker.clearCache();;
                    } else if (type == 1) {
                        // 清除数据
                        DataManager.getInstance().getConfigStore().clearSearchHistory();
                    } else if (type == 2) {
                        // 清除历史记录
                        contentBlocker.clearHistory();
                    } else if (type == 3) {
                        contentBlocker.clearGeolocations();
                        BrowserDataStore.getInstance().clearGeolocations();
                        // On API 24 and above, index 3 also clears the history through the same
                        // clearer.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            contentBlocker.clearHistory();
                        }
                    } else if (type == 4) {
                        contentBlocker.clearFormData();
                        contentBlocker.clearUsernamePassword();
                        contentBlocker.clearHttpAuth();
                        // A separate try keeps a failure while clearing the current tab's form
                        // data from ending the loop before the remaining indices run.
                        try {
                            TabManager tabManager =
                                    WebSettingsManager.getInstance().getVideoController();
                            if (tabManager != null) {
                                Tab tab = tabManager.getCurrentTab();
                                if (tab != null) {
                                    tab.clearFormData();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (type == 5) {
                        WebSettingsManager.getInstance().getContentFilter().clear();
                    }
                }

                // Reached only when every index was processed without an exception. An exception
                // caught below skips the toast.
                if (showFeedback) {
                    ToastUtils.showToastResource(context, 2131820976, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
