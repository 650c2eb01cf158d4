/*
 * Renders a view's currently scrolled-to content into a new bitmap scaled by a factor and filled
 * first with a theme background color, returning null on bad input or failure.
 */
package app.capture;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.view.View;

import com.tellalin.browser.core.R;

import androidx.core.content.ContextCompat;

/**
 * 截屏
 */

public class ViewCapture {

    public static Bitmap captureView(View view, Config bitmapConfig, float scale) {
        Bitmap b = null;
        // A null view or a scale of zero or below skips all work and returns null.
        if (view != null && Float.compare(scale, 0) > 0) {
            if (bitmapConfig == null) {
                bitmapConfig = Config.RGB_565;
            }
            try {

                int width = view.getWidth();
                int height = view.getHeight();

                // Example: a 1080x1920 view at scale 0.5 gives a 540x960 bitmap; a view not yet
                // laid out gives 0, which createBitmap rejects, so the general catch leaves null
                // to return.
                int snapshotWidth = (int) (width * scale);
                int snapshotHeight = (int) (height * scale);
                b = Bitmap.createBitmap(snapshotWidth, snapshotHeight, bitmapConfig);
                try {
                    b.eraseColor(ContextCompat.getColor(view.getContext(),
                            R.color.color_normal_content_background));
                    Canvas c = new Canvas(b);
                    c.scale(scale, scale);
                    // Scaling is applied first, so the translation is in unscaled view pixels and
                    // moves the scrolled-to region to the bitmap's origin.
                    c.translate(-view.getScrollX(), -view.getScrollY());
                    view.draw(c);
                } catch (OutOfMemoryError e) {

                }
            } catch (OutOfMemoryError e) {
                return null;
            } catch (Exception e) {
                if (b != null) {
                    b.recycle();
                    b = null;
                }
            }
        }
        return b;
    }

}
