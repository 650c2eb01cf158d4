/*
 * Shows toasts from text or a string resource and swallows any exception. On Android 7.1 (API 25)
 * the toast is made with the given context, and its internal handler is replaced through
 * reflection. initFields looks up and caches Toast's mTN field and that object's mHandler field,
 * and replaceHandler wraps the existing handler in SafeToastHandler. That wrapper catches
 * exceptions during dispatch and forwards handleMessage to the original handler. Other releases
 * build the toast from the application context and show it directly.
 */
package app.common.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastUtils {

    // Swaps the handler of the toast's hidden TN object for one that swallows exceptions thrown while dispatching
    public static void replaceHandler(Toast toast) {
        try {
            initFields();
            Object tn = tnField.get(toast);
            Handler preHandler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new SafeToastHandler(preHandler));
        } catch (Exception ignored) {

        }
    }

    public static Field tnField;
    public static Field handlerField;

    /**
     * Repeats the lookup only while either field is still null. If the lookup fails, a field stays
     * null; the next get in replaceHandler then throws, the exception is ignored, and the toast
     * keeps its own handler.
     */
    public static void initFields() {
        if (tnField == null || handlerField == null)
            try {
                tnField =           Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
                handlerField = tnField.getType().getDeclaredField("mHandler");
                handlerField.setAccessible(true);
            } catch (Exception ignored) {

            }
    }

    public static class SafeToastHandler extends Handler {
        public Handler wrapped;

        public SafeToastHandler(Handler wrapped) {
            this.wrapped = wrapped;
        }

        /**
         * The normal dispatch ends in handleMessage below, so exceptions thrown by the original
         * handler are dropped here instead of reaching the looper.
         */
        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception ignored) {

            }
        }

        @Override
        public void handleMessage(Message msg) {
            wrapped.handleMessage(msg);
        }

    }

    /**
     * 显示文字toast
     */
    public static void showToastText(Context context, CharSequence text,
                                     int duration) {
        try {
            Toast toast;
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                //Android 7.1: wrap the toast's handler so its exceptions are caught
                toast = Toast.makeText(context, text, duration);
                replaceHandler(toast);
            } else {
                // Other releases use the application context and leave the toast's handler in
                // place.
                toast = Toast.makeText(context.getApplicationContext(), text, duration);
            }
            toast.show();
        }catch (Exception e){

        }
    }

    /**
     * 显示资源文字toast
     */
    public static void showToastResource(Context context, int resId,
                                         int duration) {
        try {
            Toast toast;
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                //Android 7.1: wrap the toast's handler so its exceptions are caught
                toast = Toast.makeText(context, resId, duration);
                replaceHandler(toast);
            } else {
                toast = Toast.makeText(context.getApplicationContext(), resId, duration);
            }
            toast.show();
        }catch (Exception e){

        }
    }

}
