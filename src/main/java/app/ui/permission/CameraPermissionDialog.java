package app.ui.permission;

import app.common.util.StoragePaths;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.tellalin.metabrowser.R;

import java.util.ArrayList;

/**
 * Permission checks and the dialogs that explain a missing permission (camera, location,
 * storage) and lead to the app's system settings.
 */
public class CameraPermissionDialog {
    /**
     * True when every result of a permission request is a grant (and there is at least one).
     */
    public static boolean allGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static ArrayList<String> getDeniedPermissions(Context context, String[] permissions) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * From Android M on, true while any of the permissions is not granted.
     */
    public static boolean shouldRequest(Context context, String[] permissions) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !getDeniedPermissions(context, permissions).isEmpty();
    }

    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when storage may be written: with scoped storage no permission is needed, as in
     * DownloadUtils.downloadFile. Nothing is shown or requested here.
     */
    public static boolean checkPermission(Activity activity) {
        return StoragePaths.isScopedStorageSupported()
                || !shouldRequest(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * Explains why storage access is needed.
     */
    public static void show(Activity activity) {
        showDialog(activity, activity.getString(R.string.permission_storage_lack_hint));
    }

    /**
     * Explains why the camera is needed to scan a code.
     */
    public static void showRationaleDialog(Activity activity) {
        showDialog(activity, activity.getString(R.string.permission_camera_lack_hint));
    }

    /**
     * Explains why the site at origin can't get the location.
     */
    public static void showLocationPermissionDialog(Activity activity, String origin) {
        showDialog(activity, origin + "\n\n" + activity.getString(R.string.permission_location_lack_hint));
    }

    private static void showDialog(Activity activity, String message) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_attention)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> openAppSettings(activity))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Gives the status bar the theme's colorPrimaryDark.
     */
    public static void applyStatusBar(Activity activity) {
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.colorPrimaryDark});
        try {
            if (a.hasValue(0)) {
                activity.getWindow().setStatusBarColor(a.getColor(0, 0));
            }
        } finally {
            a.recycle();
        }
    }
}
