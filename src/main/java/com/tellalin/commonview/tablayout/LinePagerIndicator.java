/*
 * Paints the strip's selection line as a rounded rectangle stored in lineRect. The navigator
 * passes the titles' bounds through onTitleBoundsChanged and the pager position through
 * onPageScrolled. onPageScrolled computes the line's left and right from the current and next
 * title and invalidates, and onDraw only paints the stored rectangle. The setters other than
 * setColors don't redraw, so their values show at the next onPageScrolled.
 */
package com.tellalin.commonview.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import app.core.widget.tabs.PagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Rounded line at the bottom of the tab strip under the current title. Mode MODE_MATCH_EDGE
 * spans the whole title; MODE_EXACTLY is lineWidth wide, centred under it. While the pager
 * scrolls, the line's left edge moves with the start interpolator and its right edge with the
 * end one, so it stretches and shrinks between titles.
 */
public class LinePagerIndicator extends View implements PagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    /**
     * Any mode other than MODE_EXACTLY is drawn as MODE_MATCH_EDGE.
     */
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    /**
     * The list is stored, not copied, and CommonNavigator clears and refills that same list on
     * each layout.
     */
    private List<Rect> titleBounds = new ArrayList<>();
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private int mode = MODE_MATCH_EDGE;
    /**
     * Defaults to 3 dp, for example 9 px at density 3.
     */
    private float lineHeight;
    /**
     * Used only in MODE_EXACTLY, where the default of 0 gives a line of zero width.
     */
    private float lineWidth;
    private float roundRadius;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setStartInterpolator(Interpolator interpolator) {
        startInterpolator = interpolator;
    }

    public void setEndInterpolator(Interpolator interpolator) {
        endInterpolator = interpolator;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setColors(Integer... colors) {
        if (colors.length > 0) {
            // Only the first colour is used. Extra colours are ignored, and an empty call keeps
            // the current colour.
            paint.setColor(colors[0]);
        }
        invalidate();
    }

    @Override
    public void onTitleBoundsChanged(List<Rect> titleBounds) {
        this.titleBounds = titleBounds;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        if (titleBounds.isEmpty()) {
            return;
        }
        // Clamps position into the list; for example, 7 with 5 titles uses title 4.
        position = Math.max(0, Math.min(position, titleBounds.size() - 1));
        Rect current = titleBounds.get(position);
        // On the last title, next is the same title, so the line stays put whatever the offset.
        Rect next = titleBounds.get(Math.min(position + 1, titleBounds.size() - 1));
        float currentLeft = lineLeft(current);
        float nextLeft = lineLeft(next);
        float currentRight = lineRight(current);
        float nextRight = lineRight(next);
        // Each edge moves by its own interpolator. For example, in MODE_MATCH_EDGE with current
        // 0..100, next 100..260 and offset 0.5, both linear, the line spans 50..180.
        lineRect.left = currentLeft + (nextLeft - currentLeft) * startInterpolator.getInterpolation(positionOffset);
        lineRect.right = currentRight + (nextRight - currentRight) * endInterpolator.getInterpolation(positionOffset);
        // Height is read at call time, so before layout the rectangle lies above the view's top.
        lineRect.bottom = getHeight();
        lineRect.top = getHeight() - lineHeight;
        invalidate();
    }

    private float lineLeft(Rect title) {
        // For example, in MODE_EXACTLY a title centred at 150 with lineWidth 40 gives a line from
        // 130 to 170.
        return mode == MODE_EXACTLY ? title.exactCenterX() - lineWidth / 2 : title.left;
    }

    private float lineRight(Rect title) {
        return mode == MODE_EXACTLY ? title.exactCenterX() + lineWidth / 2 : title.right;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws whatever lineRect last held, which is an empty rectangle before the first
        // onPageScrolled.
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }
}
