/*
 * Draws a twelve-spoke loading spinner and animates it by stepping the canvas rotation. The
 * animator feeds onAnimationUpdate, which snaps the value to 30° steps and invalidates. draw then
 * paints the cached spoke twelve times with rising alpha.
 */
package homeview.panel.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

/**
 * 太阳花(转轮)形状的加载图标
 */
public class SpinnerDrawable extends ColoredDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {
    public int lastWidth = 0;
    public int lastHeight = 0;
    public int rotation = 0;
    public Path spokePath = new Path();
    public ValueAnimator animator;

    public SpinnerDrawable() {
        // Runs linearly from 30 to 3600 over 10 s, which is ten turns, one per second, and then
        // restarts from 30.
        animator = ValueAnimator.ofInt(30, 3600);
        animator.setDuration(10000);
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect rect = getBounds();
        final int width = rect.width();
        final int height = rect.height();
        final float column = 12.0f;
        // Spoke geometry scales with width. A width of 88 gives a dotSize of 4 and a capsule
        // spanning x 68 to 84 plus its round caps, centred vertically.
        final float dotSize = Math.max(1, width / 22.0f);
        if (lastWidth != width || lastHeight != height) {
            spokePath.reset();
            spokePath.addCircle(width - dotSize, height / 2.0f, dotSize, Path.Direction.CW);
            spokePath.addRect(width - (column - 7) * dotSize, height / 2.0f - dotSize,
                    width - dotSize, height / 2.0f + dotSize, Path.Direction.CW);
            spokePath.addCircle(width - (column - 7) * dotSize, height / 2.0f, dotSize, Path.Direction.CW);
            lastWidth = width;
            lastHeight = height;
        }
        canvas.save();
        canvas.rotate(rotation, width / 2.0f, height / 2.0f);
        final int spokeCount = (int) column;
        // Each pass adds another 30°, so spokes land at 30° through 360° past the rotation. Alphas
        // run 85, 102, and so on up to 255 for the last two spokes.
        for (int i = 0; i < spokeCount; i++) {
            paint.setAlpha(Math.min(255, 17 * (i + 5)));
            canvas.rotate(360.0f / spokeCount, width / 2.0f, height / 2.0f);
            canvas.drawPath(spokePath, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Integer division snaps the value to multiples of 30, one spoke apart: 47 becomes 30, and
        // 3599 becomes 3570.
        int value = ((int) animation.getAnimatedValue() / 30) * 30;
        rotation = value;
        invalidateSelf();
    }

    @Override
    public void start() {
        // The listener is added only here, and stop removes all listeners, so repeated start calls
        // never register it twice.
        if (!animator.isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }
}
