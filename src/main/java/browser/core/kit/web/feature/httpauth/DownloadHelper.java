/*
 * Shows a modal dialog that asks for HTTP authentication credentials for the callback's host and
 * realm, and passes the user's answer back to that callback. The dialog is built from an inflated
 * layout with username and password fields and uses the dark theme in incognito. Both buttons go
 * through one handler, which either proceeds with the typed credentials or cancels. Any exception
 * while building or showing the dialog is logged instead of thrown.
 */
package browser.core.kit.web.feature.httpauth;

import core.browser.engine.webview.api.VideoInfoCallback;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.tellalin.browser.core.R;

import app.stats.LogHelper;

public class DownloadHelper {

    public static void showHttpAuthDialog(
            Activity activity,
            VideoInfoCallback callback,
            boolean isIncognito) {
        try {
            // Returning here calls neither proceed nor cancel, so the auth request is left
            // unanswered by this method.
            if (activity == null || activity.isFinishing())
                return;

            final View dialogView = LayoutInflater.from(activity)
                    .inflate(R.layout.dlg_httpauth, null);
            final EditText usernameField = dialogView.findViewById(R.id.et_username);
            final EditText passwordField = dialogView.findViewById(R.id.et_password);

            // The title is the localized prefix, the host and the realm joined by single spaces;
            // for example, host "example.com" and realm "Admin" give "<prefix> example.com Admin".
            StringBuilder strMessage = new StringBuilder(activity.getString(R.string.http_auth_title));
            strMessage.append(" ").append(callback.getHost()).append(" ")
                    .append(callback.getRealm());

            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.theme(isIncognito ? Theme.DARK : Theme.LIGHT);
            builder.title(strMessage.toString());
            builder.customView(dialogView,
                    false);

            builder.positiveText(R.string.confirm);

            builder.negativeText(R.string.cancel);

            builder.cancelable(
                    true);

            // With auto-dismiss off, the dialog closes only through the dismiss call in the
            // handler below.
            builder.autoDismiss(
                    false);

            builder.onAny(new MaterialDialog.SingleButtonCallback(
            ) {

                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    if (which == DialogAction.POSITIVE) {
                        callback.proceed(usernameField.getText().toString(), passwordField.getText().toString());
                    } else if (which == DialogAction.NEGATIVE) {
                        callback.cancel();
                    } else {
                        // Any action other than positive or negative returns before dismiss, so
                        // the dialog stays open.
                        return;
                    }
                    dialog.dismiss();
                }
            });
            builder.show();

        } catch (Exception e) {
            LogHelper.logMessage("handleHttpAuth errorpage=%s", e.toString());
        }
    }
}
