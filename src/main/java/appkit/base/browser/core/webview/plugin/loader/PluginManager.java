package appkit.base.browser.core.webview.plugin.loader;

/**
 * Loads the web view plug-ins at the app's start. The app ships no plug-in, so there is nothing to load.
 */
public class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public void load() {
    }
}
