package app.qrcode;

import OooO0o.OooO0oo.OooO00o.OooOOOO;

import app.ui.permission.CameraPermissionDialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.tellalin.browser.qrcode.QRCodeActivity;

import OooO0o.OooO0oo.OooO0O0.OooO00o_2;

public class QrScanHelper {

    public static boolean hasCameraPermission(Context context) {
        return OooO00o_2.OooO00o(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The scan starts only if camera permission is already granted. Otherwise this shows the
     * rationale dialog or requests the permission with code 3, depending on OooOOOO.OooOOO0. A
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
            if (OooOOOO.OooOOO0(activity, Manifest.permission.CAMERA)) {
                CameraPermissionDialog.showRationaleDialog(activity);
            } else {
                // 请求代码 3 用于相机权限
                OooOOOO.OooOO0o(activity, new String[]{Manifest.permission.CAMERA}, 3);
            }
        }
    }
}
