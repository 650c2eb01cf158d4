package support.ui.theme;

import androidx.appcompat.app.AppCompatDelegate;

public class NightModeHelper {
    /**
     * Sets the app-wide night mode (AppCompatDelegate.MODE_NIGHT_*); AppCompat recreates the
     * started activities whose resolved mode changes.
     */
    public static void setNightMode(int mode) {
        if (AppCompatDelegate.getDefaultNightMode() != mode) {
            AppCompatDelegate.setDefaultNightMode(mode);
        }
    }
}
