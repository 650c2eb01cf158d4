/*
 * Gates the QR scanner behind the camera permission. On creation it requests any still-denied
 * camera permission. When that request succeeds, or when no request is needed, it hands off to
 * QrScanHelper.launchScanner and finishes. A refused or mismatched result instead shows a
 * non-cancelable dialog whose buttons either open the app settings or just close the activity.
 */
package com.tellalin.browser.qrcode;

import app.ui.permission.CameraPermissionDialog;
import app.qrcode.QrScanHelper;
import androidx.core.app.ActivityCompat;

import android.Manifest;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

public class PermissionLeakActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
    
    /**
     * Falls through to exitPermissionFlow when shouldRequest says no or no permission remains
     * denied, so the scanner opens at once. Otherwise it returns early and waits for
     * onRequestPermissionsResult.
     */
    public final void requestCameraPermission() {
        if (CameraPermissionDialog.shouldRequest(getApplicationContext(), CAMERA_PERMISSIONS)) {
            ArrayList<String> permissionToRequest = CameraPermissionDialog.getDeniedPermissions(getApplicationContext(), CAMERA_PERMISSIONS);
            if (! permissionToRequest.isEmpty()) {
                String[] permissionsArray = new String[permissionToRequest.size()];
                permissionToRequest.toArray(permissionsArray);
                // Request code 0 must match the check in onRequestPermissionsResult, which treats
                // any other code the same as a denial and shows the help dialog.
                ActivityCompat.requestPermissions(this, permissionsArray, 0);
                return;
            }
        }
        exitPermissionFlow();
    }
    
    public final void exitPermissionFlow() {
        QrScanHelper.launchScanner(this);
        finish();
    }
    
    public final void showPermissionDialog() {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.permission_help);
        builder.content(R.string.permission_help_text);
        builder.positiveText(R.string.settings);
        builder.negativeText(R.string.exit);
        // With cancelable off, back presses and outside taps do not dismiss the dialog, so one of
        // its buttons has to end the activity.
        builder.cancelable(false);
        builder.onAny(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                if (dialogAction == DialogAction.POSITIVE) {
                    CameraPermissionDialog.openAppSettings(PermissionLeakActivity.this);
                } else if (dialogAction != DialogAction.NEGATIVE) {
                    return;
                }
                materialDialog.dismiss();
                PermissionLeakActivity.this.finish();
            }
        });
        builder.show();
    }

    @Override 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        super.setContentView(R.layout.activity_permission_leak);
        requestCameraPermission();
    }

    @Override 
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        if (i != 0 || (!CameraPermissionDialog.allGranted(iArr))) {
            showPermissionDialog();
        } else {
            exitPermissionFlow();
        }
    }
}
