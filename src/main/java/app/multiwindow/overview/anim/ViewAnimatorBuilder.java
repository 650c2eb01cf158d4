/*
 * Wraps a view's ViewPropertyAnimator in a fluent builder: animate(view) takes the view's
 * animator, and each method sets one target or option on it and returns the builder for chaining.
 * There is no start call; the view starts the animation by itself on the next frame.
 */
package app.multiwindow.overview.anim;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Chains the properties of a view animation; the animation starts on the next frame, as
 * {@link View#animate()} does.
 */
public final class ViewAnimatorBuilder {

    private final ViewPropertyAnimator animator;

    private ViewAnimatorBuilder(View view) {
        // View.animate() returns the view's own animator, so two builders made on one view
        // configure the same animation.
        animator = view.animate();
    }

    public static ViewAnimatorBuilder animate(View view) {
        return new ViewAnimatorBuilder(view);
    }

    public ViewAnimatorBuilder duration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public ViewAnimatorBuilder scaleX(float scaleX) {
        animator.scaleX(scaleX);
        return this;
    }

    public ViewAnimatorBuilder scaleY(float scaleY) {
        animator.scaleY(scaleY);
        return this;
    }

    public ViewAnimatorBuilder translationX(float translationX) {
        animator.translationX(translationX);
        return this;
    }

    public ViewAnimatorBuilder translationY(float translationY) {
        animator.translationY(translationY);
        return this;
    }

    public ViewAnimatorBuilder interpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
        return this;
    }

    public ViewAnimatorBuilder listener(Animator.AnimatorListener listener) {
        // setListener replaces any listener set before on this view's animator, including one left
        // from an earlier animation.
        animator.setListener(listener);
        return this;
    }
}
