package app.settings.callback;

import android.view.MotionEvent;

/**
 * Sees touch events before normal handling; returning true consumes the event.
 */
public interface TouchInterceptor {

    /**
     * Called when a touch event is dispatched to a view
     *
     * @param event the motion event being dispatched
     * @return return <code>true</code> to stop further processing
     * of touch events
     */
    boolean onTouchEvent(MotionEvent event);
}
