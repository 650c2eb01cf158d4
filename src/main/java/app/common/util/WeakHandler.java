/*
 * A Handler bound to the creating thread's Looper that holds its target object only through a
 * WeakReference.
 */
package app.common.util;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class WeakHandler<T> extends Handler {
    public WeakReference<T> reference;

    public WeakHandler(T value) {
        super();
        reference = new WeakReference<>(value);
    }

    public WeakReference<T> getReference() {
        return reference;
    }
}
