/*
 * Decides whether the night theme applies, from a stored mode or from the system configuration.
 */
package app.settings.ui;

import android.content.Context;
import android.content.res.Configuration;

public class UiModeUtils {

    public static boolean isSystemNightMode(Context context){
        try {
            return (context.getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Mode 0 follows the system, 1 always gives false and 2 always gives true; any other value
     * gives false.
     */
    public static boolean isNightMode(Context context, int uiMode){
        boolean isNightMode = false;
        if (uiMode == 0){
            isNightMode = isSystemNightMode(context);
        } else if (uiMode == 1){
            isNightMode = false;
        } else if (uiMode == 2){
            isNightMode = true;
        }

        return isNightMode;
    }
}
