/*
 * Shares text or an image file through the system chooser. Both public paths build an ACTION_SEND
 * intent and end in startChooser, which adds FLAG_ACTIVITY_NEW_TASK so a non-activity Context can
 * start it, and prints rather than throws when the chooser cannot be started.
 */
package app.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class ShareUtils {
    public static void shareText(Context context, String text, String chooserTitle) {
        // Passes a null subject, so no EXTRA_SUBJECT is added.
        shareText(context, null, text, chooserTitle);
    }

    /**
     * Offers the text, with an optional subject, to the apps that take plain text.
     */
    public static void shareText(Context context, String subject, String text, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startChooser(context, intent, chooserTitle);
    }

    /**
     * Offers an image file, through the app's file provider, to the apps that take images.
     */
    public static void shareFile(Context context, String path, String chooserTitle) {
        Uri uri;
        try {
            // The file must lie under a directory the file provider exposes; otherwise
            // getUriForFile throws and the method returns without sharing.
            uri = FileProvider.getUriForFile(context, FileProviderAuthority.getAuthority(context), new File(path));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the receiving app read access to the content URI; without it the receiver could
        // not open the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(context, intent, chooserTitle);
    }

    private static void startChooser(Context context, Intent intent, String chooserTitle) {
        Intent chooser = Intent.createChooser(intent, chooserTitle);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
