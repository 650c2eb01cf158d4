/*
 * Runnable that draws a WebView's visible area at half scale onto a white bitmap, storing the
 * result in a field that getBitmap reads after run has finished.
 */
package app.capture;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.webkit.WebView;

/**
 * WebView截屏任务
 *
 */

public class WebViewSnapshotTask implements Runnable {

    /**
     * Stays null until run allocates it, and is reset to null when drawing throws a non-memory
     * exception.
     */
    public Bitmap bitmap;
    public WebView webView;
    public int width;
    public int height;
    public Config config;

    public WebViewSnapshotTask(WebView webView, int width, int height, Config config) {
        this.webView = webView;
        this.width = width;
        this.height = height;
        this.config = config;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void run() {
        if (webView == null) {
            return;
        }
        if (config == null) {
            config = Config.RGB_565;
        }
        float scale = 0.5f;
        // When either dimension is 0, both become half the view's size, e.g. 800x1200 becomes
        // 400x600; explicit sizes are kept while drawing still uses half scale.
        if (width == 0 || height == 0) {
            width = (int) (webView.getWidth() * scale);
            height = (int) (webView.getHeight() * scale);
        }
        try {
            bitmap = Bitmap.createBitmap(width, height, config);
            try {
                bitmap.eraseColor(Color.WHITE);
                Canvas c = new Canvas(bitmap);

                c.scale(scale, scale);

                c.translate(-webView.getScrollX(), -webView.getScrollY());
                webView.draw(c);
            } catch (OutOfMemoryError e) {

            }
        } catch (OutOfMemoryError e) {

        } catch (Exception e) {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }
}
