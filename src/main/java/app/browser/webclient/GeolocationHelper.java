/*
 * Answers a WebView geolocation request for one origin. On API 23 and above without fine location
 * permission, it shows a rationale dialog or requests the permission (code 1) and leaves the
 * callback unanswered. Otherwise it uses the decision stored in BrowserDataStore: 1 allows, 2
 * declines, and 0 asks in a dialog whose "remember" checkbox, ticked by default, decides whether
 * the answer is saved. Any other stored value leaves the callback unanswered.
 */
package app.browser.webclient;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import app.ui.permission.CameraPermissionDialog;

import app.database.session.BrowserDataStore;

import app.stats.LogHelper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.GeolocationPermissions;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.tellalin.browser.core.R;

public class GeolocationHelper
{

    /**
     * nightmode picks the dark dialog theme; errors are logged or printed, not rethrown.
     */
    public static void handleGeolocation(Activity activity, boolean nightmode, final String origin, final GeolocationPermissions.Callback callback)
    {
        try
        {
            Context context = activity.getApplicationContext();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED)
            {
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.ACCESS_FINE_LOCATION))
                {
                    CameraPermissionDialog.showLocationPermissionDialog(activity, origin);
                } else
                {
                    ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                }
            } else
            {
                try
                {
                    BrowserDataStore browserDataStore = BrowserDataStore.getInstance();

                    switch (browserDataStore.getGeolocationState(origin))
                    {
                        case 1: // always allow
                            // The third invoke argument asks the WebView to keep the decision, so
                            // it does not ask again for this origin.
                            callback.invoke(origin, true, true);
                            break;
                        case 2: // always decline
                            callback.invoke(origin, false, true);
                            break;
                        case 0: // Asking for permission
                            MaterialDialog.Builder builder;
                            builder = new MaterialDialog.Builder(activity);
                            builder.theme(nightmode ? Theme.DARK : Theme.LIGHT);
                            builder.title(R.string.lbspermistitle);
                            builder.content(String.format(activity.getString(R.string.lbspermisinfo), origin));

                            builder.positiveText(R.string.allow);
                            builder.negativeText(R.string.deny);

                            builder.checkBoxPromptRes(R.string.remember_my_choice, true, null);
                            // onAny handles every button; only positive and negative answer the
                            // callback, and any other action returns without answering or saving.
                            builder.onAny((dialog, which) ->
                            {
                                boolean permission = false;

                                if (which == DialogAction.POSITIVE)
                                {
                                    permission = true;
                                    callback.invoke(origin, true, true);
                                } else
                                {
                                    if (which != DialogAction.NEGATIVE)
                                    {
                                        return;
                                    }
                                    permission = false;
                                    // A denial from the dialog is not kept by the WebView (retain
                                    // false), although it may still be saved below.
                                    callback.invoke(origin, false, false);
                                }

                                // only remember the choice when the checkbox is ticked
                                if (!dialog.isPromptCheckBoxChecked())
                                {
                                    return;
                                }
                                // Saving here makes later requests from this origin take the allow
                                // or decline case without a dialog.
                                BrowserDataStore.getInstance().setGeolocationAllow(origin, permission);
                            });
                            builder.show();
                            break;
                    }
                } catch (Exception ei)
                {
                    LogHelper.logMessage("handleGeolocation errorpage=%s", ei.toString());
                }

            }
        } catch (Exception ef)
        {
            ef.printStackTrace();
        }
    }
}
