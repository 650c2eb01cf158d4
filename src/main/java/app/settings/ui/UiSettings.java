/*
 * Declares reads and writes for the app's interface preferences: theme and UI mode, fullscreen and
 * toolbar behaviour, search choice, clearing data on exit, consent and first-run detection.
 */
package app.settings.ui;

public interface UiSettings {
    boolean isFirstRun();

    void setNightMode(boolean b);

    void clearSettings();

    boolean isFullscreen();

    void setFullscreen(boolean fullscreen);

    void setUiMode(int mode);

    void setClearHistoryOnExit(boolean clear);

    void setClearDataSelects(Integer[] selects);

    /**
     * In UiSettingsStore this sets the state that isFirstRun reads, so call it first.
     */
    void checkVersionUpgrade();

    Integer[] getClearDataSelects();

    void setSearch(String search);

    boolean isAutoHideToolbar();

    void setRestoreTabOnStart(boolean selected);

    boolean isClearHistoryOnExit();

    int getUiMode();

    void setAgreeUseApp(boolean agree);

    void setAutoHideToolbar(boolean isChecked);

    String getSearch();

    boolean isAgreeUseApp();

    boolean isNightMode();

    boolean isRestoreTabOnStart();

    String getAppLanguage();

    /**
     * Whether the bundled default top sites seed an empty website table.
     */
    boolean isLocalDataEnabled();
}
