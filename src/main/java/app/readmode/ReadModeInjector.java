/*
 * Reads the read-mode script from a raw resource into a static field, then has the host run that
 * script with a pure_readmode call appended that carries the enable argument.
 */
package app.readmode;

import app.common.util.DrawableLoader;
import core.browser.engine.webview.api.WebViewHost;

import android.content.Context;
import android.text.TextUtils;

import com.tellalin.browser.core.R;

/**
 * 阅读模式：读取 readmode 脚本（仅首次读取并缓存），拼接 pure_readmode 调用后交给宿主执行。
 */
public class ReadModeInjector {
    public static String cachedScript;

    public static void injectReadMode(Context ctx, WebViewHost host, String enable) {
        // An empty cached string counts as not loaded, so an empty read is retried on the next
        // call.
        if (TextUtils.isEmpty(cachedScript)) {
            cachedScript = DrawableLoader.readRawText(ctx, R.raw.readmode);
        }
        host.runScript(new StringBuilder(cachedScript).append("pure_readmode(\"").append(enable).append("\");").toString(), true);
    }
}
