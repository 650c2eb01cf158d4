/*
 * Tests the QR scan flow: the helper that asks for camera permission before starting the scanner,
 * the scanner screen's album button that decodes a picked image, and its torch button. The album
 * tests draw a real bitmap with native graphics. They serve it as PNG through a content URI
 * registered on the shadow content resolver, then return that URI as the result of the scanner's
 * pick request. DataManager is reset and reopened before each test, so its singleton belongs to
 * the current application.
 */
package com.tellalin.browser.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import app.core.data.settings.DataManager;
import app.qrcode.QrScanHelper;
import app.qrcode.QrScanIntegrator;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // MetaApplication joins the build with the app's start
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanTest {
    private Application app;

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        DataManager.instance = null;
        DataManager.init(app);
    }

    @Test
    public void scannerStartsOnceTheCameraMayBeUsed() {
        // Any activity can host the call: the permission request and the scanner start are both
        // recorded on it.
        Activity browser = Robolectric.setupActivity(Activity.class);
        QrScanHelper.launchScanner(browser);
        // Without the permission, the first call only requests the camera, with request code 3;
        // the second call, after the grant, starts QRCodeActivity for a result instead.
        ShadowActivity.PermissionsRequest asked = shadowOf(browser).getLastRequestedPermission();
        assertEquals(3, asked.requestCode);
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        QrScanHelper.launchScanner(browser);
        ShadowActivity.IntentForResult scan = shadowOf(browser).getNextStartedActivityForResult();
        // The scan request code is 49374; parseResult is given this same code further down.
        assertEquals(49374, scan.requestCode);
        assertEquals(QRCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
    }

    /**
     * Compresses the bitmap to PNG once and registers a supplier that returns a new stream over
     * those bytes on every open, so the image can be read more than once; the URI is keyed by the
     * bitmap's hash code.
     */
    private static Uri album(Bitmap image) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/album/" + image.hashCode());
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /**
     * Grants the camera permission and builds the scanner from the intent QrScanIntegrator
     * creates. It then taps the album button and answers the GET_CONTENT request with the image as
     * RESULT_OK, returning the scanner so the caller can check how it reacted.
     */
    private QRCodeActivity pickFromAlbum(Uri image) {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent scan = new QrScanIntegrator(Robolectric.setupActivity(Activity.class)).createScanIntent();
        QRCodeActivity scanner = Robolectric.buildActivity(QRCodeActivity.class, scan).setup().get();
        scanner.findViewById(R.id.open_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        return scanner;
    }

    @Test
    public void albumImageWithAQrCodeComesBackAsItsText() throws Exception {
        // The 300 by 300 matrix is copied pixel by pixel into a bitmap, black where a module is
        // set and white elsewhere, because the scanner reads an image rather than a matrix.
        BitMatrix matrix = new QRCodeWriter().encode("https://example.com/qr", BarcodeFormat.QR_CODE, 300, 300);
        Bitmap code = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                code.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        QRCodeActivity scanner = pickFromAlbum(album(code));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent result = shadowOf(scanner).getResultIntent();
        // The result intent is decoded the way a caller would decode it, through parseResult with
        // the scan request code, to recover the encoded text.
        assertEquals("https://example.com/qr", QrScanIntegrator.parseResult(49374, Activity.RESULT_OK, result).getContents());
    }

    @Test
    public void albumImageWithoutACodeShowsTheInvalidImageMessage() {
        // An all-white image holds no code, so the scanner stays open and shows the invalid-image
        // toast instead of returning a result.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        QRCodeActivity scanner = pickFromAlbum(album(blank));
        assertFalse(scanner.isFinishing());
        assertEquals(app.getString(R.string.qr_code_image_invalid), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void torchButtonTogglesTheTorch() {
        // The flash feature is declared before the scanner is built; each click flips torchOn, so
        // two clicks bring it back to off.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        QRCodeActivity scanner = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        scanner.flashlightButton.performClick();
        assertTrue(scanner.torchOn);
        scanner.flashlightButton.performClick();
        assertFalse(scanner.torchOn);
    }
}
