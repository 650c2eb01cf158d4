/*
 * Shows and hides the soft keyboard for a given view. Showing calls the input method at once and,
 * when it throws IllegalArgumentException, reposts itself on a Handler bound to the calling
 * thread.
 */
package app.common.util;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.concurrent.atomic.AtomicInteger;

public class KeyboardUtils {
    /** 隐藏输入法 */
    public static boolean hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) view
                .getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Returns what hideSoftInputFromWindow reports, and false for a null view.
            return inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * 显示输入法，失败时每100ms重试，最多10次
     */
    public static void showKeyboard(final View view) {
        if (view != null) {
            // Handler() binds to the calling thread's Looper, so showKeyboard must be called on a
            // thread that has one, normally the UI thread.
            final Handler handler = new Handler();
            final AtomicInteger triesCount = new AtomicInteger();
            Runnable showSoftInputRunnable = new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) view
                        .getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                    try {
                        inputMethodManager.showSoftInput(view, 0);
                    } catch (IllegalArgumentException ex) {
                        // The counter allows up to 10 retries after the first failed attempt,
                        // posted 100 ms apart. After that, the error is dropped silently.
                        if (triesCount.incrementAndGet() <= 10) {
                            // This may throw IllegalArgumentException in some rare and
                            // unknown cases, so we need to let InputMethodManager
                            // recover, and re-run this method later.
                            handler.postDelayed(this/*runnable*/, 100L);
                        }
                    }
                }
            };
            showSoftInputRunnable.run();
        }
    }
}
