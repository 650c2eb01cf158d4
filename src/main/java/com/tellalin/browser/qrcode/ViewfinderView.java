/*
 * Draws a scanning overlay around a frame rectangle taken from the camera's preview size: a mask
 * outside the frame, corner marks, a laser line stepping down through it, and candidate result
 * points as dots. Nothing is drawn until setCameraManager supplies a CameraManager. While no
 * result bitmap is set, each onDraw schedules another redraw 10 ms later, which animates the
 * laser. Setting resultBitmap tints the mask, shows that bitmap over the frame and stops the loop.
 * One Paint is shared by every step, so each step sets the color and alpha it needs.
 */
package com.tellalin.browser.qrcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.camera.CameraManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ViewfinderView extends View {
    public int frameInset;
    /**
     * Static, so each instance's constructor rewrites the values every instance uses.
     */
    public static int laserPadding;
    public static int laserWidth;
    /**
     * True until the first laser draw, which copies the frame's top and bottom into laserY and
     * laserBottom.
     */
    public boolean firstDraw;
    public int laserBottom;
    public int laserY;
    public Paint paint;
    public final int possibleResultColor;
    public List<ResultPoint> possibleResultPoints;
    public List<ResultPoint> lastPossibleResultPoints;
    public final int maskColor;
    public Bitmap resultBitmap;
    public final int resultColor;
    public CameraManager cameraManager;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.firstDraw = true;
        // 0 dp converts to 0 px, so the corner marks sit flush with the frame edges.
        this.frameInset = dpToPx(context, 0.0f);
        laserPadding = dpToPx(context, 20.0f);
        laserWidth = dpToPx(context, 3.0f);
        this.paint = new Paint(1);
        Resources resources = getResources();
        this.maskColor = resources.getColor(R.color.translucent);
        this.resultColor = resources.getColor(R.color.result_view);
        this.possibleResultColor = resources.getColor(R.color.possible_result_points);
        this.possibleResultPoints = new ArrayList(5);
        this.lastPossibleResultPoints = null;
    }

    public int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 3 dp at density 2.625 is 7.875, plus 0.5 gives 8.375, cast
        // down to 8.
        float scale = context.getResources().getDisplayMetrics().density; 
        return (int) (dp * scale + 0.5f);
    }
    
    public final void drawViewfinderMask(Canvas canvas, Rect rect) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        Paint maskPaint = this.paint;
        // setColor also replaces the paint's alpha, so the mask's transparency comes from the
        // color resource itself.
        maskPaint.setColor(this.resultBitmap != null ? this.resultColor : this.maskColor);
        float f = width;
        float f2 = height;
        canvas.drawRect(0.0f, 0.0f, f, rect.top, paint);
        canvas.drawRect(0.0f, rect.top, rect.left, rect.bottom + 1, paint);
        canvas.drawRect(rect.right + 1, rect.top, f, rect.bottom + 1, paint);
        canvas.drawRect(0.0f, rect.bottom + 1, f, f2, paint);
    }
    
    public final void drawCornerBitmaps(Canvas canvas, Rect rect) {
        Bitmap cornerTopLeftBitmap = null;
        Bitmap cornerTopRightBitmap = null;
        Bitmap cornerBottomLeftBitmap = null;
        Bitmap cornerBottomRightBitmap = null;
        this.paint.setColor(-1);
        this.paint.setAlpha(255);
        Resources resources = getResources();
        // The four corner images are decoded from resources on every frame and recycled right
        // after drawing.
        cornerTopLeftBitmap = BitmapFactory.decodeResource(resources, R.drawable.scan_corner_top_left);
        cornerTopRightBitmap = BitmapFactory.decodeResource(resources, R.drawable.scan_corner_top_right);
        cornerBottomLeftBitmap = BitmapFactory.decodeResource(resources, R.drawable.scan_corner_bottom_left);
        cornerBottomRightBitmap = BitmapFactory.decodeResource(resources, R.drawable.scan_corner_bottom_right);
        canvas.drawBitmap(cornerTopLeftBitmap, (float) (rect.left + this.frameInset), (float) (rect.top + this.frameInset), this.paint);
        // Right-hand corners are shifted left by their own width, and bottom ones up by their own
        // height and then 2 px down, so each image lies inside the frame at its corner.
        canvas.drawBitmap(cornerTopRightBitmap, (float) ((rect.right - this.frameInset) - cornerTopRightBitmap.getWidth()), (float) (rect.top + this.frameInset), this.paint);
        canvas.drawBitmap(cornerBottomLeftBitmap, (float) (rect.left + this.frameInset), (float) (((rect.bottom - this.frameInset) - cornerBottomLeftBitmap.getHeight()) + 2), this.paint);
        canvas.drawBitmap(cornerBottomRightBitmap, (float) ((rect.right - this.frameInset) - cornerBottomRightBitmap.getWidth()), (float) (((rect.bottom - this.frameInset) - cornerBottomRightBitmap.getHeight()) + 2), this.paint);
        cornerTopLeftBitmap.recycle();
        cornerTopRightBitmap.recycle();
        cornerBottomLeftBitmap.recycle();
        cornerBottomRightBitmap.recycle();
    }
    
    // Moves the laser line down 10px per frame and wraps back to the top of the frame
    public final void drawLaserScanner(Canvas canvas, final Rect rect) {
        if (this.firstDraw) {
            this.firstDraw = false;
            this.laserY = rect.top;
            this.laserBottom = rect.bottom;
        }
        // Example: for a frame from 0 to 300 the laser is drawn at 10, 20 and so on up to 290. The
        // next step reaches 300, equals laserBottom and resets to 0. laserBottom is taken only on
        // the first draw, while the reset uses the current rect.top.
        this.laserY += 10;
        if (this.laserY >= this.laserBottom) {
            this.laserY = rect.top;
        }
        final Rect laserRect = new Rect();
        // The laser spans the frame width minus laserPadding on each side and is laserWidth pixels
        // tall, with the scan_laser bitmap stretched to fit.
        laserRect.left = rect.left + ViewfinderView.laserPadding;
        laserRect.right = rect.right - ViewfinderView.laserPadding;
        laserRect.top = this.laserY;
        laserRect.bottom = this.laserY + ViewfinderView.laserWidth;
        Drawable drawable = getResources().getDrawable(R.drawable.scan_laser);
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        canvas.drawBitmap(bitmapDrawable.getBitmap(),null, laserRect, paint);
    }
    
    @Override 
    public void onDraw(Canvas canvas) {
        CameraManager cameraManager = this.cameraManager;
        if (cameraManager != null) {
            Size CameraResolution = cameraManager.getPreviewSize();
            // The frame sits at the view's top-left corner and matches the preview size in pixels.
            Rect rect = new Rect(0, 0, CameraResolution.width, CameraResolution.height);
            drawViewfinderMask(canvas, rect);
            Bitmap bitmap = this.resultBitmap;
            if (bitmap != null) {
                // Alpha 160 draws the result image partly transparent. Returning here skips the
                // redraw request, so the animation stops.
                this.paint.setAlpha(160);
                canvas.drawBitmap(bitmap, null, rect, this.paint);
                return;
            }
            drawCornerBitmaps(canvas, rect);
            drawLaserScanner(canvas, rect);
            List<ResultPoint> list = this.possibleResultPoints;
            Collection<ResultPoint> lastPoints = this.lastPossibleResultPoints;
            if (list.isEmpty()) {
                this.lastPossibleResultPoints = null;
            } else {
                // The current points are drawn once at full strength with radius 6. They are then
                // kept as the previous set and redrawn on the next frame at half alpha with radius
                // 3. An empty set clears the previous one.
                this.possibleResultPoints = new ArrayList(5);
                this.lastPossibleResultPoints = list;
                this.paint.setAlpha(255);
                this.paint.setColor(this.possibleResultColor);
                for (ResultPoint point : list) {
                    canvas.drawCircle((float) (rect.left + point.getX()), (float) (rect.top + point.getY()), 6.0f, this.paint);
                }
            }
            if (lastPoints != null) {
                this.paint.setAlpha(127);
                this.paint.setColor(this.possibleResultColor);
                for (ResultPoint lastPoint : lastPoints) {
                    canvas.drawCircle((float) (rect.left + lastPoint.getX()), (float) (rect.top + lastPoint.getY()), 3.0f, this.paint);
                }
            }
            // Only the frame region is invalidated, 10 ms from now, which keeps the laser moving.
            postInvalidateDelayed(10, rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    public void setCameraManager(CameraManager cameraManager2) {
        this.cameraManager = cameraManager2;
    }
}
