/*
 * Hosts a barcode scanner screen in which a CaptureManager runs camera decoding in the
 * DecoratedBarcodeView. The activity's create, resume, pause, save and destroy callbacks are
 * forwarded to that manager. Tapping the title closes the screen, the flashlight button flips the
 * torch, and the album button opens an image picker. The picked image is decoded in
 * onActivityResult with ZXing's MultiFormatReader. A successful decode returns its text through
 * setResult under SCAN_RESULT and SCAN_RESULT_BYTES and finishes; a failed one shows a toast and
 * leaves the scanner running.
 */
package com.tellalin.browser.qrcode;

import app.common.util.StreamCloser;
import app.common.util.ToastUtils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tellalin.commonview.base.BaseSwipeBackActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class QRCodeActivity extends BaseSwipeBackActivity implements DecoratedBarcodeView.TorchListener, View.OnClickListener {

    public TextView titleView;
    public DecoratedBarcodeView barcodeView;
    public CaptureManager capture;
    public ImageButton flashlightButton;
    public Button albumButton;
    /**
     * Local record of the torch state, flipped only by toggleFlashlight; the torch listener
     * callbacks below leave it unchanged.
     */
    public boolean torchOn;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    public void onTorchOn() {

    }

    @Override
    public void onTorchOff() {

    }
    
    public final void toggleFlashlight() {
        if (torchOn) {
            torchOn = false;
            barcodeView.setTorchOff();
        } else {
            torchOn = true;
            barcodeView.setTorchOn();
        }
    }

    /**
     * Request code 100 is what onActivityResult looks for. If starting the picker throws, for
     * example when no app handles the intent, the exception is swallowed and the screen stays as
     * it was.
     */
    public void openAlbum() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, 100);
        } catch (Exception e) {
        }
    }

    @Override 
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of -1 for request 100 that carries a content Uri gets decoded;
        // cancelled or empty picks are ignored without a message.
        if (resultCode != -1 || requestCode != 100 || data == null || data.getData() == null) {
            return;
        }
        InputStream inputStream = null;
        Bitmap parseBitmap = null;
        try {
            Uri uri = data.getData();
            inputStream = getContentResolver().openInputStream(uri);
            // If the stream cannot be decoded, parseBitmap is null and getWidth throws, which the
            // generic catch turns into the invalid-image toast.
            parseBitmap = BitmapFactory.decodeStream(inputStream);
            // Copies the bitmap into one ARGB int per pixel, row by row with a stride equal to the
            // width, so a 400 by 300 image gives 120000 entries. The luminance source and hybrid
            // binarizer turn these into the black-and-white matrix the reader scans.
            int[] pixels = new int[parseBitmap.getWidth() * parseBitmap.getHeight()];
            parseBitmap.getPixels(pixels, 0, parseBitmap.getWidth(), 0, 0, parseBitmap.getWidth(), parseBitmap.getHeight());
            RGBLuminanceSource source = new RGBLuminanceSource(parseBitmap.getWidth(), parseBitmap.getHeight(), pixels);
            HybridBinarizer binarizer = new HybridBinarizer(source);
            BinaryBitmap binaryImage = new BinaryBitmap(binarizer);
            MultiFormatReader reader = new MultiFormatReader();
            // Decode the picked image against every supported barcode format
            List<BarcodeFormat> parseFormats = new ArrayList();
            parseFormats.add(BarcodeFormat.AZTEC);
            parseFormats.add(BarcodeFormat.CODABAR);
            parseFormats.add(BarcodeFormat.CODE_39);
            parseFormats.add(BarcodeFormat.CODE_93);
            parseFormats.add(BarcodeFormat.CODE_128);
            parseFormats.add(BarcodeFormat.DATA_MATRIX);
            parseFormats.add(BarcodeFormat.EAN_8);
            parseFormats.add(BarcodeFormat.EAN_13);
            parseFormats.add(BarcodeFormat.ITF);
            parseFormats.add(BarcodeFormat.MAXICODE);
            parseFormats.add(BarcodeFormat.PDF_417);
            parseFormats.add(BarcodeFormat.QR_CODE);
            parseFormats.add(BarcodeFormat.RSS_14);
            parseFormats.add(BarcodeFormat.RSS_EXPANDED);
            parseFormats.add(BarcodeFormat.UPC_A);
            parseFormats.add(BarcodeFormat.UPC_E);
            parseFormats.add(BarcodeFormat.UPC_EAN_EXTENSION);
            Hashtable hashtable = new Hashtable();
            hashtable.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            // TRY_HARDER makes the reader search more thoroughly at the cost of time,
            // CHARACTER_SET makes byte-mode text decode as UTF-8, and POSSIBLE_FORMATS limits it
            // to the list above.
            hashtable.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hashtable.put(DecodeHintType.POSSIBLE_FORMATS, parseFormats);
            Result result = reader.decode(binaryImage, hashtable);
            // A decode with empty text neither finishes nor shows a toast, so the user stays on
            // the scanner.
            if (result != null && !TextUtils.isEmpty(result.getText())) {
                Intent intent = new Intent();
                intent.putExtra("SCAN_RESULT", result.getText());
                intent.putExtra("SCAN_RESULT_BYTES", result.getRawBytes());
                setResult(RESULT_OK, intent);
                finish();
            }
        } catch (NotFoundException e2) {
            // NotFoundException means no barcode of the listed formats was found in the image.
            ToastUtils.showToastResource(appContext, R.string.qr_code_image_invalid, Toast.LENGTH_SHORT);
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
            ToastUtils.showToastResource(appContext, R.string.qr_code_image_invalid, Toast.LENGTH_SHORT);
        } finally {
            // Runs after success or failure alike. The bitmap can be recycled here because its
            // pixels were already copied into the array.
            StreamCloser.closeQuietly(inputStream);
            if (parseBitmap != null) {
                parseBitmap.recycle();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == titleView) {
            finish();
        } else if (view == flashlightButton) {
            toggleFlashlight();
        } else if (view == albumButton) {
            openAlbum();
        }
    }
    
    @Override 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = (TextView) findViewById(R.id.title);
        flashlightButton = (ImageButton) findViewById(R.id.flashlight);
        albumButton = (Button) findViewById(R.id.open_album);
        barcodeView = (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        barcodeView.setTorchListener(this);
        // Devices without a camera flash never show the flashlight button.
        if (! getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            flashlightButton.setVisibility(View.GONE);
        }
        capture = new CaptureManager(this, this.barcodeView);
        // initializeFromIntent reads the launch intent and any saved state before decode() starts
        // decoding camera frames.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
        titleView.setOnClickListener(this);
        flashlightButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
    }

    @Override 
    public void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override 
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // The barcode view gets the first chance to consume a key; only keys it does not handle
        // reach the default handling.
        return this.barcodeView.onKeyDown(i, keyEvent) || super.onKeyDown(i, keyEvent);
    }

    @Override 
    public void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override 
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        capture.onSaveInstanceState(bundle);
    }
}
