/*
 * Declares the callback through which night mode changes are announced.
 */
package app.browser.settings;

public interface NightModeListener {
    void onNightModeChanged(boolean enabled);
}
