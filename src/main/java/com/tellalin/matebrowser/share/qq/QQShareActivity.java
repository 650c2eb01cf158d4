/*
 * Takes a ShareContent from the "share" extra, turns it into a Bundle for the Tencent SDK and
 * passes it to shareToQQ with this activity as the result listener. onCreate starts the share at
 * once, and shareFromIntent stores shareType for onCancel to read. The SDK's result arrives in
 * onActivityResult, which forwards matching request codes to Tencent.onActivityResultData and then
 * finishes.
 */
package com.tellalin.matebrowser.share.qq;

import app.common.util.ToastUtils;
import app.common.util.StreamCloser;
import app.common.util.StoragePaths;
import app.share.platform.ShareSdkManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tellalin.browser.share.R;
import com.tellalin.matebrowser.share.ShareContent;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;

public class QQShareActivity extends Activity implements IUiListener {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context; any exception from the
     * launch is caught and ignored, so the caller gets no signal.
     */
    public static void start(Context context, ShareContent content) {
        try {
            Intent intent = new Intent(context, QQShareActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("share", content);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public int shareType;

    /**
     * Writes the bitmap as JPEG at quality 90 and returns its path; returns null for a null or
     * recycled bitmap, unmounted external storage, a failed create, or any exception or
     * OutOfMemoryError. finally closes the stream on every path.
     */
    public final String saveBitmap(Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
            if (bitmap == null || bitmap.isRecycled()) {
                return null;
            }

            if (!StoragePaths.isExternalStorageMounted()) {
                return null;
            }

            // No separator is added here: the path is the share-dir string followed directly by
            // the current millisecond time.
            String pngName = StoragePaths
                    .getShareDir(getApplicationContext())
                    + System.currentTimeMillis();
            File file = new File(pngName);
            // A leftover file of the same name is removed first, because createNewFile returns
            // false for an existing file.
            if (file.exists()) {
                file.delete();
            }

            if (file.createNewFile()) {
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                return pngName;
            }
        } catch (OutOfMemoryError e) {
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            StreamCloser.closeQuietly(fos);
        }
        return null;
    }

    /**
     * Cases 3 and 4 build the same bundle except that only 3 adds appName and cflag is 0 versus 1.
     * A missing extra finishes; an unknown type returns without finishing; any exception finishes
     * and prints the trace.
     */
    public final void shareFromIntent() {
        try {
            ShareContent content = getIntent().getParcelableExtra(
                    "share");
            if (content == null) {
                finish();
                return;
            }
            shareType = content.getType();
            Tencent tencent = null;
            Bundle bundle = null;
            switch (shareType) {
                case 3: {
                    bundle = new Bundle();
                    bundle.putString("title", content.getTitle());
                    bundle.putString("targetUrl", content.getTargetUrl());
                    bundle.putString("summary", content.getSummary());
                    Bitmap bitmap = content.getBitmap();
                    // The image is attached only when saving gave a non-empty path; otherwise the
                    // share is sent without one.
                    if (bitmap != null) {
                        String pngName = saveBitmap(bitmap);
                        if (!TextUtils.isEmpty(pngName)) {
                            bundle.putString("imageLocalUrl", pngName);
                        }
                    }
                    bundle.putString("appName", getResources().getString(R.string.app_name));
                    bundle.putInt("req_type", 1);
                    bundle.putInt("cflag", 0); // 好友分享
                    tencent = ShareSdkManager.getInstance(
                            getApplicationContext()).getTencent();
                }
                break;
                case 4: {
                    bundle = new Bundle();
                    bundle.putString("title", content.getTitle());
                    bundle.putString("targetUrl", content.getTargetUrl());
                    bundle.putString("summary", content.getSummary());
                    Bitmap bitmap = content.getBitmap();
                    if (bitmap != null) {
                        String pngName = saveBitmap(bitmap);
                        if (!TextUtils.isEmpty(pngName)) {
                            bundle.putString("imageLocalUrl", pngName);
                        }
                    }
                    bundle.putInt("req_type", 1);
                    bundle.putInt("cflag", 1); // QQ空间分享
                    tencent = ShareSdkManager.getInstance(
                            getApplicationContext()).getTencent();
                }
                break;
                default:
                    return;
            }
            // Only cases 3 and 4 reach this call, and both assign bundle and tencent first.
            tencent.shareToQQ(this, bundle, this);
        } catch (Exception ex) {
            finish();
            ex.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 turns off the exit animation; onStart does the same on entry.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10103: QQ share request, 10104: QZone share request
        if (requestCode == 10103
                || requestCode == 10104) {
            // The activity finishes after every result, whether or not the request code was
            // forwarded.
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
        finish();
    }

    @Override
    public void onCancel() {
        // Only type 3 shows a cancel toast; onCancel and onComplete leave finishing to
        // onActivityResult.
        if (shareType == 3) {
            ToastUtils.showToastResource(this, R.string.share_result_cancel, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onComplete(Object response) {
        ToastUtils.showToastResource(this, R.string.share_result_success, Toast.LENGTH_SHORT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareFromIntent();
    }

    @Override
    public void onError(UiError e) {
        ToastUtils.showToastResource(this, R.string.share_result_error, Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        overridePendingTransition(0, 0);
    }
}
