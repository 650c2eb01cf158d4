/*
 * Builds and launches a scan Intent for a capture activity, then turns the activity result back
 * into a ScanResult. A caller configures an instance through the chained setters and addExtra,
 * then calls startScan. startScan builds the Intent and starts it with request code 49374 from the
 * support fragment, the plain fragment or the activity, in that priority. The result arrives in
 * that host's onActivityResult, where the static parseResult must be given the same code to
 * produce a ScanResult.
 */
package app.qrcode;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.tellalin.browser.qrcode.QRCodeActivity;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * QrScanIntegrator 是一个帮助类，它为启动条形码扫描活动提供了所需选项。
 */
public class QrScanIntegrator {

    // 预置的格式列表，结果未被保存
    static {
        formatList("UPC_A", "UPC_E", "EAN_8", "EAN_13", "RSS_14");
        formatList("UPC_A",
                "UPC_E",
                "EAN_8",
                "EAN_13",
                "CODE_39",
                "CODE_93",
                "CODE_128",
                "ITF",
                "RSS_14",
                "RSS_EXPANDED");
        Collections.singleton("QR_CODE");
        Collections.singleton("DATA_MATRIX");
    }

    public final Activity activity;

    /**
     * When set, supportFragment takes precedence over fragment, and either takes precedence over
     * the activity as the host that starts the scan.
     */
    public Fragment supportFragment;
    public Fragment fragment;
    public Class<?> captureClass;
    /**
     * When left null, createScanIntent adds no SCAN_FORMATS extra.
     */
    public Collection<String> desiredFormats;

    /**
     * Extras are copied onto the Intent only when it is built. A later addExtra with the same key
     * overwrites the earlier value.
     */
    public final Map<String, Object> extras = new HashMap<>(3);

    public QrScanIntegrator(Activity activity) {
        this.activity = activity;
    }

    /**
     * Wraps the varargs array in a fixed-size, read-only list view without copying the array.
     */
    public static List<String> formatList(String... values) {
        return Collections.unmodifiableList(Arrays.asList(values));
    }

    /**
     * 在你的Activity或Fragment中调用此方法，以解析扫描结果。
     *
     * @param requestCode 由你提供的请求代码，用于在onActivityResult()方法中识别此请求
     * @param resultCode  扫描活动返回的结果代码
     * @param intent      ActivityResult Intent
     * @return 如果请求代码不是 49374，则返回null。否则，返回一个ScanResult对象。
     */
    public static ScanResult parseResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 49374) {
            return null;
        }
        // Any non-OK result code, including cancel, yields a ScanResult with every field null.
        // Callers can then tell a handled but empty scan apart from a request that is not this
        // one, which returns null.
        if (resultCode != Activity.RESULT_OK) {
            return new ScanResult();
        }
        // On RESULT_OK the intent must not be null, because its extras are read directly.
        String contents = intent.getStringExtra("SCAN_RESULT");
        String formatName = intent.getStringExtra("SCAN_RESULT_FORMAT");
        byte[] rawBytes = intent.getByteArrayExtra("SCAN_RESULT_BYTES");
        int intentOrientation = intent.getIntExtra("SCAN_RESULT_ORIENTATION", Integer.MIN_VALUE);
        // Integer.MIN_VALUE marks a missing orientation extra and becomes null. A real orientation
        // of MIN_VALUE would also map to null.
        Integer orientation = intentOrientation == Integer.MIN_VALUE ? null : intentOrientation;
        String errorCorrectionLevel = intent.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL");
        String barcodeImagePath = intent.getStringExtra("SCAN_RESULT_IMAGE_PATH");
        return new ScanResult(contents, formatName, rawBytes, orientation, errorCorrectionLevel, barcodeImagePath);
    }

    /**
     * 设置用于扫描的活动类。
     *
     * @param captureClass 扫描活动的类
     * @return 此 QrScanIntegrator 实例
     */
    public QrScanIntegrator setCaptureClass(Class<?> captureClass) {
        this.captureClass = captureClass;
        return this;
    }

    public final QrScanIntegrator addExtra(String key, Object value) {
        extras.put(key, value);
        return this;
    }

    public final void attachExtras(Intent intent) {
        for (Map.Entry<String, Object> entry : extras.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Each value goes through the putExtra overload for its boxed type. Anything else,
            // such as a String, is stored via toString, so a null value throws
            // NullPointerException here.
            if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Double) {
                intent.putExtra(key, (Double) value);
            } else if (value instanceof Float) {
                intent.putExtra(key, (Float) value);
            } else if (value instanceof Bundle) {
                intent.putExtra(key, (Bundle) value);
            } else {
                intent.putExtra(key, value.toString());
            }
        }
    }

    public Intent createScanIntent() {
        Intent intentScan = new Intent(activity, getCaptureClass());
        intentScan.setAction("com.google.zxing.client.android.SCAN");

        if (desiredFormats != null) {
            StringBuilder joinedByComma = new StringBuilder();
            for (String format : desiredFormats) {
                // Example: formats [QR_CODE, EAN_8] join to QR_CODE,EAN_8 with no trailing comma.
                if (joinedByComma.length() > 0) {
                    joinedByComma.append(',');
                }
                joinedByComma.append(format);
            }
            intentScan.putExtra("SCAN_FORMATS", joinedByComma.toString());
        }

        // Extras are attached after SCAN_FORMATS, so an extra stored under that same key would
        // replace the joined list.
        attachExtras(intentScan);
        return intentScan;
    }

    public Class<?> getCaptureClass() {
        // On the first call with no class set, the default is stored, and later calls return the
        // stored value.
        if (captureClass == null) {
            captureClass = getDefaultCaptureClass();
        }
        return captureClass;
    }

    public final void startScan() {
        Intent intentScan = createScanIntent();
        startActivityForResult(intentScan, 49374);
    }

    public Class<?> getDefaultCaptureClass() {
        return QRCodeActivity.class;
    }

    public QrScanIntegrator setOrientationLocked(boolean locked) {
        // Stored as a Boolean, so attachExtras puts it with the boolean overload.
        addExtra("SCAN_ORIENTATION_LOCKED", locked);
        return this;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        if (supportFragment != null) {
            // If a support fragment is set and the SDK is below 11, nothing is started, and
            // neither fragment nor activity is tried instead.
            if (Build.VERSION.SDK_INT >= 11) {
                supportFragment.startActivityForResult(intent, requestCode);
            }
        } else if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
