package app.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AppResolver {
    private static final List<String> APP_SCHEMES = Arrays.asList("tel", "mailto", "sms", "smsto", "geo", "market");

    /**
     * Hands a phone, mail, message, map or store address to the app that takes it. Returns false
     * for anything else, or when no installed app takes it.
     */
    public static boolean tryHandle(Context context, String text) {
        if (text == null) {
            return false;
        }
        Uri uri = Uri.parse(text.trim());
        String scheme = uri.getScheme();
        if (scheme == null || !APP_SCHEMES.contains(scheme.toLowerCase(Locale.ROOT))) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
