package appkit.base.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Keeps the display metrics that popups are placed and sized by, read once at the app's start.
 */
public class PopupMatrixHolder {
    private static final PopupMatrixHolder INSTANCE = new PopupMatrixHolder();

    private DisplayMetrics displayMetrics;

    public static PopupMatrixHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
    }
}
