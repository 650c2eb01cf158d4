package app.qrcode;

import app.ui.permission.CameraPermissionDialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tellalin.browser.qrcode.QRCodeActivity;

public class QrScanHelper {

    public static boolean hasCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The scan starts only if camera permission is already granted. Otherwise this shows the
     * rationale dialog or requests the permission with code 3, depending on shouldShowRequestPermissionRationale. A
     * grant does not restart the scan here.
     */
    public static void launchScanner(final Activity activity) {
        if (hasCameraPermission(activity)) {
            QrScanIntegrator integrator = new QrScanIntegrator(activity);
            integrator.setOrientationLocked(false);
            // Goes into the intent as an Integer extra named "flag".
            integrator.addExtra("flag", 0);
            integrator.setCaptureClass(QRCodeActivity.class);
            integrator.startScan();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                CameraPermissionDialog.showRationaleDialog(activity);
            } else {
                // 请求代码 3 用于相机权限
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 3);
            }
        }
    }
}
