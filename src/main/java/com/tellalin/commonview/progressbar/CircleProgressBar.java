/*
 * Draws a round progress ring with an optional icon at its centre. setBackground, setOvalBound and
 * setProgress each store a value and call invalidate. onDraw then paints the icon, a translucent
 * full-circle track and a white arc over it, all placed by the same oval bound.
 */
package com.tellalin.commonview.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Round progress indicator: an icon in the middle and an arc around it over the oval bound,
 * filled clockwise from the top in proportion to the progress (0 to 1).
 */
public class CircleProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts as an empty rectangle, so no visible ring is drawn until setOvalBound supplies one.
     * The given RectF is stored as is, so later changes to it show at the next draw.
     */
    private RectF ovalBound = new RectF();
    private Drawable icon;
    private float progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp in pixels; for example, at density 2 the stroke is 8 px. Both paints share this
        // width so the arc covers the track exactly.
        float strokeWidth = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        // Alpha 0x66 is about 40% opacity, so the track is a faint black ring under the arc.
        trackPaint.setColor(0x66000000);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        // Rounded caps make both ends of the progress arc round instead of square.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    /** The icon drawn in the middle. */
    public void setBackground(int resId) {
        icon = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setOvalBound(RectF bound) {
        ovalBound = bound;
        invalidate();
    }

    public void setProgress(float progress) {
        // Clamping keeps the sweep within 0..360 degrees; for example, 1.3 becomes 1 and -0.2
        // becomes 0.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (icon != null) {
            int w = icon.getIntrinsicWidth();
            int h = icon.getIntrinsicHeight();
            // The icon keeps its intrinsic size and is centred on the oval. For example, a 24 px
            // icon with the centre at (50,50) gets bounds 38..62 on both axes.
            int left = (int) (ovalBound.centerX() - w / 2f);
            int top = (int) (ovalBound.centerY() - h / 2f);
            icon.setBounds(left, top, left + w, top + h);
            icon.draw(canvas);
        }
        canvas.drawArc(ovalBound, 0, 360, false, trackPaint);
        // -90 degrees is the top, since 0 is at three o'clock. The sweep is 360 * progress, so
        // 0.25 draws a quarter arc from the top to the right side.
        canvas.drawArc(ovalBound, -90, 360 * progress, false, progressPaint);
    }
}
