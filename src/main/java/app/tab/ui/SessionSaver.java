/*
 * Presents a new-tab page as a browser tab whose view, title, frozen flag and two snapshot bitmaps
 * are static fields shared by all instances. Callers set the view and the flag, then either
 * capture a snapshot explicitly or let captureBitmap(config, width, height) capture one lazily.
 * recycleBitmaps releases both bitmaps and drops the view.
 */
package app.tab.ui;

import app.browser.tab.impl.NullBrowserTab;
import app.capture.ViewCapture;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public class SessionSaver extends NullBrowserTab {

    public static View view;
    public static boolean frozen;
    public static Bitmap liveBitmap;
    public static Bitmap frozenBitmap;
    public static String title;

    public final String url = "meta://newtab/";

    /**
     * Both arguments are ignored; every instance reads the same static fields.
     */
    public SessionSaver(Context context, boolean isPrivate) {

    }

    /**
     * A bitmap that was already recycled keeps its non-null reference, and the overriding
     * captureBitmap treats it as missing and captures again.
     */
    public static void recycleBitmaps() {
        if (frozenBitmap != null && !frozenBitmap.isRecycled()) {
            frozenBitmap.recycle();
            frozenBitmap = null;
        }
        if (liveBitmap != null && !liveBitmap.isRecycled()) {
            liveBitmap.recycle();
            liveBitmap = null;
        }
        view = null;
    }

    public static Bitmap captureBitmap() {
        return ViewCapture.captureView(view, null, 0.5f);
    }

    public static void setView(View view1) {
        view = view1;
    }

    public static void setFrozen(boolean b) {
        frozen = b;
    }

    public static void setTitle(String s) {
        title = s;
    }

    /**
     * true fills the frozen snapshot and false fills the live one, each from the shared view.
     */
    public static void captureSnapshot(boolean bit) {
        if (bit) {
            frozenBitmap = captureBitmap();
        } else {
            liveBitmap = captureBitmap();
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getType() {
        return 1;
    }

    /**
     * The config, width and height are ignored. The frozen flag picks which cached bitmap is
     * returned, and that bitmap is captured only when it is missing or recycled.
     */
    @Override
    public Bitmap captureBitmap(Bitmap.Config config, int width, int height) {
        // Ensure the bitmap is fresh by checking the flag or validity
        if (frozen) {
            if (frozenBitmap == null || frozenBitmap.isRecycled()) {
                frozenBitmap = captureBitmap();
            }
            return frozenBitmap;
        } else {
            if (liveBitmap == null || liveBitmap.isRecycled()) {
                liveBitmap = captureBitmap();
            }
            return liveBitmap;
        }
    }

    @Override
    public void destroy() {
    }
}
