/*
 * Static one-line setters that put a view's alpha, pivot, scale and translation straight to a
 * value, with no animation, so that a following animation starts from known values.
 */
package app.multiwindow.overview.anim;

import android.view.View;

/**
 * Sets a view's drawing properties at once, before an animation starts from them.
 */
public final class ViewPropertySetter {

    private ViewPropertySetter() {
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    /**
     * Scale works around the pivot, so set the pivot before the scale when the growth should be
     * anchored at it.
     */
    public static void setPivotX(View view, float pivotX) {
        view.setPivotX(pivotX);
    }

    public static void setScaleX(View view, float scaleX) {
        view.setScaleX(scaleX);
    }

    public static void setScaleY(View view, float scaleY) {
        view.setScaleY(scaleY);
    }

    public static void setTranslationX(View view, float translationX) {
        view.setTranslationX(translationX);
    }

    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }
}
