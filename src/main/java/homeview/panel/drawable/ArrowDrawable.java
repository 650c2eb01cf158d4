/*
 * Draws a filled downward arrow, a shaft with two angled wings meeting at a bottom-centre tip,
 * using the inherited paint. The outline is cached in path and rebuilt only when the bounds size
 * changes.
 */
package homeview.panel.drawable;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * 向下的小箭头图标
 */
public class ArrowDrawable extends ColoredDrawable {
    public int lastWidth = 0;
    public int lastHeight = 0;
    public final Path path = new Path();

    @Override
    public void draw(Canvas canvas) {
        Rect rect = getBounds();
        final int width = rect.width();
        final int height = rect.height();
        if (lastWidth != width || lastHeight != height) {
            final float scale = 225.0f;
            // Integer math gives a stroke width of width*30/225. A width of 90 gives 12, and a
            // width of 100 gives 13 (13.33 truncated).
            final int arrowStrokeWidth = width * 30 / (int)scale;
            path.reset();
            final float arrowWidth = arrowStrokeWidth;
            // 0.70710677 is cos 45°, so the wing thickness becomes a diagonal offset. A stroke of
            // 12 gives an inset of about 8.49 and an arrowSize of about 16.97.
            final float inset = arrowWidth * 0.70710677f;
            final float arrowSize = arrowWidth / 0.70710677f;
            final float w = width;
            final float h = height;
            path.moveTo(w/2, h);
            path.lineTo(0, h/2);
            path.lineTo(inset, h/2 - inset);
            path.lineTo(w/2 - arrowWidth/2, h - arrowSize - arrowWidth/2);
            path.lineTo(w/2 - arrowWidth/2, 0);
            path.lineTo(w/2 + arrowWidth/2, 0);
            path.lineTo(w/2 + arrowWidth/2, h - arrowSize - arrowWidth/2);
            path.lineTo(w - inset, h/2 - inset);
            path.lineTo(w, h/2);
            path.close();
            lastWidth = width;
            lastHeight = height;
        }
        canvas.drawPath(path, paint);
    }
}
