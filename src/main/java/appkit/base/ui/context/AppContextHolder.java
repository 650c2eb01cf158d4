package appkit.base.ui.context;

import android.content.Context;

/**
 * Keeps the application context from the app's start on.
 */
public class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private Context context;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
